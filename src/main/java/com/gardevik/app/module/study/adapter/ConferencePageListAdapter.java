/*
 * Binds paged Course items into list rows that show name, city, start time, price and remaining
 * number, reusing inflated rows through an ItemView holder kept in each row's tag. Tapping a row
 * sends a user who is not logged in to LoginActivity, with TrainingActivity as the screen to open
 * afterwards. For a logged-in user it stores the course in MyApplication and opens TrainingSignUp.
 * Paging state lives in the inherited page list, whose next-page flag is handed back to the base
 * adapter.
 */
package com.gardevik.app.module.study.adapter;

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
import com.gardevik.app.module.train.activity.TrainingActivity;
import com.gardevik.app.module.train.activity.TrainingSignUp;
import com.gardevik.app.module.user.activity.LoginActivity;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class ConferencePageListAdapter extends PageListAdapter<Course>{
	/**
	 * Passed as the sign_up_class_type extra on every TrainingSignUp launch from this adapter.
	 */
	private final String type ="1";
	public ConferencePageListAdapter(Context context, PageList<Course> pageList) {
		super(context, pageList);
	}
	public ConferencePageListAdapter(Context context,
			PageList<Course> pageList, String cacheKey) {
		super(context, pageList, cacheKey);
	}
	 
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView item;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// child views are cached once in the tag; later binds skip findViewById.
		if (convertView == null) {
			item = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.gld_conference_main_item,
					null);
			item.nameTx = (TextView) convertView.findViewById(R.id.conference_main_item_nameTx);
			item.areaTx = (TextView) convertView
					.findViewById(R.id.conference_main_item_areaTx);
			item.beginTimeTx = (TextView) convertView
					.findViewById(R.id.conference_main_item_beginTimeTx);
			item.priceTx = (TextView) convertView
					.findViewById(R.id.conference_main_item_priceTx);
			item.numberTx = (TextView) convertView
					.findViewById(R.id.conference_main_item_numberTx);
			item.imgbg = (ImageView) convertView.findViewById(R.id.conference_main_item_bg);
			convertView.setTag(item);
		} else {
			item = (ItemView) convertView.getTag();
		}
		final Course course = get(position);
		// Product code abbreviations in the name are swapped for Chinese product names. The
		// combined "GST+GSS组合" text is replaced before the single GSS and GST codes so it is not
		// split into two names. It uses literal replace because "+" would act as a regex
		// quantifier in replaceAll.
		item.nameTx.setText(course.getName() == null ? "" : course.getName()
				.replaceAll("GBC", "协同计价软件").replaceAll("GBQ", "计价软件")
				.replaceAll("GCL", "图形算量软件").replaceAll("GDQ", "精装修算量")
				.replaceAll("GDQ", "精装修算量").replaceAll("GES", "结算管理软件")
				.replaceAll("GFY", "钢筋施工翻样").replaceAll("GGJ", "钢筋算量软件")
				.replaceAll("GGM", "钢筋精细管理").replaceAll("GQI", "安装算量软件")
				.replaceAll("GSH", "审核软件").replace("GST+GSS组合", "钢筋、图形对量软件")
				.replaceAll("GSS", "钢筋对量")
				.replaceAll("GST", "图形对量软件"));
		item.areaTx.setText("地区：".concat(course.getCity()));
		item.beginTimeTx.setText("开课：".concat(course.getBeginTime()));
		if(course.getPrice() != null) {
			item.priceTx.setText("价格：".concat(course.getPrice()));
		}
		item.numberTx.setText("".concat(course.getNumber()));
		
		// Every row gets the same fixed background image, whatever the course.
		item.imgbg.setImageResource(R.drawable.gld_hyclass_default);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With no logged-in user, LoginActivity receives the class to open after login and
				// a clear flag. Otherwise the chosen course is shared through MyApplication before
				// TrainingSignUp starts with the type and the remaining-number extras.
				if (MyApplication.loginUser == null) {
					Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("jumpClass", TrainingActivity.class);
					intent.putExtra("clear", true);
					context.startActivity(intent);
				}else {
					MyApplication.setSignUpCourse(course);
					Intent intent = new Intent(context,TrainingSignUp.class);
					intent.putExtra("sign_up_class_type", type);
					intent.putExtra("the_remaining_number", course.getNumber());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	public class ItemView {
		TextView nameTx;
		TextView areaTx;
		TextView beginTimeTx;
		TextView priceTx;
		TextView numberTx;
		ImageView imgbg;
	}

	@Override
	public String getPageFlag() {
		// The base adapter gets the next-page flag stored on the current page list.
		return getPageList().nextPageFlag;
	}

	@Override
	public String getDefaulePageFlag() {
		return "1";
	}
}
