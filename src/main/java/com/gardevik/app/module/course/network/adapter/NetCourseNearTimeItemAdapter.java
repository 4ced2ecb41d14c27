/*
 * Shows the user's recently studied network courses with logo, course name and the point watched
 * up to. A tap opens NetCourseDetailActivity. The tap passes the course id, a recent-study flag
 * and the video reference, so the detail screen can tell this entry path from the others. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.gardevik.app.module.course.network.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.NetCourseStudyListBean;
import com.gardevik.app.module.course.network.activity.NetCourseDetailActivity;
import com.gardevik.app.util.FinalBitmap;

import java.util.List;

public class NetCourseNearTimeItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each bean is one study record. It supplies the course name, point name, logo, course id and
     * video url used below.
     */
    private List<NetCourseStudyListBean> listCourseStudyListBean;
    
    public NetCourseNearTimeItemAdapter(Context context, List<NetCourseStudyListBean> listCourseStudyListBean) {
        this.context=context;
        this.listCourseStudyListBean=listCourseStudyListBean;
    }

    @Override
    public int getCount() {
        return listCourseStudyListBean.size();
    }

    @Override
    public Object getItem(int position) {
        return listCourseStudyListBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // All child views are looked up once per inflated row. A recycled row brings them back
        // through its tag.
        if(view==null){
            holder=new ViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.net_course_neartime_item, null);
            holder.logo=(ImageView)view.findViewById(R.id.net_course_item_logo);
            holder.title= (TextView)view.findViewById(R.id.course_item_title);
            holder.kpointname= (TextView)view.findViewById(R.id.course_item_kpointname);
            holder.price=(TextView)view.findViewById(R.id.course_item_price);
            holder.area=(TextView)view.findViewById(R.id.course_item_area);
            holder.time=(TextView)view.findViewById(R.id.course_item_time);
            holder.num=(TextView)view.findViewById(R.id.course_item_num);
            view.setTag(holder);
        }else {
            holder=(ViewHolder) view.getTag();
        }
        // The logo URL is the bean's logo path appended to a fixed host prefix.
        FinalBitmap.create(context).display(holder.logo, "http://course.example" + listCourseStudyListBean.get(position).getLogo());
        // The title comes from getCourseName rather than getName, as this bean type is a study
        // record and not a course item.
        holder.title.setText(listCourseStudyListBean.get(position).getCourseName());
        // The point name is shown after a "watched up to" label.
        holder.kpointname.setText("观看至：" + listCourseStudyListBean.get(position).getKpointName());
        view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The listener is replaced on each bind, so a recycled row sends the extras of the
                // record it currently shows.
                Intent mIntent = new Intent(context, NetCourseDetailActivity.class);
                mIntent.putExtra("courseId", listCourseStudyListBean.get(position).getCourseId());
                mIntent.putExtra("isFromNearTime", true);// 进入详情时，参数分别为 最近学习，视频id
                // The bean's video url travels under the "videoId" key, next to courseId and the
                // isFromNearTime flag set just above.
                mIntent.putExtra("videoId", listCourseStudyListBean.get(position).getVideourl());
                context.startActivity(mIntent);
            }
        });
        return view;
    }
    
    /**
     * Holds every child view looked up for the row.
     */
    private class ViewHolder{
        ImageView logo;
        TextView title, kpointname;
        TextView price, area, time, num;
    }

}
