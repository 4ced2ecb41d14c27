package com.gardevik.app.module.circle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.circle.dao.ChatDetails;
import com.gardevik.app.module.circle.dao.ChatList;
import com.gardevik.app.module.circle.task.PrivateMessageFriendsListTask;

import frame.imgtools.ImgUtil;
import frame.listener.FinishOnClickListener;
import frame.view.RefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的消息（私信）
 */
@SuppressLint("SimpleDateFormat")
public class MyMessageActivity extends BaseActivity implements PrivateMessageFriendsListTask.OnUpdateFriendsList {

	private List<ChatList> friendsList;
	private RefreshListView myListView;
	private MyMessageAdapter adapter;
	private boolean isHas_next_page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_circle_me_message);
		init();
		initData();
		setListener();
	}

	private void init() {
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "私信-列表");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		friendsList = new ArrayList<ChatList>();
		myListView = (RefreshListView) findViewById(R.id.gld_circle_me_message_listView);
		adapter = new MyMessageAdapter();
		new PrivateMessageFriendsListTask(this).execute(MyApplication.loginUser.getId(), "1");
	}

	private void initData() {
		myListView.setAdapter(adapter);
	}

	private void setListener() {
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ChatList chat = friendsList.get(position - 1);
				Intent intent = new Intent(MyMessageActivity.this, MyMessageDetailsActivity.class);
				intent.putExtra("chat_name", chat.getTarget_nick_name());
				intent.putExtra("user_id", MyApplication.loginUser.getId());
				intent.putExtra("target_user_id", String.valueOf(chat.getTarget_user_id()));
				intent.putExtra("head_img_url", chat.getHead_url());
				chat.setUnread_size(0);
				adapter.notifyDataSetChanged();
				startActivity(intent);
			}
		});
	}

	@Override
	public void getFriendsListResult(ChatDetails result) {
		if (result.getRet() == 0) {
			friendsList.addAll(result.getFriendsList());
			adapter.notifyDataSetChanged();

			isHas_next_page = result.isHas_next_page();
		}
	}

	private class MyMessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return friendsList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			if (view == null) {
				view = View.inflate(MyMessageActivity.this, R.layout.gld_circle_me_item, null);
				holder = new ViewHolder();
				holder.iv_img = (ImageView) view.findViewById(R.id.gld_circle_me_item_img);
				holder.tv_red = (TextView) view.findViewById(R.id.gld_circle_me_item_red_dot);
				holder.tv_name = (TextView) view.findViewById(R.id.gld_circle_me_item_name);
				holder.tv_content = (TextView) view.findViewById(R.id.gld_circle_me_item_content);
				holder.tv_time = (TextView) view.findViewById(R.id.gld_circle_me_item_time);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			ChatList chat = friendsList.get(position);
			if (TextUtils.isEmpty(chat.getHead_url().trim())) {
				holder.iv_img.setImageResource(R.drawable.icon);
			} else {
				if (Uri.parse(ImgUtil.getFileURL(chat.getHead_url())) != null)
					holder.iv_img.setImageURI(Uri.parse(ImgUtil.getFileURL(chat.getHead_url())));
			}
			if (chat.getUnread_size() > 0) {
				holder.tv_red.setVisibility(View.VISIBLE);
				holder.tv_red.setText(String.valueOf(chat.getUnread_size()));
				if (chat.getUnread_size() > 9) {
					holder.tv_red.setText("10+");
				}
			} else {
				holder.tv_red.setVisibility(View.GONE);
			}
			String nickName = chat.getTarget_nick_name();
			if (!TextUtils.isEmpty(nickName) && !"null".equals(nickName.trim())) {
				holder.tv_name.setText(nickName);
			} else {
				holder.tv_name.setText("");
			}
			String showMessage = chat.getLast_send_message();
			if (!TextUtils.isEmpty(showMessage) && !"null".equals(showMessage.trim())) {
				holder.tv_content.setText(showMessage);
			} else {
				holder.tv_content.setText("");
			}
			String last_send_time = chat.getLast_send_time();
			try {
				@SuppressWarnings("deprecation")
				Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(last_send_time);
				long lastTime = date.getTime();
				long curruntTime = System.currentTimeMillis();
				if (curruntTime - lastTime > (60 * 60 * 24 * 1000)) {
					holder.tv_time.setText(getYearTime(lastTime));
				} else {
					holder.tv_time.setText(getDaysTime(lastTime));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return view;
		}

		class ViewHolder {
			ImageView iv_img;
			TextView tv_red;
			TextView tv_name;
			TextView tv_content;
			TextView tv_time;
		}

		public String getYearTime(long milliseconds) {
			return new SimpleDateFormat("yyyy-MM-dd").format(new Date(milliseconds));
		}

		public String getDaysTime(long milliseconds) {
			return new SimpleDateFormat("HH:mm:ss").format(new Date(milliseconds));
		}

	}
}
