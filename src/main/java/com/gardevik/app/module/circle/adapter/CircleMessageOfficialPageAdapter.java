/*
 * Binds official news items into the rows of a paging list adapter whose base class holds the
 * PageList; each row shows a title, a description and a picture. Tapping a row opens the official
 * detail screen with the news id.
 */
package com.gardevik.app.module.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.OfficialNews;
import com.gardevik.app.module.circle.activity.CircleMessageOfficialDetailActivity;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.imgtools.ImgShowUtil;

public class CircleMessageOfficialPageAdapter extends PageListAdapter<OfficialNews> {

	public CircleMessageOfficialPageAdapter(Context context, PageList<OfficialNews> pageList) {
		super(context, pageList);
	}

	public CircleMessageOfficialPageAdapter(Context context, PageList<OfficialNews> pageList, String threadKey) {
		super(context, pageList, threadKey);
	}

	/**
	 * The next page flag is read from the PageList on each call rather than stored in this
	 * adapter.
	 */
	@Override
	public String getPageFlag() {
		return getPageList().nextPageFlag;
	}

	@Override
	public String getDefaulePageFlag() {
		return "1";
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemView item;
		if (null == view) {
			item = new ItemView();
			view = LayoutInflater.from(context).inflate(R.layout.gld_circle_message_official_item, null);
			item.titleTx=(TextView) view.findViewById(R.id.circle_message_officialNews_nameTx);
			item.contentTx=(TextView) view.findViewById(R.id.circle_message_officialNews_contentTx);
			item.img=(ImageView) view.findViewById(R.id.circle_message_officialNews_img);
			view.setBackgroundResource(R.drawable.x_gld_pass_bg);
			view.setTag(item);
		} else {
			item = (ItemView) view.getTag();
		}
		final OfficialNews news=get(position);
		// Prefixing "" makes a String for setText; a null title or description shows as the text
		// "null".
		item.titleTx.setText(""+news.getTitle());//标题
		item.contentTx.setText(""+news.getDesc());//内容
		// The image loader is built again on every bind, with the news id as its second argument;
		// unlike the head pictures in the other adapters, no default picture is passed.
		new ImgShowUtil(news.getPic(), news.getId()).setCoverDownCompress(item.img, 200);//图片
		// The listener is reset on each bind, so a recycled row opens its current news item.
		view.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,CircleMessageOfficialDetailActivity.class);
				intent.putExtra("id", news.getId());
				context.startActivity(intent);
			}
		});
		return view;
	}

	class ItemView {
		TextView titleTx;
		TextView contentTx;
		ImageView img;
	}
}
