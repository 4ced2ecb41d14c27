/*
 * Shows second-level course categories as a text-only list and highlights one row as selected. The
 * caller sets the highlighted index through setSelectPosition. On each bind, getView compares the
 * row position with that index and paints its background in one of two colours.
 */
package com.gardevik.app.module.course.network.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.NetCourseSecondCategoryBean;

import java.util.List;

/**
 * 二级分类 menu
 * 
 */
public class NetCourseSecondCategoryAdapter extends BaseAdapter {
    private Context context;
    private List<NetCourseSecondCategoryBean> listNetCourseSecondCategoryBeans;
    /**
     * Starts at 0, so the first row is highlighted until setSelectPosition is called.
     */
    private int selectPosition;//被选中的item位置
    
    /**
     * Only stores the index. The adapter does not refresh itself, so the highlight moves only
     * after the list is redrawn, for example through notifyDataSetChanged.
     */
    public void setSelectPosition(int selectPosition){
        this.selectPosition=selectPosition;
    }
    public NetCourseSecondCategoryAdapter(Context context, List<NetCourseSecondCategoryBean> listNetCourseSecondCategoryBeans) {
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
        if(view==null){
            holder=new ViewHolder();
            // Uses the same item_course_category layout as the third-level adapter. Only the name
            // view is looked up here.
            view=LayoutInflater.from(context).inflate(R.layout.item_course_category, null);
            holder.name=(TextView)view.findViewById(R.id.course_category_name);
            view.setTag(holder);
        }else{
            holder=(ViewHolder) view.getTag();
        }
        holder.name.setText(listNetCourseSecondCategoryBeans.get(position).getSubjectName());
        // Both branches set a colour because a recycled row may still carry the last highlight.
        // For example, with selectPosition 2, row 2 gets default_bg and rows 0, 1 and 3 get white.
        if (position == selectPosition) {
            holder.name.setBackgroundColor(context.getResources().getColor(R.color.default_bg));
        } else {
            holder.name.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        return view;
    }

    /**
     * Caches the name view for one inflated row.
     */
    class ViewHolder{
        TextView name;
    }
}
