/*
 * Adapts a list of HotCourseItemBean to rows of the hot_course_item layout. The count and items
 * come straight from the list, and each item id is its position.
 */
package com.gardevik.app.module.course.network.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.HotCourseItemBean;

import java.util.List;

public class NetHotCourseAdapter extends BaseAdapter {
    private Context context;
    private List<HotCourseItemBean> listHotCourseItemBean;
    
    public NetHotCourseAdapter(Context context, List<HotCourseItemBean> listHotCourseItemBean) {
        this.context=context;
        this.listHotCourseItemBean=listHotCourseItemBean;
    }

    @Override
    public int getCount() {
        return listHotCourseItemBean.size();
    }

    @Override
    public Object getItem(int position) {
        return listHotCourseItemBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflation and the logo and title lookups happen only when no recycled view is passed in.
        // A view that is passed in is returned as it is.
        if(view==null){
            ViewHolder holder=new ViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.hot_course_item, null);
            holder.logo=(ImageView)view.findViewById(R.id.course_item_logo);
            holder.title=(TextView)view.findViewById(R.id.course_item_title);
        }
        return view;
    }
    
    /**
     * Holds the logo and title views of one row.
     */
    class ViewHolder{
        ImageView logo;
        TextView title;
    }

}
