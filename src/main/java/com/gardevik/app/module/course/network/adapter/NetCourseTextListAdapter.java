/*
 * Lists strings for the filter popup. Row views are recycled, the row at selectIndex gets the
 * default_bg color and every other row is white. setSelectIndex only stores the index, so a
 * repaint needs notifyDataSetChanged.
 */
package com.gardevik.app.module.course.network.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardevik.app.R;

import java.util.List;

/**
 * 筛选弹框的文字列表，选中项高亮
 */
public class NetCourseTextListAdapter extends BaseAdapter {
    private Context context;
    private List<String> listText;
    /**
     * -1 means nothing is highlighted, because no position equals it.
     */
    private int selectIndex = -1;

    public NetCourseTextListAdapter(Context context, List<String> listText) {
        this.context = context;
        this.listText = listText;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return listText.size();
    }

    @Override
    public Object getItem(int position) {
        return listText.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled view is reused as is, and only its text and background are reset below.
            view = LayoutInflater.from(context).inflate(R.layout.item_course_category, null);
        }
        TextView name = (TextView) view.findViewById(R.id.course_category_name);
        name.setText(listText.get(position));
        // Both branches set a color, because a recycled row may still carry the highlight of an
        // earlier position.
        if (position == selectIndex) {
            name.setBackgroundColor(context.getResources().getColor(R.color.default_bg));
        } else {
            name.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        return view;
    }
}
