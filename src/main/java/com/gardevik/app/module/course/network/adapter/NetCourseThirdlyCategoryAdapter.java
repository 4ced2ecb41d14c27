/*
 * Shows third-level course categories as a text-only list built on the same item_course_category
 * layout as the second level. There is no selection state. Every row gets the subject name on a
 * default_bg background inside a root layout coloured colord7.
 */
package com.gardevik.app.module.course.network.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.NetCourseSecondCategoryBean;

import java.util.List;

/**
 * 三级分类 category
 * 
 */
public class NetCourseThirdlyCategoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the same bean type as the second level, NetCourseSecondCategoryBean. Only its subject
     * name is shown.
     */
    private List<NetCourseSecondCategoryBean> listNetCourseSecondCategoryBeans;
    
    
    public NetCourseThirdlyCategoryAdapter(Context context, List<NetCourseSecondCategoryBean> listNetCourseSecondCategoryBeans) {
        this.context=context;
        this.listNetCourseSecondCategoryBeans=listNetCourseSecondCategoryBeans;
    }

    @Override
    public int getCount() {
        return listNetCourseSecondCategoryBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return listNetCourseSecondCategoryBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // The three child views are looked up only for a fresh row. A recycled row gets them back
        // from its tag.
        if(view==null){
            holder=new ViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.item_course_category, null);
            holder.ll_category_root = (LinearLayout) view.findViewById(R.id.ll_category_root);
            holder.course_category_main = (LinearLayout) view.findViewById(R.id.course_category_main);
            holder.name = (TextView) view.findViewById(R.id.course_category_name);
            view.setTag(holder);
        } else {
            holder=(ViewHolder) view.getTag();
        }
        holder.name.setText(listNetCourseSecondCategoryBeans.get(position).getSubjectName());
        // The name background is set on every bind, so all rows look the same. This differs from
        // the second level, where one row is highlighted.
        holder.name.setBackgroundColor(context.getResources().getColor(R.color.default_bg));
        // The root layout is also repainted on each bind, so a recycled row cannot keep another
        // colour.
        holder.ll_category_root.setBackgroundColor(context.getResources().getColor(R.color.colord7));
        return view;
    }

    /**
     * Caches the two layouts and the name view found for one inflated row.
     */
    class ViewHolder{
        LinearLayout ll_category_root, course_category_main;
        TextView name;
    }
}
