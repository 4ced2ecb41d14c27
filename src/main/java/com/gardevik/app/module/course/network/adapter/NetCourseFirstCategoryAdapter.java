/*
 * Shows the first-level network course categories, giving each row a fixed icon chosen by its
 * position and sending taps to a screen that is also chosen by position. getView reuses recycled
 * rows through a ViewHolder stored in the view tag. It then attaches a click listener that asks
 * the owning NetCourseMainActivity whether the user is logged in before starting anything.
 * Positions 0, 5 and 7 open their own screens. Every other position looks up a subject id in
 * Constants.SUBJECT_ID and opens the category list with that id and the row's name.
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
import com.gardevik.app.beans.NetworkCourseFirstCategoryBean;
import com.gardevik.app.commom.Constants;
import com.gardevik.app.module.course.network.activity.NetCourseCategoryActivity;
import com.gardevik.app.module.course.network.activity.NetCourseClassicDesign;
import com.gardevik.app.module.course.network.activity.NetCourseMainActivity;
import com.gardevik.app.module.course.network.activity.NetCourseManagerActivity;
import com.gardevik.app.module.course.network.activity.NetCourseNearTime;

import java.util.List;

/**
 * 网络一级分类
 */
public class NetCourseFirstCategoryAdapter extends BaseAdapter {
    /**
     * The activity is typed as NetCourseMainActivity rather than a plain Context because the click
     * handler calls its isUserLogin().
     */
    private NetCourseMainActivity context;
    private List<NetworkCourseFirstCategoryBean> listBean;
    /**
     * Icons are matched to rows by index, not by bean content, so the bean order must follow this
     * array's order. For example, the bean at position 2 always gets the third drawable, whatever
     * its name says.
     */
    private int[] logos = new int[]{R.drawable.netourse_zj_icon, R.drawable.netcourse_rjjx_icon,
            R.drawable.netcourse_gczj_icon, R.drawable.netcourse_jzsg_icon, R.drawable.netcourse_xmgl_icon,
            R.drawable.netcourse_mjgd_icon, R.drawable.netcourse_wdy_icon, R.drawable.netcourse_kcgl_icon};

    public NetCourseFirstCategoryAdapter(NetCourseMainActivity context, List<NetworkCourseFirstCategoryBean> listBean) {
        this.context = context;
        this.listBean = listBean;
    }

    @Override
    public int getCount() {
        // The row count comes from the bean list, not from the logos array.
        return listBean.size();
    }

    @Override
    public Object getItem(int position) {
        return listBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated and its children are looked up only when no recycled view is passed
        // in. Otherwise the holder saved in the tag is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.course_first_category_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.course_category_icon);
            holder.name = (TextView) view.findViewById(R.id.course_category_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.icon.setImageResource(logos[position]);
        holder.name.setText(listBean.get(position).getName());
        // A new listener replaces the old one on every bind. A recycled row therefore always acts
        // for the position it currently shows, which the listener captures through the final
        // parameter.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isUserLogin() returns false, the tap does nothing in this adapter.
                if (context.isUserLogin()) {
                    // The screen depends only on the row index, so reordering the beans changes
                    // which screen each tap opens.
                    switch (position) {
                        case 0:
                            Intent mIntent0 = new Intent(context, NetCourseNearTime.class);
                            context.startActivity(mIntent0);
                            break;
                        case 5:
                            Intent mIntent5 = new Intent(context, NetCourseClassicDesign.class);
                            context.startActivity(mIntent5);
                            break;
                        case 7:
                            Intent mIntent7 = new Intent(context, NetCourseManagerActivity.class);
                            context.startActivity(mIntent7);
                            break;
                        default:
                            // 其余分类按科目 id 进入分类列表
                            int id = Constants.SUBJECT_ID[position];
                            // A SUBJECT_ID entry of -1 makes the tap do nothing. For example, if
                            // the entry for position 3 is -1, no activity starts.
                            if (id != -1) {
                                Intent mIntent = new Intent(context, NetCourseCategoryActivity.class);
                                // The category screen receives both the display name and the
                                // numeric subject id under these keys.
                                mIntent.putExtra("subjectName", listBean.get(position).getName());
                                mIntent.putExtra("subjectId", id);
                                context.startActivity(mIntent);
                            }
                            break;
                    }
                }

            }
        });
        return view;

    }

    /**
     * Caches the icon and name views so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
