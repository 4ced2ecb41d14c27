/*
 * Loads one post by the stored id and shows it as the single row of a CircleAdapter. A row action
 * reaches the handler, which first stores the tapped post in circleContent. It then opens the
 * copy/delete menu, sends a like or unlike, or shows the comment box. Every reply comes back to
 * successHC, keyed by callback id: 1 detail, 99 delete, 1212 like, 1213 unlike, 1214 comment. Each
 * successful reply except the detail load sets the shared MyApplication.refreshCircle flag.
 */
package com.gardevik.app.module.circle.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.CircleContent;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.circle.adapter.CircleAdapter;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;
import frame.util.LocalStore;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One circle post (id in LocalStore "cmessage_id") with its likes and comments. The adapter's
 * codes are handled as in the feed: 33 copy or delete, 1212 like or unlike, 1213 comment.
 */
@SuppressLint("HandlerLeak")
public class CircleCommentDetailActivity extends BaseActivity {
	/**
	 * Holds at most one post, because successHC clears the list before adding the loaded detail.
	 */
	private ArrayList<CircleContent> list = new ArrayList<CircleContent>();
	private CircleAdapter adapter;
	private LinearLayout commentLy;
	private EditText commentEt;
	/**
	 * The post last acted on. It is set by every handler message before the action runs, and
	 * successHC reads it again when the reply arrives.
	 */
	private CircleContent circleContent;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			circleContent = (CircleContent) msg.obj;
			switch (msg.what) {
			case 33:
				showMenu();
				break;
			case 1212:
				showMyProgressDialog("zan");
				boolean zan = circleContent.isZan();
				// The current like state picks both the flag sent and the callback id. For
				// example, an already liked post sends "0" under 1213, so successHC knows to
				// remove the like locally.
				HttpInterface.zan(uid(), circleContent.getMessageId(), zan ? "0" : "1").connect(getThis(), zan ? 1213 : 1212, "zan");
				break;
			case 1213:
				commentLy.setVisibility(View.VISIBLE);
				commentEt.requestFocus();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_circle_comment_detail);
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "详情");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		commentLy = (LinearLayout) findViewById(R.id.cirlce_commently);
		commentEt = (EditText) findViewById(R.id.cirlce_commentEt);
		findViewById(R.id.cirlce_commentBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String commentStr = commentEt.getText().toString();
				// An empty comment is dropped without a request; text made only of spaces is still
				// sent.
				if (commentStr.length() == 0) {
					return;
				}
				showMyProgressDialog("comment");
				HttpInterface.comment(uid(), circleContent.getMessageId(), commentStr, "-1").connect(getThis(), 1214, "comment");
			}
		});
		adapter = new CircleAdapter(getThis(), list, handler);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
		showMyProgressDialog("messageDetail");
		HttpInterface.Message_detail(uid(), LocalStore.getString("cmessage_id")).connect(getThis(), 1, "messageDetail");
	}

	private String uid() {
		return MyApplication.loginUser.getId();
	}

	private void showMenu() {
		// Delete is offered only when the logged-in id equals the post's friend id. Otherwise the
		// menu has a single item, and which is always 0.
		final boolean own = uid().equals(circleContent.getFriendId());
		AlertDialog.Builder build = new AlertDialog.Builder(getThis());
		build.setItems(own ? new String[] { "复制文本", "删除内容" } : new String[] { "复制文本" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(circleContent.getContent());
				} else {
					// Reached only for the second item, which exists only in the owner's menu.
					showMyProgressDialog("deleteCircleMessage");
					HttpInterface.deleteCircleMessage(uid(), circleContent.getMessageId()).connect(getThis(), 99, "deleteCircleMessage");
				}
			}
		});
		build.create().show();
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		dismissDialog();
		JSONObject json = result.getJSONObject();
		// A failed reply shows the server message and leaves the list, the post and the refresh
		// flag untouched.
		if (json.optInt("ret") != 0) {
			showToast("" + json.optString("msg"));
			return;
		}
		if (callBackID == 1) {
			list.clear();
			list.add(JsonUtil.jsonToCircleContent(json));
		} else {
			// Runs for every successful reply other than 1, including the delete that finishes
			// just below.
			MyApplication.refreshCircle = true;
		}
		if (callBackID == 99) {
			finish();
			return;
		}
		if (callBackID == 1212) {
			// The like is applied locally from the callback id, not by reloading the post. For
			// example, 1212 marks the post liked and adds the user's id and nickname to its
			// likers.
			circleContent.setZan(true);
			circleContent.addZan(uid(), MyApplication.loginUser.getNickname());
		}
		if (callBackID == 1213) {
			circleContent.setZan(false);
			circleContent.removeZan(uid());
		}
		if (callBackID == 1214) {
			showToast("评论成功");
			commentEt.setText("");
			commentLy.setVisibility(View.GONE);
			// The comment list is replaced with the one parsed from the reply, after the input is
			// cleared and hidden.
			circleContent.setCommentlist(JsonUtil.jsonToCommentList(json));
		}
		// Reached for every successful id except 99, which has already finished the screen.
		adapter.notifyDataSetChanged();
	}
}
