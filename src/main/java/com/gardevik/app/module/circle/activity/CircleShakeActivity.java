/*
 * Runs a shake screen: when ShakeListener reports a shake, the activity moves two halves of an
 * image apart and back, plays a sound and vibrates. After a 2000 ms delay it sends a rockFriends
 * request for the logged-in user. mShakePending and mShakeRunnable are shared by onShake, onPause
 * and onResume, so a delay cut short by pausing is posted again on return instead of being lost.
 * The listener is stopped while a shake is being handled and started again when the delayed
 * request fires. successHC gets the reply under tag 516 and either shows a toast or plays a
 * completion sound and opens CircleShakeListActivity with the people found.
 */
package com.gardevik.app.module.circle.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Person;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.circle.view.ShakeListener;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class CircleShakeActivity extends BaseActivity{

	private RelativeLayout mImgUp;
	private RelativeLayout mImgDn;
	Vibrator mVibrator;
	ShakeListener mShakeListener = null;
	/**
	 * Created while the activity is constructed, so the delayed runnable runs on the activity's
	 * main thread, where dialogs and the listener restart take place.
	 */
	private final Handler mHandler = new Handler();
	private Runnable mShakeRunnable;
	/**
	 * True from the moment a shake is handled until its runnable starts; onPause and onResume read
	 * it to cancel and re-post the delay.
	 */
	private boolean mShakePending;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_circle_shake);
		TopDefaultView td = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		td.initTop(R.drawable.x_gld_top_left_back, "摇一摇");
		td.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		mVibrator = (Vibrator) getApplication().getSystemService(
				CircleShakeActivity.VIBRATOR_SERVICE);
		mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
		mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			public void onShake() {
				dismissDialog();
				startAnim(); // 开始 摇一摇手掌动画
				// Stopping the listener here keeps further shakes from stacking new animations and
				// runnables during the 2000 ms wait; run() starts it again.
				mShakeListener.stop();
				startVibrato(); // 开始 震动
				mShakeRunnable = new Runnable() {

					@Override
					public void run() {
						// Cleared first, so a pause after this point does not post the request
						// again.
						mShakePending = false;
						mVibrator.cancel();
						mShakeListener.start();
						showMyProgressDialog("shake");
						HttpInterface.rockFriends(
								MyApplication.loginUser.getId()).connect(
								getThis(), 516, "shake");
					}
				};
				mShakePending = true;
				// Each shake builds a new runnable before posting it, so onPause and onResume
				// always act on the most recent one.
				mHandler.postDelayed(mShakeRunnable, 2000);
			}
		});
	}

	@Override
	public void successHC(HttpResultBean hrb, int tag) {
		dismissDialog();
		JSONObject jo = hrb.getJSONObject();
		switch (tag) {
		case 516:
			ArrayList<Person> list = JsonUtil.jsonToFriendlist(jo);
			// A null list and an empty list both count as no result; only a non-empty list plays
			// the sound and opens the list screen.
			if (list == null||list.size()==0) {
				showToast("暂时没有摇到任何用户");
			} else {
				completeShake();
				Intent intent = new Intent(getThis(),
						CircleShakeListActivity.class);
				// The ArrayList travels as a Serializable extra under the key "list", which
				// CircleShakeListActivity reads back with getSerializableExtra.
				intent.putExtra("list", list);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	public void completeShake() {
		// A new player is created on each call and releases itself in onCompletion once playback
		// ends.
		MediaPlayer playerCom = MediaPlayer.create(this, R.raw.complete);
		playerCom.setLooping(false);
		playerCom.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		playerCom.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mShakeListener.stop();
		// Only the pending runnable is removed; the flag stays true so that onResume posts it
		// again with a fresh 2000 ms delay.
		if (mShakePending) {
			mHandler.removeCallbacks(mShakeRunnable);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While a shake is still pending the listener stays stopped, because run() will start it;
		// otherwise listening resumes at once.
		if (mShakePending) {
			mHandler.postDelayed(mShakeRunnable, 2000);
		} else {
			mShakeListener.start();
		}
	}

	public void startAnim() { // 定义摇一摇动画动画

		// Each half first moves by half its own height over 1000 ms, then a second translation
		// offset by 1000 ms moves it the other way, giving a 2000 ms cycle that matches the
		// request delay; the top half goes up (-0.5) while the bottom goes down (+0.5).
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				-0.5f);
		mytranslateanimup0.setDuration(1000);
		TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mytranslateanimup1.setDuration(1000);
		mytranslateanimup1.setStartOffset(1000);
		animup.addAnimation(mytranslateanimup0);
		animup.addAnimation(mytranslateanimup1);
		mImgUp.startAnimation(animup);

		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mytranslateanimdn0.setDuration(1000);
		TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				-0.5f);
		mytranslateanimdn1.setDuration(1000);
		mytranslateanimdn1.setStartOffset(1000);
		animdn.addAnimation(mytranslateanimdn0);
		animdn.addAnimation(mytranslateanimdn1);
		mImgDn.startAnimation(animdn);
	}

	public void startVibrato() { // 播放音效并震动
		MediaPlayer player = MediaPlayer.create(this, R.raw.yyy);
		player.setLooping(false);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
		// The pattern waits 500 ms, vibrates 200 ms, pauses 500 ms and vibrates 200 ms; a repeat
		// index of -1 plays it once, and run() also cancels the vibrator when the delay ends.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
	}

	public void shake_activity_back(View v) {
		this.finish();
	}

	public void linshi(View v) {
		startAnim(); // 开始 摇一摇手掌动画
	}
	@Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mShakeListener!=null) {
        	mShakeListener.stop();
		}
        // Passing null removes every callback still queued on this handler, including a shake
        // runnable that is still waiting.
        mHandler.removeCallbacksAndMessages(null);
    }

}
