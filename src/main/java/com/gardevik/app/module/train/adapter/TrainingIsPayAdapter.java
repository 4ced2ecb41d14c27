/*
 * Displays MyApplication.isPayList, a list of CourseStatus options, as single-choice rows whose
 * background reflects each entry's isChecked flag. The flags sit on the shared static list, so a
 * tap clears every flag, sets the tapped one and redraws. The choice stays visible to any other
 * code that reads isPayList. Rows are recycled through an ItemView tag.
 */
package com.gardevik.app.module.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.CourseStatus;

public class TrainingIsPayAdapter extends BaseAdapter {

    public Context context;

    public TrainingIsPayAdapter(Context context) {
        super();
        this.context = context;
    }


    @Override
    public int getCount() {

        // The row count follows the static list, so a redraw picks up any change made to it
        // elsewhere.
        return MyApplication.isPayList.size();
    }

    @Override
    public Object getItem(int position) {

        return MyApplication.isPayList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView item = null;
        if (convertView == null) {
            item = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.gld_training_condition_item, null);
            item.textView = (TextView) convertView.findViewById(R.id.training_condition_item_text);
            convertView.setTag(item);
        } else {
            item = (ItemView) convertView.getTag();
        }
        // Captured as final so that the listener created in this bind acts on this position's
        // status.
        final CourseStatus courseStatus = MyApplication.isPayList.get(position);
        item.textView.setText("" + courseStatus.name);
        if (courseStatus.isChecked) {
            item.textView.setBackgroundResource(R.drawable.gld_training_condition_ck2);
        } else {
            item.textView.setBackgroundResource(R.drawable.gld_training_condition_ck1);
        }
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps on the already-checked status are ignored, so one option stays selected
                // once the first choice is made.
                if (!courseStatus.isChecked) {
                    for (CourseStatus ct : MyApplication.isPayList) {
                        ct.isChecked = false;
                    }
                    courseStatus.isChecked = true;
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    class ItemView {
        TextView textView;
    }

}
