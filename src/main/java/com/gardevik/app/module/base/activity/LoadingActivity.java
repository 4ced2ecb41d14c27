/*
 * Splash screen that, when online, fetches advert images and shows a randomly chosen one, and
 * otherwise shows a bundled image; after about three seconds it sends message 333 to move on.
 * Message 333 opens ShowHelpActivity while the stored flag isF is true or unset, and otherwise
 * NetCourseMainActivity. Tapping the advert stops the automatic move and opens its page in
 * WebViewActivity; returning from that page triggers 333 instead. The timer thread and the
 * activity share count and isAutoJump, and onDestroy cancels the timer and frees the locally
 * loaded bitmap.
 */
package com.gardevik.app.module.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.gardevik.app.R;
import com.gardevik.app.beans.AdvertBean;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.circle.activity.WebViewActivity;
import com.gardevik.app.module.course.network.activity.NetCourseMainActivity;
import com.gardevik.app.util.FinalBitmap;
import com.tencent.open.utils.Util;

import frame.http.bean.HttpResultBean;
import frame.imgtools.ImgUtil;
import frame.util.LocalStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 *  加载界面
 *
 */
public class LoadingActivity extends BaseActivity {

	private ImageView loadingImg;
	
	/**
	 * Index of the advert on screen; it stays -1 until successHC picks one, and taps are ignored
	 * while it is -1.
	 */
	private int randIndex = -1;
	private boolean isAutoJump = true;
	
	private List<AdvertBean> listAdvertBeans = new ArrayList<AdvertBean>();
	
	/**
	 * Created with the activity on the main thread, so the navigation for message 333 runs on the
	 * UI thread even when the Timer thread sends it.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) 
			{
			case 333:
				
				// isF defaults to true, so a first launch with nothing stored goes to the help
				// screen.
				if(LocalStore.getBoolean("isF", true))
				{
					Intent intent = new Intent(LoadingActivity.this, ShowHelpActivity.class);
					startActivity(intent);
					finish1();
				}
				else 
				{
					Intent intent = new Intent(LoadingActivity.this, NetCourseMainActivity.class);
					startActivity(intent);
					finish1();
				}
				
				break;
		
			default:
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean isOver = true;
		switch (keyCode) {
		// Back sets the doClose flag and returns to StartActivity with the close extra. CLEAR_TOP
		// with SINGLE_TOP reuses an existing StartActivity rather than stacking a new one, and
		// returning true consumes the key.
		case KeyEvent.KEYCODE_BACK:
			LocalStore.putBoolean("doClose", true);
			Intent intent = new Intent(getThis(),StartActivity.class);
			intent.putExtra("close", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish1();
			break;
			
		default:
			isOver = super.onKeyDown(keyCode, event);
			break;
		}
		return isOver;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_loading);
		loadingImg = (ImageView) findViewById(R.id.loadingImg);
		// Each launch syncs the server clock kept by frame.receiver.TimerReceiver.
		sendBroadcast(new Intent("frame.getservicetime").setPackage(getPackageName()));
		if(Util.checkNetWork(this))
		{
			HttpInterface.getLoadingImg("3").connect(getThis(), 100, "getLoadingImg");
			loadingImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					if(randIndex == -1)
						return;
					
					if(listAdvertBeans != null && listAdvertBeans.size() > randIndex)
					{
						isAutoJump = false;
						String url = listAdvertBeans.get(randIndex).getAdvert();
						Intent intent = new Intent(LoadingActivity.this, WebViewActivity.class);
						intent.putExtra("url", url);
						startActivityForResult(intent,100);
					}
					
				}
			});
		}
		else
		{
			bitmap = ImgUtil.idToBitmap(getResources(), R.drawable.gld_img_loading, -1, -1);
			loadingImg.setImageBitmap(bitmap);
		}
		// With count at 3 the timer ticks at 0, 1, 2 and 3 seconds, taking count to 2, 1, 0 and
		// -1. The last tick stops the timer and navigates, so the splash lasts about three
		// seconds.
		count = 3;
		startTime();
		
	}
	Bitmap bitmap;
	@Override
	public void successHC(HttpResultBean result, int callBackID)
	{
		JSONObject json = result.getJSONObject();
		if(json != null)
		{
			switch (callBackID) 
			{
			// Matches the callback id passed to connect in onCreate.
			case 100:
				listAdvertBeans = JsonUtil.getAdverts(json);
				if(listAdvertBeans != null && listAdvertBeans.size() >0)
				{
					Random r = new Random();
					randIndex = r.nextInt(listAdvertBeans.size());
					// The picture path from the server is appended to the fixed host prefix.
					FinalBitmap.create(this).display(loadingImg, "http://gmsa.example"+listAdvertBeans.get(randIndex).getPicture());
				}
				else
				{
					bitmap = ImgUtil.idToBitmap(getResources(), R.drawable.gld_img_loading, -1, -1);
					loadingImg.setImageBitmap(bitmap);
				}
				break;

			default:
				break;
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (time!=null) {
			time.cancel();
			time =null;
		}
		// The view is cleared before recycling so it never draws a recycled bitmap. Only the
		// bundled-image bitmap lives in this field; the advert image is loaded into the view by
		// FinalBitmap.
		loadingImg.setImageBitmap(null);
		
		if(bitmap != null && !bitmap.isRecycled())
		{
			bitmap.recycle();
		}
	}
	
	int count = 2;
	public Timer time = null;
	public void startTime() {
		if(time!=null) {
			time.cancel();
			time = null;
		}
		time = new Timer();
		time.schedule(new TimerTask() {
			
			@Override
			public void run() {
				count--;
				if(count<0) {
					time.cancel();
					// isAutoJump is false after an advert tap, so the countdown ends without
					// navigating and onActivityResult moves on instead.
					if(isAutoJump)
						handler.sendEmptyMessage(333);
				}
			}
		}, 0,1000L);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) 
		{
		case 100:
			
			handler.sendEmptyMessage(333);
			
			break;

		default:
			break;
		}
	}
}
