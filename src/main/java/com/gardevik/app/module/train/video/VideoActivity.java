/*
 * Plays course video full screen from one of two sources: a local file given as videoLocalPath, or
 * network paths from network_path_list played one at a time starting at network_path_current_item.
 * Each play starts from the overlay button in playFl. onCompletion shows the overlay again and
 * advances currentPalyItem, so the next press plays the next path. A press after the last path
 * shows a message and resets the index to 0. The local file is passed through FileUtil.encrypt
 * before playing, on a playback error, and on pause once isPlay marks it as opened.
 */
package com.gardevik.app.module.train.video;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;

import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;

import frame.util.FileUtil;
import frame.util.LogUtil;

import java.util.ArrayList;

public class VideoActivity extends BaseActivity implements
		OnCompletionListener {
	private ArrayList<String> pathList;
	private String videoLocalPath;
	private boolean isPlay;// 区分播放的是否是本地视频，本地视频播完以后要给它加密
	private NetworkVideoView mVideoView;// 视频view
	private FrameLayout playFl;
	private Button playBt;// 本地和网络公开课的视频播放按钮
	private boolean isFirstPaly = true;// 区分是否首次播放网络视频
	private int currentPalyItem = 0;// 当前的索引

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_network_public_play_full_screen);
		init();
		initData();
		setListener();
	}

	private void init() {
		mVideoView = (NetworkVideoView) this
				.findViewById(R.id.video_surface_view_full_screen);
		playBt = (Button) this
				.findViewById(R.id.gld_network_public_play_full_screen_pause_bt);
		playFl = (FrameLayout) this
				.findViewById(R.id.gld_network_public_play_full_screen_fl);
		pathList = getIntent().getStringArrayListExtra("network_path_list");
		// Starting index into pathList; it defaults to 0 when the extra is absent.
		currentPalyItem = getIntent().getIntExtra("network_path_current_item", 0);
		videoLocalPath = getIntent().getStringExtra("videoLocalPath");
	}

	private void initData() {
		mVideoView.setOnCompletionListener(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Screen size is stored in static fields shared by every NetworkVideoView. They are set in
		// onCreate, before any play can start.
		NetworkVideoView.WIDTH = dm.widthPixels;
		NetworkVideoView.HEIGHT = dm.heightPixels;
	}

	private void setListener() {
		playBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 播放视频
				if(videoLocalPath != null && !"".equals(videoLocalPath)){//离线进来播放
					try {
						// encrypt runs on the file before it is opened. A failure is only logged,
						// and playback is still attempted.
						FileUtil.encrypt(videoLocalPath);
						LogUtil.logWrite("down", "视频解密成功");
					} catch (Exception e) {
						LogUtil.logWrite("down", "视频解密失败..." + e.getMessage());
					}
					mVideoView.setVideoURI(Uri.parse(videoLocalPath));
					mVideoView.setMediaController(new MediaController(VideoActivity.this));
					mVideoView.requestFocus();
					mVideoView.start();
					playFl.setVisibility(View.GONE);
					isPlay = true;
				}else{
					// Three cases apply: an empty list, an index past the end, or a valid index.
					// For example, with three paths, completing item 2 makes the index 3. The next
					// press shows the message and resets to 0, and a further press plays item 0.
					if (pathList.size() == 0) {
						Toast.makeText(VideoActivity.this, "此课程暂未开播,敬请期待...", Toast.LENGTH_SHORT).show();
					} else if(currentPalyItem >= pathList.size()){//如果所有的视频播放完毕
						Toast.makeText(VideoActivity.this, "已经播放完成,如想再次播放,请重新点击播放...", Toast.LENGTH_SHORT).show();
						currentPalyItem = 0;
					} else {
						String path = pathList.get(currentPalyItem);
						if (TextUtils.isEmpty(path)) {
							Toast.makeText(VideoActivity.this, "此课程暂未开播,敬请期待...", Toast.LENGTH_SHORT).show();
						} else {
							// isFirstPaly is true at start and after each completion, so a new
							// path is loaded with setVideoURI. Otherwise start() plays the already
							// loaded video again, as after onPause rewound it to 0.
							if (isFirstPaly) {
								mVideoView.setVideoURI(Uri.parse(path));
								mVideoView.setMediaController(new MediaController(VideoActivity.this));
								mVideoView.requestFocus();
								mVideoView.start();
								isFirstPaly = false;
							} else {// 如果之前播放过才调用
								mVideoView.start();
							}
							playFl.setVisibility(View.GONE);
						}
					}
				}
			}
		});
		mVideoView.setOnErrorListener(new OnErrorListener(){

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// For a local file, the error handler runs encrypt and reloads and restarts the
				// file, returning true. If encrypt throws, it returns false without reloading.
				if(videoLocalPath != null && !"".equals(videoLocalPath)){//离线进来播放
					try {
						FileUtil.encrypt(videoLocalPath);
						LogUtil.logWrite("down", "视频解密成功");
					} catch (Exception e) {
						LogUtil.logWrite("down", "视频解密失败..." + e.getMessage());
						return false;
					}
					mVideoView.setVideoURI(Uri.parse(videoLocalPath));
					mVideoView.setMediaController(new MediaController(VideoActivity.this));
					mVideoView.requestFocus();
					mVideoView.start();
					playFl.setVisibility(View.GONE);
					isPlay = true;
				}else{
					// A network playback error closes the activity.
					showToast("未知错误");
					finish();
					return false;
				}
				return true;
			}
			
		});
	}

	// 在完成地方显示播放按钮
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Besides restoring the button, the index is advanced and isFirstPaly is reset, so the
		// next press loads the following path fresh. In local playback the index changes but is
		// not read.
		playFl.setVisibility(View.VISIBLE);
		isFirstPaly = true;
		currentPalyItem +=1;
	}

	@Override
	protected void onPause() {
		// Rewinds and pauses, then shows the overlay, so returning to the activity needs a press
		// to play from the start.
		mVideoView.seekTo(0);
		mVideoView.pause();
		playFl.setVisibility(View.VISIBLE);
		// encrypt runs only when a local file was actually opened (isPlay), so pausing before any
		// play leaves the file untouched.
		if(videoLocalPath != null && !"".equals(videoLocalPath) && isPlay){// 离线播放视频，加密
			FileUtil.encrypt(videoLocalPath);
			LogUtil.logWrite("down", "加密成功");
		}
		super.onPause();
	}
	
}
