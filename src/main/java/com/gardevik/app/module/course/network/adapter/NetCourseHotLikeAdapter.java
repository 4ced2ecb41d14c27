/*
 * Shows the hot/liked network courses as rows with a remote logo and a name. Each bind loads the
 * logo from a fixed host prefix plus the bean's logo path. Each bind also attaches a click
 * listener that, only when the owning NetCourseMainActivity reports a logged-in user, opens
 * NetCourseDetailActivity for that row's course id.
 */
package com.gardevik.app.module.course.network.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.NetCourseHotLikeBean;
import com.gardevik.app.module.course.network.activity.NetCourseDetailActivity;
import com.gardevik.app.module.course.network.activity.NetCourseMainActivity;
import com.gardevik.app.util.FinalBitmap;

import java.util.List;

public class NetCourseHotLikeAdapter extends BaseAdapter {
    /**
     * The activity is typed as NetCourseMainActivity so the click handler can call isUserLogin().
     */
    private NetCourseMainActivity context;
    private List<NetCourseHotLikeBean> listNetCourseHotLikeBeans;
    
    public NetCourseHotLikeAdapter(NetCourseMainActivity context, List<NetCourseHotLikeBean> listNetCourseHotLikeBeans) {
        this.context = context;
        this.listNetCourseHotLikeBeans= listNetCourseHotLikeBeans;
    }

    @Override
    public int getCount() {
        return listNetCourseHotLikeBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return listNetCourseHotLikeBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // The layout is inflated only for a fresh row. A recycled row keeps its holder in the tag.
        if(view==null){
            holder=new ViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.item_course_hot_like, null);
            holder.logo=(ImageView)view.findViewById(R.id.course_hot_logo);
            holder.name=(TextView)view.findViewById(R.id.course_hot_name);
            view.setTag(holder);
        } else {
            holder=(ViewHolder) view.getTag();
        }
        // The image URL is built by appending the bean's logo path to a fixed host prefix.
        // FinalBitmap.create is called with the activity on every bind.
        FinalBitmap.create(context).display(holder.logo, "http://course.example" + listNetCourseHotLikeBeans.get(position).getLogo());
        holder.name.setText(listNetCourseHotLikeBeans.get(position).getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap by a user who is not logged in starts nothing.
                if (context.isUserLogin()) {
                    Intent mIntent = new Intent(context, NetCourseDetailActivity.class);
                    // The detail screen identifies the course by the "courseId" extra alone.
                    mIntent.putExtra("courseId", listNetCourseHotLikeBeans.get(position).getCourseId());
                    context.startActivity(mIntent);
                }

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
