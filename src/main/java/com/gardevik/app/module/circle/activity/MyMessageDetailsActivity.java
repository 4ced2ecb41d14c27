/*
 * Shows a private-message conversation between the user_id and target_user_id passed in the
 * intent. It fetches pages of ChatLog entries through PrivateMessageTask, which reports back
 * through getPrivateMessageResult and sendPrivateMessage, and merges them into the list behind the
 * adapter. Pulling the list header requests the next older page and prepends it, while the top
 * refresh button refetches page 1 and appends what is new. isRefreshData tells the result handler
 * which of the two is in flight, and currentPage with isHas_next_page hold the paging state.
 */
package com.gardevik.app.module.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.circle.adapter.CustomCommunicateAdapter;
import com.gardevik.app.module.circle.dao.ChatDetails;
import com.gardevik.app.module.circle.dao.ChatLog;
import com.gardevik.app.module.circle.task.PrivateMessageTask;

import frame.listener.FinishOnClickListener;
import frame.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息（私信）详情（对话）
 */
public class MyMessageDetailsActivity extends BaseActivity implements PrivateMessageTask.OnUpdatePrivateMessageList{

	private Button sendBt, refreshBt;
	private EditText sendContent;
	private Intent intent;
	private List<ChatLog> privateList;
	private CustomCommunicateAdapter adapter;
	private String targetId, userId, leftImg;
	private RefreshListView mListView;
	/**
	 * isHas_next_page starts false, so pulling does nothing until an older-page result has set it;
	 * isRefreshData picks append (true) or prepend (false) in getPrivateMessageResult.
	 */
	private boolean isHas_next_page,isRefreshData;
	private InputMethodManager inputManager;
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_circle_me_message_details);
		init();
		initData();
		setListener();
	}

	private void init() {
		intent = getIntent();
		targetId = intent.getStringExtra("target_user_id");
		userId = intent.getStringExtra("user_id");
		leftImg = intent.getStringExtra("head_img_url");

		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, intent.getStringExtra("chat_name"));
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		refreshBt = (Button) findViewById(R.id.top_default_refreshBtn);
		sendBt = (Button) findViewById(R.id.gld_chat_send_bt);
		sendContent = (EditText) findViewById(R.id.gld_chat_send_message_content);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Starts the page 1 fetch; getPrivateMessageResult merges into privateList, so the list
		// created below must exist before the task reports back.
		updateNewChatLog(String.valueOf(currentPage));
		privateList = new ArrayList<ChatLog>();
		mListView = (RefreshListView) findViewById(R.id.gld_circle_message_details_listView);
	}

	private void initData() {
		adapter = new CustomCommunicateAdapter(this, privateList, leftImg);
		mListView.setAdapter(adapter);
		refreshBt.setVisibility(View.VISIBLE);

		mListView.show_head();
		// Only the header pull is enabled, and it pages backward rather than reloading the latest
		// messages.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.onRefreshComplete();
	}

	private void setListener() {
		sendBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editable text = sendContent.getText();
				// Whitespace-only input counts as empty; in both branches the field is cleared and
				// the keyboard hidden afterwards.
				if (text == null || TextUtils.isEmpty(text.toString().trim())) {
					showToast("发送内容为空");
				} else {
					new PrivateMessageTask(MyMessageDetailsActivity.this, userId, targetId).execute("send_msg", text.toString());
				}
				sendContent.setText("");
				hideTheSoftKeyboard(sendBt);
			}
		});

		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideOtherSoftKeyboard(event);
				// Returning false leaves the touch to the list, so scrolling and the pull gesture
				// still work.
				return false;
			}
		});

		mListView.setOnRefreshListener(new frame.view.RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// With no known next page the pull only closes the header; otherwise currentPage
				// moves on, e.g. from 1 to 2, and that page is requested. The header closes at
				// once, not when the result arrives.
				if (isHas_next_page) {
					updateNewChatLog(String.valueOf(++currentPage));
					isRefreshData = false;
				}
				mListView.onRefreshComplete();
			}
		});

		refreshBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMyProgressDialog("my_message_details");
				// Page 1 is refetched with isRefreshData set, so new entries are appended at the
				// end.
				updateNewChatLog("1");
				isRefreshData = true;
			}
		});
	}

	@Override
	public void getPrivateMessageResult(ChatDetails result) {
		dismissDialog();
		// A non-zero ret only closes the dialog; empty results and results with nothing new return
		// early and leave isHas_next_page unchanged.
		if (result.getRet() == 0) {
			List<ChatLog> resultList = result.getList();// 获取到的数据
			List<ChatLog> tempList = new ArrayList<ChatLog>();// 临时数据集合
			if (resultList == null || resultList.size() < 1) {
				return;
			}
			//真实最新发送的数据（真正想展示给用户看的数据）
			for (int i = 0; i < resultList.size(); i++) {
				boolean isRepeated = false;
				for (int j = 0; j < privateList.size(); j++) {
					if (resultList.get(i).equals(privateList.get(j))) {// 比较两个数据，看是否重复
						isRepeated = true;
						break;
					}
				}
				if (!isRepeated) {
					tempList.add(resultList.get(i));
				}
			}
			if (tempList.size() < 1) {//如果真实数据集合为空
				return;
			}
			if (isRefreshData) {
				privateList.addAll(tempList);
			} else {
				privateList.addAll(0, tempList);
			}
			adapter.notifyDataSetChanged();
			mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			// Only an older-page load updates the next-page flag; a page 1 refresh leaves it as it
			// was.
			if (!isRefreshData) {
				isHas_next_page = result.isHas_next_page();
			}
		}
	}
	
	@Override
	public void sendPrivateMessage(String sendContent) {
		// Appends the sent text locally at the end with an empty time, without waiting for a
		// refetch.
		ChatLog chat = new ChatLog();
		chat.setUser(false);
		chat.setChatRecord(sendContent);
		chat.setTime("");
		privateList.add(chat);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 发送后收起软键盘
	 */
	private void hideTheSoftKeyboard(View v) {
		inputManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		inputManager.hideSoftInputFromWindow(sendContent.getWindowToken(), 0);
	}

	/**
	 * 在点击的同时来判断是否需要关闭软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideOtherSoftKeyboard(event);
		return super.onTouchEvent(event);
	}

	private void hideOtherSoftKeyboard(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null) {
				if (this.getCurrentFocus().getWindowToken() != null) {
					inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}
	
	public void updateNewChatLog(String currentPage) {
		new PrivateMessageTask(this, userId, targetId).execute("get_private_msg_list", currentPage);
	}
}
