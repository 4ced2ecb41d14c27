/*
 * Shows hot live network courses as rows with a remote logo and a name, reusing the hot-like row
 * layout. Each bind loads the logo from a fixed host prefix plus the bean's logo path. It also
 * sets a click listener that opens NetCourseDetailActivity with the row's course id. No login
 * check is done before opening.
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
import com.gardevik.app.beans.NetCourseLiveBeginBean;
import com.gardevik.app.module.course.network.activity.NetCourseDetailActivity;
import com.gardevik.app.util.FinalBitmap;

import java.util.List;

/**
*网络热门直播
*/
public class NetCourseLiveBeginAdapter extends BaseAdapter {
    /**
     * A plain Context is enough because only inflation, image loading and startActivity are called
     * on it.
     */
    private Context context;
    private List<NetCourseLiveBeginBean> listNetCourseLiveBeginBeans;
    
    
    public NetCourseLiveBeginAdapter(Context context, List<NetCourseLiveBeginBean> listNetCourseLiveBeginBeans) {
        this.context = context;
        this.listNetCourseLiveBeginBeans= listNetCourseLiveBeginBeans;
    }

    @Override
    public int getCount() {
        return listNetCourseLiveBeginBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return listNetCourseLiveBeginBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if(view==null){
            holder=new ViewHolder();
            // The same item_course_hot_like layout and view ids as NetCourseHotLikeAdapter are
            // used, so both lists look alike.
            view=LayoutInflater.from(context).inflate(R.layout.item_course_hot_like, null);
            holder.logo=(ImageView)view.findViewById(R.id.course_hot_logo);
            holder.name=(TextView)view.findViewById(R.id.course_hot_name);
            view.setTag(holder);
        } else {
            holder=(ViewHolder) view.getTag();
        }
        // This call passes an extra true flag to FinalBitmap.display, which the hot-like adapter
        // does not.
        FinalBitmap.create(context).display(holder.logo, "http://course.example" + listNetCourseLiveBeginBeans.get(position).getLogo(),true);
        holder.name.setText(listNetCourseLiveBeginBeans.get(position).getName());
        // The listener is replaced on each bind, so a recycled row opens the course it currently
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, NetCourseDetailActivity.class);
                mIntent.putExtra("courseId", listNetCourseLiveBeginBeans.get(position).getCourseId());
                context.startActivity(mIntent);
            }
        });
        return view;

    }
    
    /**
     * Holds the logo and name views found once per inflated row.
     */
    class ViewHolder{
        ImageView logo;
        TextView name;
    }

}
