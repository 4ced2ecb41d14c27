/*
 * Plays a downloaded file, given in the "filePath" extra, in full screen. onResume starts playback
 * each time the screen comes back and seeks to the saved position. It plays .mp4 files by direct
 * path and sends every other path through the local DRM server. onPause saves the position, stops
 * playback and re-runs FileUtil.encrypt on an .mp4. isDecrypted pairs each encrypt call in
 * onResume with exactly one in onPause.
 */
package com.gardevik.app.module.course.network.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.module.base.activity.BaseActivity;

import frame.util.FileUtil;

/**
 * 全屏播放已下载的课程视频：.mp4 播放时解密、离开时再加密；.pcm 经本地 DRMServer 播放
 */
public class NetCourseFullScreenPlay extends BaseActivity {
	private VideoView videoView;
	private String filePath;
	private boolean isDecrypted;
	/**
	 * Playback position in ms, kept across pause and resume; 0 on the first start.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView for the window feature to apply.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		filePath = getIntent().getStringExtra("filePath");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A missing or empty path finishes the screen before any file call is made.
		if (filePath == null || "".equals(filePath)) {
			showToast("视频文件不存在");
			finish();
			return;
		}
		if (filePath.endsWith(".mp4")) {
			FileUtil.encrypt(filePath);// 解密
			isDecrypted = true;
			videoView.setVideoPath(filePath);
		} else {
			// Any path not ending in .mp4 takes this branch; the path is url-encoded into the
			// query, in the same way as in the course detail player.
			videoView.setVideoURI(Uri.parse("http://127.0.0.1:"
					+ MyApplication.getInstance().getDrmServerPort() + "/?path="
					+ Uri.encode(filePath)));
		}
		videoView.seekTo(position);
		videoView.start();
	}

	@Override
	protected void onPause() {
		position = videoView.getCurrentPosition();
		videoView.stopPlayback();
		if (isDecrypted) {
			FileUtil.encrypt(filePath);// 重新加密
			isDecrypted = false;
		}
		super.onPause();
	}
}
