/*
 * Lists the strings in MyApplication.signReason as tappable rows and highlights the row equal to
 * the current reason. A tap does not move the highlight itself; it only posts a message to the
 * supplied Handler. The highlight changes only when notifyDataSetChanged(String) is called with a
 * new reason, which stores it and redraws.
 */
package com.gardevik.app.module.train.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;

public class ReasonAdapter extends BaseAdapter {

    private Context context;
    /**
     * Compared with equals against each row's string; a null reason equals no row, so nothing is
     * highlighted.
     */
    private String reason;
    private Handler handler;

    public ReasonAdapter(Context context, Handler handler, String reason) {
        super();
        this.context = context;
        this.reason = reason;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return MyApplication.signReason.length;
    }

    @Override
    public Object getItem(int position) {
        return MyApplication.signReason[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.gld_dialog_reason_item, null);
        TextView tx = (TextView) view.findViewById(R.id.dialong_reason_item_tx);
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.dialong_reason_item_rl);
        final String str = MyApplication.signReason[position];
        tx.setText("" + str);
        if (str.equals(reason)) {
            rl.setBackgroundColor(Color.parseColor("#d3dce3"));
        } else {
            rl.setBackgroundColor(Color.WHITE);
        }
        final int index = position;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message has what set to 123 and a Bundle carrying the tapped text under
                // "str" and its position under "index". The receiving Handler reads the tap from
                // those keys.
                Message msg = new Message();
                msg.what = 123;
                Bundle data = new Bundle();
                data.putString("str", str);
                data.putInt("index", index);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
        return view;
    }

    /**
     * Replaces the highlighted reason and redraws; for example, passing the string at index 2
     * moves the highlight to that row.
     */
    public void notifyDataSetChanged(String reason) {
        this.reason = reason;
        super.notifyDataSetChanged();
    }


}
