/*
 * Binds a list of Course objects into list rows, reusing inflated rows through an ItemView holder.
 * For each row, the class type id decides which seat and status views are visible. The soft type
 * id, or else the type name, picks the background image from MyApplication.zbgMap. Tapping a row
 * whose class tag is "course_class" stores the course with MyApplication.setBeginCourse and opens
 * CourseDetailActivity with sign-up extras. The backing list is replaced by
 * notifyDataSetChanged(list) or appended to by notifyNetDataSetChanged.
 */
package com.gardevik.app.module.study.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Course;
import com.gardevik.app.module.study.activity.CourseDetailActivity;

import frame.util.LogUtil;

import java.util.ArrayList;

public class CourseBeginAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Course> list = new ArrayList<Course>();

    public CourseBeginAdapter(Context context, ArrayList<Course> list) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if(list == null){
            list = new ArrayList<Course>();
        }
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView item;
        if (convertView == null) {
            item = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.gld_course_begin_item,
                    null);
            item.nameTx = (TextView) convertView.findViewById(R.id.course_begin_item_nameTx);
            item.areaTx = (TextView) convertView.findViewById(R.id.course_begin_item_areaTx);
            item.beginTimeTx = (TextView) convertView.findViewById(R.id.course_begin_item_beginTimeTx);
            item.typeTx = (TextView) convertView.findViewById(R.id.course_begin_item_typeTx);
            item.seatNumTx = (TextView) convertView .findViewById(R.id.course_begin_item_seat_numTx);
            item.statusTx = (TextView) convertView.findViewById(R.id.course_begin_item_statusTx);
            item.imgbg = (ImageView) convertView.findViewById(R.id.course_begin_item_bg);
            convertView.setTag(item);

        } else {
            item = (ItemView) convertView.getTag();
        }
        final Course course = list.get(position);
        LogUtil.logWrite("aaa",course.toString());
        item.nameTx.setText(course.getName() == null ? "" : course.getName().replaceAll("GBC","协同计价软件")
                .replaceAll("GBQ","计价软件")
                .replaceAll("GCL","图形算量软件")
                .replaceAll("GDQ","精装修算量")
                .replaceAll("GDQ","精装修算量")
                .replaceAll("GES","结算管理软件")
                .replaceAll("GFY","钢筋施工翻样")
                .replaceAll("GGJ","钢筋算量软件")
                .replaceAll("GGM","钢筋精细管理")
                .replaceAll("GQI","安装算量软件")
                .replaceAll("GSH","审核软件")
                .replace("GST+GSS组合","钢筋、图形对量软件")
                .replaceAll("GSS","钢筋对量")
                .replaceAll("GST","图形对量软件"));
        item.areaTx.setText("地区：" + course.getCity());
        item.beginTimeTx.setText("开课：" + course.getBeginTime());
        final String classtypeId=course.getClass_type_id();
        final String seat=course.getSeat();
        // This label is not cached in the holder, so it is looked up again on every bind.
        View statusStartName=convertView.findViewById(R.id.course_begin_item_start_statusTx);
        // Each branch sets the visibility of the seat, status label and status explicitly, because
        // a recycled row may still carry visibility from another class type. An empty id, or any
        // id other than "10" and "-100", shows all three. "10" hides only the seat, and "-100"
        // hides all three.
        if(TextUtils.isEmpty(classtypeId)){

            onSiteTrainingData(item, course, seat, statusStartName);
        }else if("10".equals(classtypeId)){

            item.seatNumTx.setVisibility(View.GONE);
            statusStartName.setVisibility(View.VISIBLE);
            item.statusTx.setVisibility(View.VISIBLE);
            item.statusTx.setText("" + course.getClassStatusTx());

        }else if("-100".equals(classtypeId)){

            item.seatNumTx.setVisibility(View.GONE);
            statusStartName.setVisibility(View.GONE);
            item.statusTx.setVisibility(View.GONE);

        }else{

            onSiteTrainingData(item, course, seat, statusStartName);
        }

        String productname=course.getType();
        item.typeTx.setText("类型：" + productname);

        String softId=course.getSoft_type_id();
        // For example, a soft id such as "12" that is a key in zbgMap uses that drawable. A soft
        // id of "-1" falls back to the trimmed type name as the key. Anything else, including a
        // null soft id, gets the default drawable.
        if(softId != null && !"-1".equals(softId) && MyApplication.zbgMap.containsKey(softId)) {
            item.imgbg.setImageResource(MyApplication.zbgMap.get(softId));
        }else if(productname!=null&&"-1".equals(softId) && MyApplication.zbgMap.containsKey(productname.trim())){
            item.imgbg.setImageResource(MyApplication.zbgMap.get(productname.trim()));

        }else{

            item.imgbg.setImageResource(R.drawable.gld_zbg_default);

        }
        // Class type "10" overrides whichever image was chosen above with the zbgMap entry for
        // "156".
        if("10".equals(classtypeId)){

            item.imgbg.setImageResource(MyApplication.zbgMap.get("156"));
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on rows with any class tag other than "course_class" do nothing.
                String classTag=course.getClass_type_tag();
                if("course_class".equals(classTag)) {
                    Intent intent = new Intent(context, CourseDetailActivity.class);
                    // Class type "10" sends sign-up type "1" with no seat; any other id sends "0"
                    // plus the seat number.
                    if(!TextUtils.isEmpty(classtypeId)&&"10".equals(classtypeId)){

                        if("10".equals(classtypeId))
                            intent.putExtra("sign_up_class_type", "1");
                    }else{
                        intent.putExtra("sign_up_class_type", "0");
                        intent.putExtra("sign_up_class_seat_num", seat);

                    }
                    MyApplication.setBeginCourse(course);
                    // The context is cast to Activity right after this call, so clicks need the
                    // adapter to be built with an Activity context.
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            }
        });
        return convertView;
    }

    /**
     * Shared by the empty-id and fallback branches: shows the seat number and the status with its
     * label.
     */
    private void onSiteTrainingData(ItemView item, Course course, String seat, View statusStartName) {
        item.seatNumTx.setVisibility(View.VISIBLE);
        item.seatNumTx.setText("座位：" + seat + "号");

        statusStartName.setVisibility(View.VISIBLE);
        item.statusTx.setVisibility(View.VISIBLE);
        item.statusTx.setText("" + course.getClassStatusTx());
    }

    public class ItemView {
        TextView nameTx;
        TextView areaTx;
        TextView beginTimeTx;
        TextView typeTx;
        TextView seatNumTx;
        TextView statusTx;
        ImageView imgbg;
    }
    /**
     * Replaces the backing list with the caller's own reference, so later changes the caller makes
     * to that list appear on the next refresh.
     */
    public void notifyDataSetChanged(ArrayList<Course> list){
        this.list = list;
        this.notifyDataSetChanged();
    }
    public void notifyNetDataSetChanged(ArrayList<Course> list){

        // Appends the new items to the current list rather than replacing it, so earlier pages
        // stay in place.
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }
}
