/*
 * Shows one online course: header text from the launching intent, details and clip list from an
 * asynchronous NetworkDetailsTask, inline playback of the clips, full-screen handoff, WeChat and
 * Weibo sharing, and download control through DownloadService. getNetwork turns each clip record
 * into an fms/stream URL in pathList. The play button, the section grid, onCompletion and the
 * full-screen button all move through that list via currentPalyItem. Download state lives in
 * downloadState and downLoadingFileName; DownLoadReceiver updates them from service broadcasts and
 * the download button reads them. onCreate must run init, initData and setListener in that order,
 * since later steps use views and extras set earlier.
 */
package com.gardevik.app.module.train.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.app.R;
import com.gardevik.app.beans.NetWork;
import com.gardevik.app.beans.NetworkVideos;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.train.adapter.TrainingSectionAdapter;
import com.gardevik.app.module.train.task.NetworkDetailsTask;
import com.gardevik.app.module.train.video.NetworkVideoView;
import com.gardevik.app.module.train.video.VideoActivity;
import com.gardevik.app.util.AccessNetworkDataJsonControl;
import com.gardevik.app.util.downloader.DownloadService;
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
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import frame.http.ICallBackThreadManager;
import frame.util.Cache;
import frame.util.FileUtil;
import frame.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives course details through getNetwork and media player events through onCompletion and
 * onPrepared.
 */
public class NetworkPublicDetailsActivity extends BaseActivity implements NetworkDetailsTask.OnGetNetworkDetailsListner,
		MediaPlayer.OnCompletionListener, ICallBackThreadManager, MediaPlayer.OnPreparedListener {
	private TextView titleName, introduceContentTx, productnameTx, playTiemsTx, classhourTx, upNumTx, playDefaulTx;
	private Button gobackBtn, fullScreenBt, playBt;
	private NetworkVideoView mVideoView;
	private FrameLayout playFl;
	/**
	 * Clip records appended on each getNetwork call; their expfilekey values are resolved into
	 * playlist entries.
	 */
	private List<NetworkVideos> videos = new ArrayList<NetworkVideos>();
	/**
	 * stream holds the first non-empty stream name found in getNetwork; it is compared with
	 * broadcast file names to decide whether download events belong to this course.
	 */
	private String classCode, claname, productname, clickcount, stream;
	private Intent intentData;
	/**
	 * True until a clip starts; onCompletion sets it again, so the next playMedia reattaches a
	 * MediaController.
	 */
	private boolean isFirstPaly = true;
	/**
	 * Index into pathList of the clip to play; onCompletion advances it, so after the last clip it
	 * equals pathList.size(), which the play button treats as finished and resets to 0.
	 */
	private int currentPalyItem = 0;
	private GridView network_play_section;
	/**
	 * Playable URLs, each built as fms + "/" + stream; also handed to VideoActivity and to the
	 * section grid adapter.
	 */
	private ArrayList<String> pathList;
	private TrainingSectionAdapter trainingSectionAdapter;
	private ImageView weiboImg, xinlangImg;
	private IWXAPI api = null;
	private IWeiboShareAPI mWeiboShareAPI = null;
	private LinearLayout gld_video_download;
	private TextView gld_video_download_state;
	/**
	 * Stays true until initDownloadBtn finds this course already in the local video folder; after
	 * that the label is no longer recomputed.
	 */
	private boolean isInItDownloadBtn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_network_public_play);
		init();
		initData(savedInstanceState);
		setListener();
	}

	private void init() {
		titleName = (TextView) findViewById(R.id.gld_network_public_top_titleTx);
		introduceContentTx = (TextView) findViewById(R.id.gld_network_public_course_introduction_contentTx);
		productnameTx = (TextView) findViewById(R.id.gld_network_public_product_typeTx);
		playTiemsTx = (TextView) findViewById(R.id.gld_network_public_play_timesTx);
		classhourTx = (TextView) findViewById(R.id.gld_network_public_course_durationTx);
		upNumTx = (TextView) findViewById(R.id.gld_network_public_curriculum_evaluationTx);
		playDefaulTx = (TextView) findViewById(R.id.gld_network_public_play_default_tv);
		fullScreenBt = (Button) findViewById(R.id.gld_network_public_full_screen_bt);
		playBt = (Button) findViewById(R.id.gld_network_public_play_pause_bt);
		playFl = (FrameLayout) findViewById(R.id.gld_network_public_play_fl);
		mVideoView = (NetworkVideoView) findViewById(R.id.video_surface_view_one);
		xinlangImg = (ImageView) findViewById(R.id.gld_xinlang_share_img);
		weiboImg = (ImageView) findViewById(R.id.gld_weibo_share_img);
		gobackBtn = (Button) findViewById(R.id.top_default_leftBtn);
		gld_video_download = (LinearLayout) findViewById(R.id.gld_video_download);
		gld_video_download.setClickable(false);
		gld_video_download_state = (TextView) findViewById(R.id.gld_video_download_state);
		network_play_section = (GridView) findViewById(R.id.network_play_section);

		// Extras read here may be null; initData substitutes empty text or "0次" for the display
		// fields.
		intentData = getIntent();
		classCode = intentData.getStringExtra("network_class_clacode");
		claname = intentData.getStringExtra("network_class_claname");
		productname = intentData.getStringExtra("network_class_productname");
		clickcount = intentData.getStringExtra("network_class_clickcount");
		pathList = new ArrayList<String>();
		// 实例化API
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		// 将APP_ID注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		// The receiver stays registered for the whole life of the activity and is removed in
		// onDestroy.
		registerDownloadReceiver();
	}

	private void initData(Bundle savedInstanceState) {
		titleName.setText(claname == null ? "" : claname);
		productnameTx.setText(productname == null ? "" : productname);
		playTiemsTx.setText(clickcount == null ? "0次" : clickcount + "次");
		// Details arrive later through getNetwork; classCode is the task's only execute argument.
		new NetworkDetailsTask(this, "8", "get_appreciation_class").execute(classCode);
		mVideoView.setOnCompletionListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size goes into static fields of NetworkVideoView, so it is shared by every
		// instance rather than set per view.
		NetworkVideoView.WIDTH = dm.widthPixels;
		NetworkVideoView.HEIGHT = dm.heightPixels;

		// Must run before the Weibo icon can be tapped, since its click handler uses
		// mWeiboShareAPI.
		initWeiBoShareAPI(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.gld.download.action.progress");
		filter.addAction("con.gld.download.action.success");
		filter.addAction("com.gld.download.action.fail");
	}
	private void setListener() {
		playBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Three cases: no clips; an index past the end after the last clip completed,
				// reset to 0 so the next tap replays from the first clip; or a playable index,
				// which is first checked against the network type.
				if (pathList.size() == 0) {
					Toast.makeText(NetworkPublicDetailsActivity.this, "此课程暂未开播,敬请期待...", Toast.LENGTH_SHORT).show();
				} else if (currentPalyItem >= pathList.size()) {
					Toast.makeText(NetworkPublicDetailsActivity.this, "已经播放完成,如想再次播放,请重新点击播放...",
							Toast.LENGTH_SHORT).show();
					currentPalyItem = 0;
				} else {
					// On Wi-Fi playback starts at once; otherwise a dialog warns about mobile data
					// and only its positive button calls playMedia.
					if (AccessNetworkDataJsonControl.isWifi(NetworkPublicDetailsActivity.this)) {
						playMedia();
					} else {
						// 判断是否是wifi环境
						new AlertDialog.Builder(NetworkPublicDetailsActivity.this).setTitle("网络提示")
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setMessage("建议您在wifi环境下观看视频，否则会消耗您的流量而产生额外费用")
								.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										playMedia();
									}
								}).setNegativeButton("下次观看", null).show();
					}
				}
			}
		});

		fullScreenBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The full-screen activity receives the whole list and the current index; the
				// inline view is rewound, paused and covered by the overlay before it starts.
				Intent intent = new Intent(NetworkPublicDetailsActivity.this, VideoActivity.class);
				intent.putStringArrayListExtra("network_path_list", pathList);
				intent.putExtra("network_path_current_item", currentPalyItem);
				mVideoView.seekTo(0);
				mVideoView.pause();
				playFl.setVisibility(View.VISIBLE);
				startActivity(intent);
			}
		});
		// 新浪微博分享
		xinlangImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// checkEnvironment may throw WeiboShareException, whose message is shown as a
					// long toast; only a webpage object is shared.
					if (mWeiboShareAPI.checkEnvironment(true)) {
						mWeiboShareAPI.registerApp();
						sendMessage(false, false, true, false, false, false);
					}
				} catch (WeiboShareException e) {
					e.printStackTrace();
					Toast.makeText(NetworkPublicDetailsActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		});
		// 微信朋友圈分享
		weiboImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Despite its name this icon shares to the WeChat timeline (flag 1), after
				// checking that WeChat is installed and supports the API.
				if (!api.isWXAppInstalled()) {
					Toast.makeText(NetworkPublicDetailsActivity.this, "您还没有安装微信,暂不支持此功能!", Toast.LENGTH_SHORT).show();
				} else if (!api.isWXAppSupportAPI()) {
					Toast.makeText(NetworkPublicDetailsActivity.this, "你安装的微信版本不支持当前API", Toast.LENGTH_SHORT).show();
				} else {
					wechatShare(1);
				}
			}
		});
		// 返回
		gobackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 点击下载
		gld_video_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// downloadState mirrors the latest broadcast from any download, so pause and
				// resume go to the service only when that broadcast named this course's stream;
				// otherwise another file is taken to be downloading. State 3 just reports the
				// video is listed, and any other state (0, -1) starts a new download.
				if (downloadState == 1) {
					/** 正在下载，点击暂停 */
					if (stream != null && stream.equals(downLoadingFileName)) {
						Intent intent = new Intent(NetworkPublicDetailsActivity.this, DownloadService.class);
						intent.putExtra("fileName", stream);
						intent.putExtra("downState", "pause");
						startService(intent);
					} else {
						Toast.makeText(getThis(), "后台正在下载任务，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} else if (downloadState == 2) {
					if (stream != null && stream.equals(downLoadingFileName)) {
						/** 暂停状态，点击继续下载 */
						Intent intent = new Intent(NetworkPublicDetailsActivity.this, DownloadService.class);
						intent.putExtra("claname", claname);
						intent.putExtra("fileName", stream);
						intent.putExtra("downState", "resume");
						startService(intent);

					} else {
						Toast.makeText(getThis(), "后台正在下载任务，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} else if (downloadState == 3) {
					showToast("该视频已在下载列表中");
				} else {
					/** 未下载或下载失败，点击开始下载 */
					if (AccessNetworkDataJsonControl.isWifi(NetworkPublicDetailsActivity.this)) {
						startDownloadService();
					} else {
						new AlertDialog.Builder(NetworkPublicDetailsActivity.this).setTitle("网络提示")
								.setIcon(android.R.drawable.ic_dialog_alert).setMessage("建议您在wifi环境下载视频，否则会消耗您的流量而产生额外费用")
								.setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										startDownloadService();
									}
								}).setNegativeButton("取消下载", null).show();
					}

				}
			}
		});

		network_play_section.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position comes from the grid built on pathList; the adapter is given the new
				// index and refreshed.
				currentPalyItem = position;
				playMedia();
				if (trainingSectionAdapter != null) {
					trainingSectionAdapter.setCurrentPalyItem(currentPalyItem);
					trainingSectionAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Precondition: currentPalyItem must be a valid index into pathList, which the play button
	 * checks and the grid supplies. An empty entry only shows a toast. The progress dialog shown
	 * here is dismissed by the buffering listener installed in onPrepared.
	 */
	private void playMedia() {
		String path = pathList.get(currentPalyItem);
		if (TextUtils.isEmpty(path)) {
			Toast.makeText(NetworkPublicDetailsActivity.this, "此课程暂未开播,敬请期待...", Toast.LENGTH_SHORT).show();
		} else {
			// The first branch also attaches a MediaController and requests focus; clearing
			// isFirstPaly makes later clips only swap the URI until onCompletion sets it again.
			if (isFirstPaly) {
				showMyProgressDialog("start_paly");
				mVideoView.setVideoURI(Uri.parse(path));
				mVideoView.setMediaController(new MediaController(NetworkPublicDetailsActivity.this));
				mVideoView.requestFocus();
				mVideoView.start();
				isFirstPaly = false;
				mVideoView.setOnPreparedListener(this);
			} else {
				showMyProgressDialog("start_paly");
				mVideoView.setVideoURI(Uri.parse(path));
				mVideoView.start();
				mVideoView.setOnPreparedListener(this);
			}
			// Hides the overlay over the video area; onPause, onCompletion and the full-screen
			// button show it again.
			playFl.setVisibility(View.GONE);
		}
	}

	@Override
	public void getNetwork(NetWork network) {
		// Null description, hours and answer count fall back to placeholder text; description HTML
		// is reduced to plain text.
		introduceContentTx.setText((network.getCladescr() == null) ? "暂无课程介绍,敬请期待...." : Html.fromHtml(
				network.getCladescr()).toString());
		classhourTx.setText((network.getClasshour() == null) ? "0" : network.getClasshour());
		upNumTx.setText((network.getAnswercount() == null) ? "0" : network.getAnswercount());
		String videoCode;
		// With no clips the screen keeps its default message and no playlist or download button is
		// set up.
		if (network.getVideos() == null || network.getVideos().size() <= 0) {
			return;
		}
		videos.addAll(network.getVideos());
		for (int i = 0; i < videos.size(); i++) {
			NetworkVideos networkVideos = videos.get(i);
			videoCode = networkVideos.getExpfilekey();
			// A null string becomes empty, which fails JSON parsing and lands in the catch block
			// below.
			String string = AccessNetworkDataJsonControl.getNetworkVideo(videoCode).getString();
			if (string == null) {
				string = "";
			}
			// Parentheses are swapped for brackets so a wrapped response parses as an array, e.g.
			// ({"fms":"A","stream":"b.mp4"}) becomes [{"fms":"A","stream":"b.mp4"}].
			string = string.replace("(", "[").replace(")", "]");
			JSONArray arr;
			try {
				arr = new JSONArray(string);
				for (int j = 0; j < arr.length(); j++) {
					JSONObject obj = (JSONObject) arr.get(j);
					if (obj == null) {
						continue;
					}
					// getString throws JSONException when a key is missing, which reaches the same
					// unsupported-message path as an empty value.
					String fms = obj.getString("fms");
					String stream = obj.getString("stream");

					// One entry without fms or stream stops all further processing, leaving clips
					// already added in pathList.
					if (TextUtils.isEmpty(fms) || TextUtils.isEmpty(stream)) {
						playDefaulTx.setText("该课程暂不支持手机播放，请登录到网络培训学院观看");
						gld_video_download_state.setText("暂不支持此视频下载");
						gld_video_download.setClickable(false);
						return;
					}
					// Only the first valid stream is kept, so download matching refers to the
					// course's first clip, the same entry startDownloadService downloads.
					if (this.stream == null || "".equals(this.stream)) {
						this.stream = stream;
					}

					// E.g. fms "A" and stream "b.mp4" give "A/b.mp4"; startDownloadService later
					// takes the text after the last slash, "b.mp4", as the file name.
					pathList.add(fms + "/" + stream);
					playDefaulTx.setVisibility(View.GONE);
					playBt.setVisibility(View.VISIBLE);
					fullScreenBt.setVisibility(View.VISIBLE);

					/** 初始化下载按钮 */
					initDownloadBtn(stream);

					// A new adapter is made for every added entry so the grid shows the list as it
					// grows; the last one built is the one the grid click handler updates.
					trainingSectionAdapter = new TrainingSectionAdapter(this, pathList);
					network_play_section.setAdapter(trainingSectionAdapter);
					trainingSectionAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				playDefaulTx.setText("该课程暂不支持手机播放，请登录到网络培训学院观看");
				gld_video_download_state.setText("暂不支持此视频下载");
				gld_video_download.setClickable(false);
				return;
			}

		}
	}

	/** 初始化下载按钮 */
	private void initDownloadBtn(String stream) {
		// Scans the local video folder for a file named like stream; a match counts only if the
		// value Cache returns for that file equals claname. Each non-matching file sets the label
		// to "下载", so with files [a, b] and stream b the label goes "下载" then "已下载" and the scan
		// returns. While a download runs the label is "暂停" and downloadState stays 1.
		if (isInItDownloadBtn) {
			gld_video_download.setClickable(true);
			List<String> listlLocalVideos = FileUtil.getFolderPathNames(FileUtil.getVideoFolderPath());
			if (listlLocalVideos != null && listlLocalVideos.size() > 0) {
				for (int i = 0; i < listlLocalVideos.size(); i++) {
					String fileName = listlLocalVideos.get(i);
					if (stream.equals(fileName)) {
						/** 如果本地存在该视频 */
						Cache<String> cacheClaname = new Cache<String>();
						String mClaname = cacheClaname.get(fileName);
						if (mClaname != null && mClaname.equals(claname)) {
							if (downloadState == 1) {
								isInItDownloadBtn = false;
								gld_video_download_state.setText("暂停");
								return;
							}
							downloadState = 3;
							isInItDownloadBtn = false;
							gld_video_download_state.setText("已下载");

							return;
						} else {
							gld_video_download_state.setText("下载");
						}
					} else {
						gld_video_download_state.setText("下载");
					}
				}
			} else {
				gld_video_download_state.setText("下载");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Leaving the screen rewinds and pauses, so on return the overlay is shown and the clip
		// starts again from its beginning.
		mVideoView.seekTo(0);
		mVideoView.pause();
		playFl.setVisibility(View.VISIBLE);
		super.onPause();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Playback does not continue on its own; the index moves to the next clip and the user
		// must tap play again.
		playFl.setVisibility(View.VISIBLE);
		isFirstPaly = true;
		currentPalyItem++;
	}

	/**
	 * 
	 * @param flag
	 *            (0:分享到微信好友，1：分享到微信朋友圈)
	 */
	private void wechatShare(int flag) {
		// flag 0 sends to a WeChat chat and any other value to the timeline; the transaction id is
		// the current time in milliseconds.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://share.example/pages/index.html";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我使用示例造价课堂参加了培训，快来一起体验吧";
		msg.description = "我使用示例造价课堂参加了培训，快来一起体验吧";
		// The decoded icon is recycled inside bmpToByteArray after encoding, so it must not be
		// reused here.
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.new_icon);
		msg.thumbData = bmpToByteArray(thumb, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	private void initWeiBoShareAPI(Bundle savedInstanceState) {
		// 创建微博分享接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(NetworkPublicDetailsActivity.this, "YOUR_WEIBO_APP_KEY");

		// The registered listener only reacts to cancellation, with a toast.
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			// 启动微博官方 Web 下载页面
			mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
				@Override
				public void onCancel() {
					Toast.makeText(NetworkPublicDetailsActivity.this, "取消下载", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void sendMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic,
			boolean hasVideo, boolean hasVoice) {

		// Picks the request type by the installed app's support level: at or above 10351 a multi
		// message, below it a single message; without API support a string resource hint is shown.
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

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 
	 * @see {@link #sendMultiMessage} 或者 {@link #sendSingleMessage}
	 */
	private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic,
			boolean hasVideo, boolean hasVoice) {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// Only the webpage flag is honored; the other flags are accepted but add no content.
		if (hasWebpage) {
			WebpageObject mediaObject = getWebpageObj();
			weiboMessage.mediaObject = mediaObject;
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(request);
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 
	 * @see {@link #sendMultiMessage}
	 */
	private void sendSingleMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic,
			boolean hasVideo) {

		// 1. 初始化微博的分享消息
		WeiboMessage weiboMessage = new WeiboMessage();
		// As in sendMultiMessage, only hasWebpage changes the message.
		if (hasWebpage) {
			WebpageObject mediaObject = getWebpageObj();
			weiboMessage.mediaObject = mediaObject;
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(request);
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		// Each webpage object gets a fresh GUID as its identifier.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = "我使用示例造价课堂参加了培训，快来一起体验吧";
		mediaObject.description = "我使用示例造价课堂参加了培训，快来一起体验吧";

		// 设置 Bitmap 类型的图片到网页对象里
		mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.new_icon));
		mediaObject.actionUrl = "http://share.example/pages/index.html";
		mediaObject.defaultText = "示例 -- 服务平台";
		return mediaObject;
	}

	/**
	 * Encodes the bitmap as PNG, which is lossless so the quality of 100 has no effect, and
	 * recycles it when needRecycle is true; callers must not use bmp afterwards. Closing a
	 * ByteArrayOutputStream has no effect, so the bytes taken before it are complete.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/** 下载标示 1：正在下载 0：下载失败 2：暂停 3：完成 -1：初始 */
	private int downloadState = -1;

	private void startDownloadService() {
		// Guards on a non-empty list with an in-range current index, then downloads the first
		// entry, pathList.get(0), which matches the stream kept in getNetwork.
		if (pathList != null && pathList.size() > 0 && pathList.size() > currentPalyItem) {
			// State becomes 1 and the label "暂停" before the service reports anything, so a second
			// tap takes the pause branch.
			downloadState = 1;
			gld_video_download_state.setText("暂停");
			String url = pathList.get(0);
			Intent intent = new Intent(NetworkPublicDetailsActivity.this, DownloadService.class);
			intent.putExtra("downState", "start");
			intent.putExtra("url", url);
			intent.putExtra("claname", claname);
			// File name is the text after the last slash, e.g. "A/b.mp4" gives "b.mp4".
			intent.putExtra("fileName", url.substring(url.lastIndexOf("/") + 1, url.length()));
			intent.putExtra("fileDdir", FileUtil.getVideoFolderPath());
			LogUtil.logWrite("down", "开始下载：" + pathList.get(0));
			startService(intent);
		} else {
			showToast("视频无法下载");
		}

	}

	/** 注册广播 */
	private void registerDownloadReceiver() {
		// Listens for five actions: progress, success, fail, pause and resume.
		downLoadReceiver = new DownLoadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.gld.download.action.progress");
		filter.addAction("con.gld.download.action.success");
		filter.addAction("com.gld.download.action.fail");
		filter.addAction("com.gld.download.action.pause");
		filter.addAction("com.gld.download.action.resume");
		registerReceiver(downLoadReceiver, filter);
	}

	/** 下载广播 */
	private DownLoadReceiver downLoadReceiver;
	/**
	 * File name from the latest broadcast of any download; the download button compares it with
	 * stream.
	 */
	private String downLoadingFileName;

	/** 接受广播 */
	public class DownLoadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Every broadcast sets downloadState, whatever file it names, but the label changes
			// only when the file is this course's stream.
			downLoadingFileName = intent.getStringExtra("filename");
			if ("com.gld.download.action.progress".equals(action)) {
				// 下载中
				downloadState = 1;
				if (stream != null && stream.equals(downLoadingFileName)) {
					gld_video_download_state.setText("暂停");
				}
			} else if ("con.gld.download.action.success".equals(action)) {
				// 下载成功
				downloadState = 3;
				// FileUtil.encrypt is called only when the broadcast name is a single plain file
				// name, so the joined path cannot leave the video folder; otherwise only a log
				// line is written. Encryption errors are logged and leave downloadState at 3.
				if (isPlainFileName(downLoadingFileName)) {
					try {
						FileUtil.encrypt(FileUtil.getVideoFolderPath() + "/" + downLoadingFileName);
						LogUtil.logWrite("down", "视频加密成功");
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.logWrite("down", "视频加密失败..." + e.getMessage());
					}
				} else {
					LogUtil.logWrite("down", "视频加密失败..." + downLoadingFileName);
				}
				if (stream != null && stream.equals(downLoadingFileName)) {
					gld_video_download_state.setText("下载完成");
				}
			} else if ("com.gld.download.action.fail".equals(action)) {
				// 下载失败
				downloadState = 0;
				if (stream != null && stream.equals(downLoadingFileName)) {
					gld_video_download_state.setText("重新下载");
				}
			} else if ("com.gld.download.action.pause".equals(action)) {
				// 暂停状态
				downloadState = 2;
				if (stream != null && stream.equals(downLoadingFileName)) {
					gld_video_download_state.setText("继续下载");
				}
			} else if ("com.gld.download.action.resume".equals(action)) {
				// 继续下载
				downloadState = 1;
				if (stream != null && stream.equals(downLoadingFileName)) {
					gld_video_download_state.setText("暂停");
				}
			}
			LogUtil.logWrite("down", "downLoadingFileName : " + downLoadingFileName);
			LogUtil.logWrite("down", downloadState + "");
		}
	}

	/**
	 * Accepts a single path segment only: "b.mp4" passes, while null, empty, ".", "..", "x/b.mp4",
	 * "..\b" and any name File.getName would shorten are rejected.
	 */
	private static boolean isPlainFileName(String name) {
		if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
			return false;
		}
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.equals(new File(name).getName());
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The first buffering update above zero percent dismisses the progress dialog playMedia
		// showed; later updates call dismissDialog again.
		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (percent > 0) {
					dismissDialog();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws when the receiver is not registered; catching it lets
		// super.onDestroy still run.
		try {
			unregisterReceiver(downLoadReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
