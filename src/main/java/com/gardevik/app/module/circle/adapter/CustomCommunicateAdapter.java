/*
 * Renders a chat log with two row layouts. Messages whose isUser() is true use the left layout
 * with the leftImg avatar; all others use the right layout with the logged-in user's head.
 * getViewTypeCount and getItemViewType make the list recycle views only within one type, so the
 * tag cast in getView always meets the holder kind it expects. Both branches then go through
 * setCustomListData, which fills avatar, text and date. The chat list is held by reference and
 * must not be null.
 */
package com.gardevik.app.module.circle.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.module.circle.dao.ChatLog;

import frame.imgtools.ImgUtil;

import java.util.List;

public class CustomCommunicateAdapter extends BaseAdapter {
	/**
	 * The type values must stay in the range 0 to getViewTypeCount()-1, as the adapter contract
	 * requires.
	 */
	private final int TYPE_1 = 0;
	private final int TYPE_2 = 1;
	private List<ChatLog> chatArrayList;
	private Context context;
	private String leftImg;

	// 在构造函数传递用户聊天信息

	public CustomCommunicateAdapter(Context context, List<ChatLog> chatArrayList, String leftImg) {
		this.context = context;
		this.chatArrayList = chatArrayList;
		this.leftImg = leftImg;
	}

	@Override
	public int getCount() {

		return chatArrayList.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public int getViewTypeCount() {

		// This must match the number of distinct values getItemViewType can return.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		ChatLog chatLog = chatArrayList.get(position);

		// For example, a log with isUser() true gives TYPE_1 (0), which inflates the left layout.
		return chatLog.isUser() ? TYPE_1 : TYPE_2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder1 viewHolder1 = null;
		ViewHolder2 viewHolder2 = null;
		if (convertView == null) {

			switch (type) {
			case TYPE_1:
				convertView = View.inflate(context, R.layout.gld_message_details_left, null);
				viewHolder1 = new ViewHolder1();
				viewHolder1.img = (ImageView) convertView.findViewById(R.id.iv_user_head_img);
				viewHolder1.content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
				viewHolder1.time = (TextView) convertView.findViewById(R.id.gld_send_message_date__tx);
				viewHolder1.dateLL = (LinearLayout) convertView.findViewById(R.id.gld_message_date_ll);
				convertView.setTag(viewHolder1);
				break;
			case TYPE_2:
				convertView = View.inflate(context, R.layout.gld_message_details_right, null);
				viewHolder2 = new ViewHolder2();
				viewHolder2.img = (ImageView) convertView.findViewById(R.id.iv_user_head_img);
				viewHolder2.content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
				viewHolder2.time = (TextView) convertView.findViewById(R.id.gld_send_message_date__tx);
				viewHolder2.dateLL = (LinearLayout) convertView.findViewById(R.id.gld_message_date_ll);
				convertView.setTag(viewHolder2);
				break;
			}
		} else {

			// A recycled view always comes from the same type, so only the matching holder is
			// read. The other holder stays null and is not used below.
			switch (type) {
			case TYPE_1:
				viewHolder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				viewHolder2 = (ViewHolder2) convertView.getTag();
				break;
			}

		}
		String url;
		switch (type) {
		case TYPE_1:
			url = leftImg;
			setCustomListData(position, url, viewHolder1.img, viewHolder1.content, viewHolder1.time, viewHolder1.dateLL);
			break;
		case TYPE_2:
			// The own avatar is read from the static loginUser on each bind, so a changed head
			// shows on the next redraw.
			url = MyApplication.loginUser.getHead();
			setCustomListData(position, url, viewHolder2.img, viewHolder2.content, viewHolder2.time, viewHolder2.dateLL);
			break;
		}

		return convertView;
	}

	class ViewHolder1 {
		ImageView img;
		TextView content;
		TextView time;
		LinearLayout dateLL;
	}

	class ViewHolder2 {
		ImageView img;
		TextView content;
		TextView time;
		LinearLayout dateLL;
	}

	// 填充头像、聊天内容；最后一条不显示时间
	private void setCustomListData(int position, String url, ImageView img, TextView content, TextView time,
			LinearLayout dateLL) {
		ChatLog chatLog = chatArrayList.get(position);
		// The avatar is set only when the url is non-empty and ImgUtil resolves a local file URL.
		// Otherwise the ImageView keeps whatever it showed before.
		if (!TextUtils.isEmpty(url)) {
			if (ImgUtil.getFileURL(url) != null) {
				img.setImageURI(Uri.parse(ImgUtil.getFileURL(url)));
			}

		}
		content.setText(chatLog.getChatRecord());
		// The date row hides when the time is empty or the row is the last. For example, with 5
		// messages, position 4 never shows a date.
		if (TextUtils.isEmpty(chatLog.getTime()) || position == chatArrayList.size() - 1) {
			dateLL.setVisibility(View.GONE);
		} else {
			dateLL.setVisibility(View.VISIBLE);
			time.setText(chatLog.getTime());
		}

	}
}
