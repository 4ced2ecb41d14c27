/*
 * Shows network course items with logo, title, area, sale/time text, view count, price and a
 * member badge. Each tap opens NetCourseDetailActivity with the row's course id. getView reuses
 * recycled rows through a ViewHolder in the tag and rewrites every visible field on each bind.
 * Unlike the main-screen adapters, it takes any Activity and opens the detail screen without a
 * login check.
 */
package com.gardevik.app.module.course.network.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.NetCourseItemBean;
import com.gardevik.app.module.course.network.activity.NetCourseDetailActivity;
import com.gardevik.app.util.FinalBitmap;
import com.gardevik.app.util.StringUtil;

import java.util.List;

public class NetCourseItemAdapter extends BaseAdapter {
    /**
     * A plain Activity is enough here because the only calls made on it are image loading,
     * inflation and startActivity.
     */
    private Activity context;
    private List<NetCourseItemBean> listNetCourseItemBeans;
    
    public NetCourseItemAdapter(Activity context, List<NetCourseItemBean> listNetCourseItemBeans) {
        this.context=context;
        this.listNetCourseItemBeans=listNetCourseItemBeans;
    }

    @Override
    public int getCount() {
        return listNetCourseItemBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return listNetCourseItemBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // The seven child views are looked up only when a fresh row is inflated. A recycled row
        // supplies them from its tag.
        if(view==null){
            holder=new ViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.net_course_item, null);
            holder.logo=(ImageView)view.findViewById(R.id.net_course_item_logo);
            holder.member=(ImageView)view.findViewById(R.id.net_course_item_member);
            
            holder.title= (TextView)view.findViewById(R.id.course_item_title);
            holder.price=(TextView)view.findViewById(R.id.course_item_price);
            holder.area=(TextView)view.findViewById(R.id.course_item_area);
            holder.time=(TextView)view.findViewById(R.id.course_item_time);
            holder.num=(TextView)view.findViewById(R.id.course_item_num);
            view.setTag(holder);
        }else {
            holder=(ViewHolder) view.getTag();
        }
        FinalBitmap.create(context).display(holder.logo, "http://course.example" + listNetCourseItemBeans.get(position).getLogo());
        holder.title.setText(listNetCourseItemBeans.get(position).getName());
        // A null area shows just the label. Concatenating it directly would display the text
        // "null" after the label.
        if (listNetCourseItemBeans.get(position).getArea() != null) {
            holder.area.setText("地区：" + listNetCourseItemBeans.get(position).getArea());
        } else {
            holder.area.setText("地区：");
        }
        // The time text is derived by StringUtil.getSellType from the course's sell type and its
        // live start time.
        holder.time.setText(StringUtil.getSellType(listNetCourseItemBeans.get(position).getSellType(), listNetCourseItemBeans.get(position).getLiveBeginTime()));
        // Appending "" turns the count into a String. This makes setText take text, not the int
        // overload that treats its argument as a resource id.
        holder.num.setText(listNetCourseItemBeans.get(position).getViewcount()+"");
        // The badge visibility is set in both branches because a recycled row may still carry the
        // previous course's state.
        if (listNetCourseItemBeans.get(position).isMemberCourse()) {
            holder.member.setVisibility(View.VISIBLE);
        } else {
            holder.member.setVisibility(View.GONE);
        }
        // The price is converted to text the same way as the view count, for the same reason.
        holder.price.setText(listNetCourseItemBeans.get(position).getBuyPrice()+"");
        
        // The listener is replaced on each bind, so a recycled row opens the course it currently
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, NetCourseDetailActivity.class);
                i.putExtra("courseId", listNetCourseItemBeans.get(position).getCourseId());
                context.startActivity(i);
            }
        });
        
        return view;
    }
    
    /**
     * Caches all seven child views of one row.
     */
    private class ViewHolder {
        ImageView logo,member;
        TextView title,price,area,time,num;
    }

}
