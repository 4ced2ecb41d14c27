/*
 * Hosts the training screen: after a login check it builds two fragments that share one
 * course-list adapter, switches between three tabs, and reloads the ended-course list from the
 * server on every resume. The adapter is given the page handler and posts messages to it; the
 * handler updates like and dislike counts, opens a share dialog, or starts a Weibo share. The
 * field course carries the course from the latest such message to the dialog. Sharing uploads a
 * message (callback 33), whose success triggers a second request (callback 44), and successHC
 * routes every server reply by its callback ID.
 */
package com.gardevik.app.module.study.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Course;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.setting.activity.SettingActivity;
import com.gardevik.app.module.study.adapter.CourseEndPageAdapter;
import com.gardevik.app.module.study.fragment.CourseBeginListFragment;
import com.gardevik.app.module.study.fragment.CourseEndFragment;
import com.gardevik.app.util.Jump;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;

import frame.base.bean.PageList;
import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import java.io.FileNotFoundException;

import org.json.JSONObject;

/** 培训主Activity */
@SuppressLint("HandlerLeak")
public class CourseActivity extends BaseActivity {
	/**
	 * Set from msg.obj by handler cases 76, 77 and 44; showDialog reads it, so case 44 stores it
	 * before opening the dialog.
	 */
	private Course course;
	/** 网络培训 */
	private TextView netView;
	/** 现场培训 */
	private TextView siteView;
	/** 视频培训 */
	private TextView palybackView;
	/** 开课提醒 */
	private RelativeLayout remindRL;
	/** 培训记录 */
	private RelativeLayout recordRL;
	/** 视频回看 */
	private RelativeLayout palybackRL;

	/**
	 * Built in initData around the shared adapter; successHC hands it freshly parsed pages for
	 * callback 1271.
	 */
	private CourseEndFragment courseEndFragment;
	private CourseEndPageAdapter adapter;

	/**
	 * Created by initWeiBoShareAPI inside initData, so it is only set once the login check in
	 * onCreate has passed.
	 */
	private IWeiboShareAPI mWeiboShareAPI = null;
	/** 页面Handler **/
	private Handler handler = new Handler() {
		// Messages arrive from the adapter, which receives this handler in initData; each case is
		// chosen by msg.what.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 87:
				// 微博
				try {
					// The share goes ahead only when checkEnvironment(true) passes; a
					// WeiboShareException from the SDK is shown to the user as a long toast.
					if (mWeiboShareAPI.checkEnvironment(true)) {
						mWeiboShareAPI.registerApp();
						// Only the webpage flag is true, so the shared message carries just the
						// object built by getWebpageObj.
						CourseActivity.this.sendMessage(false, false, true, false, false, false);
					}
				} catch (WeiboShareException e) {
					e.printStackTrace();
					Toast.makeText(CourseActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
				}
				break;
			case 76:
				/* 点赞 */
				course = (Course) msg.obj;
				// Counts are stored as strings: parse, add one, convert back, so "5" becomes "6";
				// a non-numeric count makes parseInt throw here.
				course.setUp_num(Integer.parseInt(course.getUp_num()) + 1 + "");
				adapter.notifyDataSetChanged();
				break;
			case 77:
				/* 差一点 */
				course = (Course) msg.obj;
				course.setDown_num(Integer.parseInt(course.getDown_num()) + 1 + "");
				adapter.notifyDataSetChanged();
				break;
			case 44:
				// Keeps the course so the dialog's share button can build its text from the course
				// name.
				course = (Course) msg.obj;
				showDialog();
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_course_main);
		// Without a login user, view setup is skipped and the activity finishes; initData later
		// reads loginUser.getId() without a null check.
		if (MyApplication.loginUser == null) {
			// 未登录跳转到设置 界面进行登录
			Jump.jumpForLogin(getThis(), SettingActivity.class);
			finish();
		} else {
			init();
			initData(savedInstanceState);
			setLinstener();
		}
	}

	/** 控件初始化 */
	private void init() {
		netView = (TextView) findViewById(R.id.top_network_training);
		siteView = (TextView) findViewById(R.id.top_on_site_training);
		palybackView = (TextView) findViewById(R.id.top_playback_training);
		remindRL = (RelativeLayout) findViewById(R.id.gld_start_to_remind_list);
		recordRL = (RelativeLayout) findViewById(R.id.gld_the_training_record_list);
		palybackRL = (RelativeLayout) findViewById(R.id.gld_video_playback_list);
		View playLine = findViewById(R.id.top_playback_left_line);
		// The playback tab and its divider are made visible, so all three tabs show.
		playLine.setVisibility(View.VISIBLE);
		palybackView.setVisibility(View.VISIBLE);
	}

	/** 数据初始化 */
	private void initData(Bundle savedInstanceState) {
		/** 微博 */
		initWeiBoShareAPI(savedInstanceState);
		CourseBeginListFragment startRemindFragment = new CourseBeginListFragment();
		PageList<Course> pageList = new PageList<Course>();
		// The key is suffixed with the user's id, so user 12 gets "CourseEndList12"; the fragment
		// receives the same key.
		adapter = new CourseEndPageAdapter(getThis(), pageList, "CourseEndList" + MyApplication.loginUser.getId(), handler);
		courseEndFragment = new CourseEndFragment(adapter, "CourseEndList" + MyApplication.loginUser.getId());
		FragmentManager supManager = getSupportFragmentManager();
		FragmentTransaction ft = supManager.beginTransaction();
		ft.replace(R.id.gld_start_to_remind_list, startRemindFragment);
		ft.replace(R.id.gld_the_training_record_list, courseEndFragment);
		ft.commitAllowingStateLoss();
		// Runs the replace transactions synchronously so both fragments are attached before
		// setShowView toggles their containers.
		supManager.executePendingTransactions();
		// Tab requested by the launching intent; with no extra it defaults to 1, the
		// start-reminder tab.
		int course_show_view = getIntent().getIntExtra("course_show_view", 1);
		setShowView(course_show_view);
	}

	/** 设置监听事件 */
	private void setLinstener() {
		netView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setShowView(1);
			}
		});
		siteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setShowView(2);
			}
		});
		palybackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setShowView(3);
			}
		});
	}

	/**
	 * Resets all three tabs to grey and hides all three containers, then highlights and shows only
	 * the one for page. A value other than 1, 2 or 3 leaves every container hidden and the top bar
	 * without a title. Each call wraps the top bar in a new TopDefaultView.
	 */
	private void setShowView(int page) {
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		netView.setTextColor(Color.parseColor("#8C8C8C"));
		siteView.setTextColor(Color.parseColor("#8C8C8C"));
		palybackView.setTextColor(Color.parseColor("#8C8C8C"));
		remindRL.setVisibility(View.GONE);
		recordRL.setVisibility(View.GONE);
		palybackRL.setVisibility(View.GONE);

		switch (page) {
		case 1:
			// 开课提醒
			topView.initTop(R.drawable.x_gld_top_left_back, "开课提醒");
			// The back button finishes the activity.
			topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
			netView.setTextColor(Color.parseColor("#2a83ce"));
			remindRL.setVisibility(View.VISIBLE);
			break;
		case 2:
			// 培训记录
			topView.initTop(R.drawable.x_gld_top_left_back, "课程评价");
			topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
			siteView.setTextColor(Color.parseColor("#2a83ce"));
			recordRL.setVisibility(View.VISIBLE);
			break;
		case 3:
			// 视频回看
			topView.initTop(R.drawable.x_gld_top_left_back, "已购买的视频");
			topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
			palybackView.setTextColor(Color.parseColor("#2a83ce"));
			palybackRL.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from another screen refreshes the list; the reply
		// comes back to successHC as callback 1271.
		showMyProgressDialog("endCoursePageList");
		HttpInterface.endCoursePageList("0").connect(this, 1271);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending messages of all four handled codes so none run after the activity is
		// destroyed.
		if (handler != null) {
			handler.removeMessages(44);
			handler.removeMessages(76);
			handler.removeMessages(77);
			handler.removeMessages(87);
		}
	}

	private void showDialog() {
		new AlertDialog.Builder(this).setMessage("是否分享到同学圈？").setPositiveButton("分享", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Product codes are replaced in a fixed order: the combined "GST+GSS组合" phrase is
				// replaced with literal replace before the separate GSS and GST passes, which
				// would otherwise split it up; under replaceAll the '+' would be a regex
				// quantifier. A null name contributes an empty string. uploadMessage declares
				// FileNotFoundException, which is only printed.
				try {
					// 课程名中的产品代号替换为中文名称后分享
					HttpInterface.uploadMessage(
							MyApplication.loginUser.getId(),
							"我报名参加了" + (course.getName() == null ? "" : course.getName().replaceAll("GBC", "协同计价软件").replaceAll("GBQ", "计价软件")
									.replaceAll("GCL", "图形算量软件").replaceAll("GDQ", "精装修算量").replaceAll("GDQ", "精装修算量").replaceAll("GES", "结算管理软件")
									.replaceAll("GFY", "钢筋施工翻样").replaceAll("GGJ", "钢筋算量软件").replaceAll("GGM", "钢筋精细管理").replaceAll("GQI", "安装算量软件")
									.replaceAll("GSH", "审核软件").replace("GST+GSS组合", "钢筋、图形对量软件").replaceAll("GSS", "钢筋对量").replaceAll("GST", "图形对量软件"))
									+ "水平又提高了", null).connect(getThis(), 33, "share");
					// The "share" progress dialog stays open until successHC handles callback 44
					// or an error reply.
					showMyProgressDialog("share");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).show();
	}

	/** HttpResult返回值 */
	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		// A nonzero ret means failure for any callback: the progress dialog closes and the
		// server's msg text is shown.
		JSONObject jobj = result.getJSONObject();
		int ret = jobj.optInt("ret");
		if (ret != 0) {
			dismissDialog();
			showToast(jobj.optString("msg") + "");
		} else {
			// A successful upload chains a second request whose reply returns as callback 44; no
			// dialog is dismissed here.
			if (callBackID == 33) {
				HttpInterface.completionOfTheFirstShare().connect(getThis(), 44);
			} else if (callBackID == 44) {
				dismissDialog();
				if (jobj.optInt("ret") == 0) {
					showRedToast(getString(R.string.completion_of_the_first_share));
				} else {
					showToast("分享成功");
				}
			} else if (callBackID == 1271) {
				dismissDialog();
				// The list reply is parsed into a PageList and passed to the ended-course
				// fragment, which shares its adapter with this activity.
				PageList<Course> refrashPagelist = JsonUtil.jsonToCoursePageList(result.getJSONObject());
				courseEndFragment.refreshPageList(refrashPagelist);
			}
		}
	}

	/** 微博分享相关配置以及方法 START */
	private void initWeiBoShareAPI(Bundle savedInstanceState) {
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		// If the Weibo app is missing, a download listener is registered so that cancelling the
		// SDK's download prompt shows a toast.
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
				@Override
				public void onCancel() {
					Toast.makeText(CourseActivity.this, "取消下载", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Chooses the request type by the installed Weibo app's API level: at or above 10351 the
	 * multi-message request is sent, below it the single-message one. If the app does not support
	 * the API at all, only a hint toast is shown. hasVoice reaches only the multi-message path.
	 */
	private void sendMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo, boolean hasVoice) {
		if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
			int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
			if (supportApi >= 10351) {
				sendMultiMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo, hasVoice);
			} else {
				sendSingleMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo);
			}
		} else {
			Toast.makeText(this, R.string.weibosdk_demo_not_support_api_hint, Toast.LENGTH_SHORT).show();
		}
	}

	/** 第三方应用发送请求消息到微博，唤起微博分享界面。 */
	private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo, boolean hasVoice) {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		if (hasWebpage) {
			weiboMessage.mediaObject = getWebpageObj();
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(request);
	}

	/** 第三方应用发送请求消息到微博，唤起微博分享界面。 */
	private void sendSingleMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo) {

		// 1. 初始化微博的分享消息
		WeiboMessage weiboMessage = new WeiboMessage();
		if (hasWebpage) {
			weiboMessage.mediaObject = getWebpageObj();
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(request);
	}

	/** 创建多媒体（网页）消息对象。 */
	private WebpageObject getWebpageObj() {
		// Each call builds a new object with a fresh GUID, and decodes the thumbnail from the icon
		// resource again.
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = "我使用示例学堂参加了培训，快来一起体验吧";
		mediaObject.description = "我使用示例学堂参加了培训，快来一起体验吧";
		// 设置 Bitmap 类型的图片到网页对象里
		mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.new_icon));
		mediaObject.actionUrl = "http://share.example/pages/index.html";
		mediaObject.defaultText = "示例公司 -- 示例服务";
		return mediaObject;
	}

	/** 微博分享相关配置以及方法 END */
}
