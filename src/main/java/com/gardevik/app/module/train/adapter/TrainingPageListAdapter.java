/*
 * Draws a page-loaded list of Course items, taken from the PageListAdapter base with
 * get(position). Each row shows the name, city, start time, type and number, plus an image chosen
 * by soft type id. getPageFlag returns the page list's nextPageFlag, and getDefaulePageFlag
 * returns "1", overriding those base hooks. With a logged-in user, a row tap stores the course via
 * MyApplication.setSignUpCourse and opens TrainingSignUp with a slide animation. Otherwise it
 * shows a toast and opens LoginActivity.
 */
package com.gardevik.app.module.train.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Course;
import com.gardevik.app.module.train.activity.TrainingSignUp;
import com.gardevik.app.module.user.activity.LoginActivity;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class TrainingPageListAdapter extends PageListAdapter<Course> {

    public TrainingPageListAdapter(Context context, PageList<Course> pageList) {
        super(context, pageList);
    }

    /**
     * cacheKey is handed straight to the base constructor; this class never reads it.
     */
    public TrainingPageListAdapter(Context context, PageList<Course> pageList, String cacheKey) {
        super(context, pageList, cacheKey);
    }

    private String startName;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView item = null;
        if (convertView == null) {
            item = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.gld_training_main_item, null);
            item.nameTx = (TextView) convertView.findViewById(R.id.training_main_item_nameTx);
            item.areaTx = (TextView) convertView.findViewById(R.id.training_main_item_areaTx);
            item.beginTimeTx = (TextView) convertView.findViewById(R.id.training_main_item_beginTimeTx);
            item.typeTx = (TextView) convertView.findViewById(R.id.training_main_item_typeTx);
            item.numberTx = (TextView) convertView.findViewById(R.id.training_main_item_numberTx);
            item.imgbg = (ImageView) convertView.findViewById(R.id.training_main_item_bg);
            convertView.setTag(item);
        } else {
            item = (ItemView) convertView.getTag();
        }
        final Course course = get(position);
        String name = "";
        if (course.getName() != null) {
            // Same code-to-name replacements as the date list. replaceAll treats its pattern as a
            // regex, which is why the plus sign in the combined GST+GSS pattern is escaped. That
            // pattern must run before GSS and GST on their own.
            name = course.getName()
                    .replaceAll("GBC", "协同计价软件")
                    .replaceAll("GBQ", "计价软件")
                    .replaceAll("GCL", "图形算量软件")
                    .replaceAll("GDQ", "精装修算量")
                    .replaceAll("GDQ", "精装修算量")
                    .replaceAll("GES", "结算管理软件")
                    .replaceAll("GFY", "钢筋施工翻样")
                    .replaceAll("GGJ", "钢筋算量软件")
                    .replaceAll("GGM", "钢筋精细管理")
                    .replaceAll("GQI", "安装算量软件")
                    .replaceAll("GSH", "审核软件")
                    .replaceAll("GST\\+GSS组合", "钢筋、图形对量软件")
                    .replaceAll("GSS", "钢筋对量")
                    .replaceAll("GST", "图形对量软件");
        }
        item.nameTx.setText(name);
        item.areaTx.setText("地区：" + course.getCity());
        item.beginTimeTx.setText("开课：" + course.getBeginTime());
        item.typeTx.setText("类型：" + course.getType());
        item.numberTx.setText("" + course.getNumber());
        String softTypeId = course.getSoft_type_id();
        // Uses the image mapped to the soft type id in MyApplication.zbgMap, falling back to the
        // default drawable when the id is null or has no entry.
        if (softTypeId != null && MyApplication.zbgMap.containsKey(softTypeId)) {
            item.imgbg.setImageResource(MyApplication.zbgMap.get(softTypeId));
        } else {
            item.imgbg.setImageResource(R.drawable.gld_zbg_default);
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MyApplication.loginUser != null) {
                    MyApplication.setSignUpCourse(course);
                    Intent intent = new Intent(context, TrainingSignUp.class);
                    intent.putExtra("sign_up_class_type", mType);
                    // startActivity is followed by a cast of context to Activity for the slide
                    // transition, so the adapter's context must be an Activity or the tap throws
                    // ClassCastException.
                    context.startActivity(intent);
                    ((Activity) context)
                            .overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, LoginActivity.class);
                    // Only "clear" is sent here; this path sets no jumpClass extra.
                    intent.putExtra("clear", true);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    @Override
    public String getPageFlag() {
        return getPageList().nextPageFlag;
    }

    @Override
    public String getDefaulePageFlag() {
        return "1";
    }

    public class ItemView {
        TextView nameTx;
        TextView areaTx;
        TextView beginTimeTx;
        TextView typeTx;
        TextView numberTx;
        ImageView imgbg;
    }

    /**
     * Constant class type sent as "sign_up_class_type". It is declared after getView, but as an
     * instance field it is set before any row is drawn.
     */
    private final String mType = "0";


}
