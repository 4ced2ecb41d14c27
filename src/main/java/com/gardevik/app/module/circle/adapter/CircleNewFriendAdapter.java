/*
 * Lists new-friend entries from a plain Person list, showing name, source message and one of three
 * mutually exclusive states chosen by the person's type string. Accepting is not done here: the
 * accept button posts a message carrying the Person to the Handler given at construction. The add
 * button and the row itself start activities with the person's id. The list is never null, because
 * both the constructor and notifyDataSetChanged(ArrayList) replace null with an empty list, so
 * getCount returns 0 instead of failing.
 */
package com.gardevik.app.module.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.Person;
import com.gardevik.app.module.circle.activity.CircleAddFriendActivity;
import com.gardevik.app.module.circle.activity.CirclePersonDetailActivity;

import frame.imgtools.ImgShowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 新朋友的适配器
 */
public class CircleNewFriendAdapter extends BaseAdapter {
    public Context context;
    private List<Person> list;
    private Handler handler;

    public CircleNewFriendAdapter(Context context, List<Person> list, Handler handler) {
        this.context = context;
        this.list = list == null ? new ArrayList<Person>() : list;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list replacements.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.gld_circle_newfriends_item, null);
            itemView.nameTx = (TextView) convertView.findViewById(R.id.circle_newfrind_nameTx);
            itemView.messageTx = (TextView) convertView.findViewById(R.id.circle_newfrind_messageTx);
            itemView.hadAddTx = (TextView) convertView.findViewById(R.id.circle_newfrind_hadAdd);
            itemView.addBtn = (Button) convertView.findViewById(R.id.circle_newfrind_addBtn);
            itemView.acceptBtn = (Button) convertView.findViewById(R.id.circle_newfrind_acceptBtn);
            itemView.head = (ImageView) convertView.findViewById(R.id.circle_newfrind_head);


            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }

        final Person person = list.get(position);
        itemView.nameTx.setText("" + person.getName());
        // Unlike the name, a null source becomes an empty string rather than the text "null".
        itemView.messageTx.setText(person.getSourse() == null ? "" : person.getSourse());
        //点击加号事件
        if ("已添加".equals(person.getType())) {
            itemView.hadAddTx.setVisibility(View.VISIBLE);
            itemView.addBtn.setVisibility(View.GONE);
            itemView.acceptBtn.setVisibility(View.GONE);
        } else {
            if ("接受".equals(person.getType())) {
                itemView.hadAddTx.setVisibility(View.GONE);
                itemView.addBtn.setVisibility(View.GONE);
                itemView.acceptBtn.setVisibility(View.VISIBLE);

                // Listeners are attached only in their own branch, and a stale listener left on a
                // recycled, now hidden button cannot fire while it is GONE.
                itemView.acceptBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The Handler receives the Person as the message object under what code
                        // 12, so the constructor's handler must be non-null for this click.
                        handler.obtainMessage(12, person).sendToTarget();
                    }
                });
            } else {
                itemView.hadAddTx.setVisibility(View.GONE);
                itemView.addBtn.setVisibility(View.VISIBLE);
                itemView.acceptBtn.setVisibility(View.GONE);

                itemView.addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context, CircleAddFriendActivity.class);
                        intent.putExtra("id", person.getId());
                        context.startActivity(intent);
                    }
                });
            }
        }
        //点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, CirclePersonDetailActivity.class);
                intent.putExtra("id", person.getId());
                context.startActivity(intent);
            }
        });

        //显示头像
        new ImgShowUtil(person.getHeadUrl(), person.getId(), 500).setCoverDownCompress(itemView.head, R.drawable.gld_default_head, 100);

        return convertView;
    }

    class ItemView {
        TextView nameTx, messageTx, hadAddTx;
        Button addBtn, acceptBtn;
        ImageView head;
    }

    /**
     * Swaps in the new list reference rather than copying it, then asks attached views to redraw.
     * Later changes to the passed list show up after the next refresh.
     */
    public void notifyDataSetChanged(ArrayList<Person> list) {
        this.list = list == null ? new ArrayList<Person>() : list;
        notifyDataSetChanged();
    }
}
