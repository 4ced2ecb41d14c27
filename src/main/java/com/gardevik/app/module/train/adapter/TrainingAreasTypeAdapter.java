/*
 * Shows MyApplication.provinceList as an expandable list. Each Province is a group header with its
 * name, and the entries in its cityList are the children, drawn with a checked or unchecked
 * background from City.isChecked. Tapping an unchecked city calls setCityFalse on every province,
 * marks that city checked and redraws. The checked state therefore lives in the shared static list
 * rather than in the adapter. Group and child ids are just their positions.
 */
package com.gardevik.app.module.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.City;
import com.gardevik.app.beans.Province;

public class TrainingAreasTypeAdapter extends BaseExpandableListAdapter {

    public Context context;

    public TrainingAreasTypeAdapter(Context context) {
        super();
        this.context = context;
    }


    @Override
    public Object getGroup(int groupPosition) {
        return MyApplication.provinceList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return MyApplication.provinceList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the child position itself rather than a City; getChildView reads the City from
        // provinceList instead.
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count comes from Province.citySize, but getChildView indexes cityList
        // directly, so the two must agree for every province.
        return MyApplication.provinceList.get(groupPosition).citySize();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemView item = null;
        // Recycles convertView: a new row is inflated, and its TextView cached in an ItemView tag,
        // only when no view is passed in.
        if (convertView == null) {
            item = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.gld_training_condition_item, null);
            item.textView = (TextView) convertView.findViewById(R.id.training_condition_item_text);
            convertView.setTag(item);
        } else {
            item = (ItemView) convertView.getTag();
        }
        final City city = MyApplication.provinceList.get(groupPosition).cityList.get(childPosition);
        item.textView.setText("" + city.name);
        if (city.isChecked) {
            item.textView.setBackgroundResource(R.drawable.gld_training_condition_ck2);
        } else {
            item.textView.setBackgroundResource(R.drawable.gld_training_condition_ck1);
        }
        // The listener is replaced on every bind, so a recycled row always acts on the city it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a city that is already checked does nothing, so the selection cannot be
                // cleared from here.
                if (!city.isChecked) {
                    for (Province province : MyApplication.provinceList) {
                        province.setCityFalse();
                    }
                    city.isChecked = true;
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ItemView item = null;
        if (convertView == null) {
            item = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.gld_training_condition_gitem, null);
            item.textView = (TextView) convertView.findViewById(R.id.training_condition_item_text);
            convertView.setTag(item);
        } else {
            item = (ItemView) convertView.getTag();
        }
        Province province = MyApplication.provinceList.get(groupPosition);
        item.textView.setText("" + province.name);
        return convertView;
    }

    class ItemView {
        TextView textView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
