/*
 * Shows the logged-in user's circle feed through CircleFragment and CirclePageAdapter, and handles
 * the actions the adapter reports as handler messages: copying or deleting posts, toggling likes,
 * commenting or replying, and copying or deleting the user's own comments. Each message stores its
 * target in circleContent or comment, then opens a dialog or the bottom comment box. The chosen
 * action sends an HttpInterface request, and its callback id selects the matching local update in
 * successHC. kbflag tracks whether the box and keyboard are open, so that the layout listener,
 * onStop and a posted comment can close them.
 */
package com.gardevik.app.module.circle.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.CircleContent;
import com.gardevik.app.beans.Comment;
import com.gardevik.app.beans.User;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.circle.adapter.CirclePageAdapter;
import com.gardevik.app.module.circle.fragment.CircleFragment;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 圈子
 * 
 */
@SuppressLint("HandlerLeak")
public class CircleCircle2Activity extends BaseActivity {
	private CircleFragment fragment;
	private LinearLayout commentLy;
	private EditText commentEt;
	private Button commentBtn;
	private boolean kbflag;// 是否开启输入框
	private PageListAdapter<CircleContent> adapter;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 33:// 删除
				circleContent = (CircleContent) msg.obj;
				String content = circleContent.getContent();
				// Own post with text offers copy and delete, and own post without text offers
				// delete only. Someone else's post with text offers copy only, and someone else's
				// post without text shows no dialog.
				if (circleContent.getFriendId().equals(MyApplication.loginUser.getId())) {
					if (content != null && content.length() > 0) {
						showDeleteDialog2();
					} else {
						showDeleteDialog();
					}
				} else {
					if (content != null && content.length() > 0) {
						showDeleteDialog3();
					}
				}
				break;
			case 111111:// 回复或删除评论

				Bundle bundle = msg.getData();
				comment = (Comment) bundle.getSerializable("comment");
				circleContent = (CircleContent) bundle.getSerializable("circleContent");

				// A comment by another user opens the box as a reply, with that comment's id
				// stored as the box's tag. The user's own comment opens the copy/delete menu
				// instead.
				if (!getLoginUser().getId().equals(comment.getFriendId())) {// 回复
					commentLy.setVisibility(View.VISIBLE);
					commentEt.setFocusable(true);
					commentEt.requestFocus();
					commentEt.setHint("回复" + comment.getNickname() + ":");
					commentEt.setTag(comment.getCommendId());
					// Shows the keyboard 100 ms after the focus request and sets kbflag only then,
					// so the layout listener does not hide the box before the keyboard has
					// appeared.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.showSoftInput(commentEt, InputMethodManager.SHOW_FORCED);
							imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
							kbflag = true;
						}
					}, 100);
				} else {// 是自己的评论，复制或删除
					showCommentDialog();
				}
				break;
			case 1212:// 点赞
				circleContent = (CircleContent) msg.obj;
				showMyProgressDialog("zan");
				// If the post is not yet liked, this sends "1" with callback 1212. If it is
				// already liked, it sends "0" with callback 1213, so successHC knows which way to
				// update the post.
				if (!circleContent.isZan()) {
					HttpInterface.zan(getLoginUser().getId(), circleContent.getMessageId(), "1").connect(getThis(), 1212, "zan");
				} else {
					HttpInterface.zan(getLoginUser().getId(), circleContent.getMessageId(), "0").connect(getThis(), 1213, "zan");
				}
				break;
			case 1213:// 评论
				circleContent = (CircleContent) msg.obj;
				commentLy.setVisibility(View.VISIBLE);
				commentEt.setFocusable(true);
				commentEt.requestFocus();
				commentEt.setHint("来说说你的想法");
				// Tag "-1" marks a comment on the post itself rather than a reply. The send button
				// passes this tag as the last argument of HttpInterface.comment.
				commentEt.setTag("-1");
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.showSoftInput(commentEt, InputMethodManager.SHOW_FORCED);
						imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
						kbflag = true;
					}
				}, 100);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_circle_list);
		commentLy = (LinearLayout) findViewById(R.id.cirlce_commently);
		commentEt = (EditText) findViewById(R.id.cirlce_commentEt);
		commentBtn = (Button) findViewById(R.id.cirlce_commentBtn);
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "圈子");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		topView.rightTx.setVisibility(View.VISIBLE);
		topView.rightTx.setText("发布");
		topView.rightTx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jump(CirclePublishActivity.class);
			}
		});
		commentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String commentStr = commentEt.getText().toString();
				// An empty box sends nothing. circleContent must already have been set by a
				// handler message, because its message id names the post being commented on.
				if (commentStr.length() == 0) {
					return;
				}
				showMyProgressDialog("comment");
				HttpInterface.comment(getLoginUser().getId(), circleContent.getMessageId(), commentStr, commentEt.getTag().toString()).connect(
						getThis(), 1214, "comment");
			}
		});

		/*********** 初始化adapter ***********/
		PageList<CircleContent> pageList = new PageList<CircleContent>();
		// The adapter and the fragment receive the same key string, "usercircle" followed by the
		// login user's id.
		adapter = new CirclePageAdapter(getThis(), pageList, handler, "usercircle" + MyApplication.loginUser.getId());
		fragment = new CircleFragment(adapter, "usercircle" + MyApplication.loginUser.getId());
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.listviewRl, fragment);
		ft.commit();

		/*********** 初始化监听 ***********/

		final View activityRootView = findViewById(R.id.rl);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (kbflag) {
					Rect r = new Rect();
					activityRootView.getWindowVisibleDisplayFrame(r);
					// Computes the height taken by the keyboard as root height minus visible frame
					// height. With a 1920 px root and a 1100 px frame the gap is 820, so the box
					// stays. When the frame grows to 1860 px the gap is 60, which is below 100, so
					// the box is hidden and kbflag is cleared.
					int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
					if (heightDiff < 100) {
						commentLy.setVisibility(View.GONE);
						kbflag = false;
					}
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 重新显示头部
		if (fragment != null && fragment.headView != null) {
			fragment.showHeadView();
		}
	}

	private void showDeleteDialog() {
		AlertDialog.Builder build = new AlertDialog.Builder(getThis());
		build.setItems(new String[] { "删除内容" }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					showMyProgressDialog("deleteCircleMessage");
					HttpInterface.deleteCircleMessage(MyApplication.loginUser.getId(), circleContent.getMessageId()).connect(getThis(), 99,
							"deleteCircleMessage");
					break;
				}
			}
		});
		build.create().show();
	}

	private void showDeleteDialog2() {
		AlertDialog.Builder build = new AlertDialog.Builder(getThis());
		build.setItems(new String[] { "复制文本", "删除内容" }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(circleContent.getContent());
					break;
				case 1:
					showMyProgressDialog("deleteCircleMessage");
					HttpInterface.deleteCircleMessage(MyApplication.loginUser.getId(), circleContent.getMessageId()).connect(getThis(), 99,
							"deleteCircleMessage");
					break;
				}
			}
		});
		build.create().show();
	}

	private void showDeleteDialog3() {
		AlertDialog.Builder build = new AlertDialog.Builder(getThis());
		build.setItems(new String[] { "复制文本" }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(circleContent.getContent());
					break;
				}
			}
		});
		build.create().show();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When MyApplication.refreshCircle is true on returning to this screen, the fragment
		// reloads the top of the feed. The flag is not cleared here.
		if (MyApplication.refreshCircle) {
			fragment.reFreshTop();
		}
	}

	private CircleContent circleContent;

	/**
	 * Menu for the user's own comment. Delete sends the comment's id with callback 66, and that
	 * reply carries the post's updated comment list.
	 */
	private void showCommentDialog() {
		AlertDialog.Builder build = new AlertDialog.Builder(getThis());
		build.setItems(new String[] { "复制文本", "删除内容" }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(comment.getContent());
					break;
				case 1:
					showMyProgressDialog("deleteCircleComment");
					HttpInterface.deleteComment(MyApplication.loginUser.getId(), comment.getCommendId()).connect(getThis(), 66,
							"deleteCircleComment");
					break;
				}
			}
		});
		build.create().show();
	}

	private User getLoginUser() {
		return MyApplication.loginUser;
	}

	@Override
	protected void onStop() {
		// Closes the keyboard and comment box when the screen stops, so they are not left open on
		// return.
		if (kbflag) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
			commentLy.setVisibility(View.GONE);
			kbflag = false;
		}
		super.onStop();
	}

	private Comment comment;

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		dismissDialog();
		JSONObject json = result.getJSONObject();
		int ret = json.optInt("ret");
		// For any callback id, a nonzero ret shows the server's msg once. Each branch below acts
		// only on ret 0.
		if (ret != 0) {
			showToast("" + json.optString("msg"));
		}
		if (callBackID == 99) {
			if (ret == 0) {
				// Callback 99 removes the deleted post from the fragment's page list and redraws
				// the adapter.
				fragment.getPageList().remove(circleContent);
				adapter.notifyDataSetChanged();
			}
		}
		if (callBackID == 1212) {
			if (ret == 0) {
				// Callbacks 1212 and 1213 update the local like flag and like list instead of
				// reloading the feed.
				circleContent.setZan(true);
				circleContent.addZan(getLoginUser().getId(), getLoginUser().getNickname());
				adapter.notifyDataSetChanged();// 刷新列表
			}
		}
		if (callBackID == 1213) {
			if (ret == 0) {
				circleContent.setZan(false);
				circleContent.removeZan(getLoginUser().getId());
				adapter.notifyDataSetChanged();// 刷新列表
			}
		}
		if (callBackID == 1214) {
			if (ret == 0) {
				showToast("评论成功");
				commentEt.setText("");
				if (kbflag) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
					commentLy.setVisibility(View.GONE);
					kbflag = false;
				}
				// Callback 1214's reply holds the post's full comment list, which JsonUtil parses
				// and puts in place of the old one. Callback 66 below does the same after a
				// delete.
				ArrayList<Comment> list = JsonUtil.jsonToCommentList(json);
				circleContent.setCommentlist(list);
				adapter.notifyDataSetChanged();// 刷新列表
			}
		}
		if (callBackID == 66) {
			if (ret == 0) {
				ArrayList<Comment> list = JsonUtil.jsonToCommentList(json);
				circleContent.setCommentlist(list);
				adapter.notifyDataSetChanged();// 刷新列表
			}
		}
	}
}
