/*
 * Study home screen: four entry tiles open the training, lecture and course screens, and a banner
 * carousel at the top shows adverts. Banner data is first read from the "studybanner" cache so
 * something shows at once, then requested from the server with callback ID 100. successHC replaces
 * the list and re-downloads images only when the count, an image URL or a cached local file
 * differs. Auto-scroll runs as a chain of delayed Handler messages whose what equals currentWhat.
 * Touching a banner stops the chain and bumps currentWhat so that any pending message is ignored,
 * and lifting a finger off the pager restarts it.
 */
package com.gardevik.app.module.study.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.BannerBean;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.MainBottomView;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.study.adapter.BannerAdapter;
import com.gardevik.app.module.train.activity.TrainingActivity;
import com.gardevik.app.util.Tool;

import frame.commom.CommonUtils;
import frame.http.bean.HttpResultBean;
import frame.imgtools.ImgShowUtil;
import frame.imgtools.ImgUtil;
import frame.util.Cache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StudyActivity extends BaseActivity implements View.OnClickListener {

	private MainBottomView bottomView;
	private TopDefaultView topView;
	private RelativeLayout siteTraining;
	private RelativeLayout courseWarn;
	private RelativeLayout study_market;
	private RelativeLayout courseEvaluate;
	private ViewPager viewPager;
	private LinearLayout banner_point;
	private FrameLayout study_banner_main;
	private ArrayList<ImageView> imageViews;// 小圆点图片的集合
	private ArrayList<View> banner_view_list;
	/**
	 * True while a scroll message chain is expected; startScroll posts only when this is false,
	 * which keeps a single chain running.
	 */
	private boolean autoScroll = false;
	/**
	 * In int arithmetic this is 3000, then 12000, then 4000 ms between pages.
	 */
	private int scrollTime = 3 * 1000 * 4 / 3; // 自动滑动时间的间隔
	private int currentWhat = 0; // 自动滚动消息的标识，触摸时递增，使之前发出的消息失效
	private int currentScreenIndex; // 当前的页面索引

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_study_main);
		initView();
		initData();
		setListener();
		if (MyApplication.loginUser != null) {
			HttpInterface.recordingUserOperate(2).connect(getThis(), -1);
		}
	}

	private void initView() {
		bottomView = new MainBottomView(getThis(), findViewById(R.id.gld_bottom));

		topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(null, getString(R.string.main_lab_study), R.drawable.gld_study_cc_icon);

		siteTraining = (RelativeLayout) findViewById(R.id.siteTraining);
		courseWarn = (RelativeLayout) findViewById(R.id.courseWarn);
		study_market = (RelativeLayout) findViewById(R.id.study_market);

		viewPager = (ViewPager) findViewById(R.id.banner_viewpager);
		banner_point = (LinearLayout) findViewById(R.id.banner_point);
		study_banner_main = (FrameLayout) findViewById(R.id.study_banner_main);
		courseEvaluate = (RelativeLayout) findViewById(R.id.courseEvaluate);

		// The banner is as tall as half the screen width, e.g. 1080 px wide gives 540 px tall.
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(CommonUtils.getScreenWidth(this),
				CommonUtils.getScreenWidth(this) / 2));
		study_banner_main.setLayoutParams(topParams);
	}

	/**
	 * Shared by the cache load, the network callback and the click listeners; each
	 * BannerImageClickListener indexes into it by its fixed position.
	 */
	private List<BannerBean> listBanner;

	private void initData() {
		// 首先读取本地缓存，有缓存数据将缓存数据更新
		listBanner = (List<BannerBean>) new Cache<Object>().get("studybanner");
		if (listBanner != null) {
			// Flag 1 builds each page from the bean's local image file instead of its URL.
			refreshBannerData(1);
		}
		// Posting defers the request to a later message on the main thread, after onCreate has
		// finished and the cached banner is set up.
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Callback ID 100 routes the response to the banner case in successHC.
				HttpInterface.getBannerData("1").connect(getThis(), 100, "studybanner");
			}
		});
	}

	private void setListener() {
		siteTraining.setOnClickListener(this);
		courseWarn.setOnClickListener(this);
		study_market.setOnClickListener(this);
		courseEvaluate.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 每次播放到哪一张图面，都会回调此方法，所以ImageView小圆点就再此计算
				changlePointState(position);
				currentScreenIndex = position;// 赋值当前页面的索引
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_UP:
					// Restarts only when a touch on a banner image cleared autoScroll; returning
					// false still lets the pager handle the swipe.
					if (!autoScroll) {
						startScroll();
					}
					break;
				}
				return false;
			}

		});
		topView.rifhtImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.siteTraining:
			jump(TrainingActivity.class,"entry","siteTraining");
			break;
		case R.id.study_market:
			jump(ConferenceLectureActivity.class);
			break;
		case R.id.courseWarn:
			// The same screen opens in view 1 here and in view 2 for the evaluate tile.
			jump(CourseActivity.class, "course_show_view", 1);
			break;
		case R.id.courseEvaluate:
			jump(CourseActivity.class, "course_show_view", 2);
			break;
		}
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		JSONObject json = result.getJSONObject();
		if (json != null) {
			int ret = json.optInt("ret");
			// A non-zero ret shows the server message as a toast, but processing still continues
			// into the switch.
			if (ret != 0) {
				showToast("" + json.optString("msg"));
			}
			switch (callBackID) {
			case 100:// 更新广告
				List<BannerBean> netListBanner = JsonUtil.getBannerData(json);
				if (netListBanner != null && netListBanner.size() > 0) {
					// 判断缓存数据和网络数据是否一致，不一致也要重新下载图片，刷新界面也要重新刷新
					if (listBanner == null || listBanner.size() != netListBanner.size()) {
						listBanner = netListBanner;
						// Flag 2 loads the pages from URLs; the loop after it stores each
						// downloaded local path so that the cached list works with flag 1 on the
						// next start.
						refreshBannerData(2);
						for (BannerBean bean : listBanner) {
							String url = bean.getImgurl();
							bean.setLocalImage(ImgUtil.downImg(url, false));
						}
						Cache.put("studybanner", listBanner);
					} else {
						// With the same count, items are compared by index; the first difference
						// triggers one full refresh and then a break.
						for (int i = 0; i < netListBanner.size(); i++) {
							String url = netListBanner.get(i).getImgurl();
							// 广告地址为空或与缓存不一致时，重新加载网络数据
							if (url == null || !netListBanner.get(i).getImgurl().equals(listBanner.get(i).getImgurl())) {
								listBanner = netListBanner;
								refreshBannerData(2);
								for (BannerBean bean : listBanner) {
									url = bean.getImgurl();
									bean.setLocalImage(ImgUtil.downImg(url, false));
								}
								Cache.put("studybanner", listBanner);
								break;
							} else { // 如果广告图片的本地文件已被删除
								// Even with a matching URL, the list is refreshed when the cached
								// image file no longer exists on disk.
								File file = new File(listBanner.get(i).getLocalImage());
								if (!file.exists()) {
									listBanner = netListBanner;
									refreshBannerData(2);
									for (BannerBean bean : listBanner) {
										url = bean.getImgurl();
										bean.setLocalImage(ImgUtil.downImg(url, false));
									}
									Cache.put("studybanner", listBanner);
									break;
								}
							}
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Pages must be built first, because initPointLayout creates one dot per entry in
	 * banner_view_list.
	 */
	private void refreshBannerData(int imageFlag) {
		initPagerChild(imageFlag);
		initPointLayout();
		changlePointState(0);// 启动后，默认显示0位置点的广告
		startScroll();
	}

	// 创建Viewpager里面广告的List集合
	private void initPagerChild(int imageFlag) {
		// Exceptions inside the loop are caught, so the pages added before a failure remain.
		banner_view_list = new ArrayList<View>();
		try {
			ImageView imageView;
			for (int i = 0; i < listBanner.size(); i++) {
				BannerBean bean = listBanner.get(i);
				imageView = new ImageView(this);
				imageView.setOnTouchListener(new BannerImageTouchListener());
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setOnClickListener(new BannerImageClickListener(i));
				if (imageFlag == 1) {
					imageView.setImageDrawable(ImgUtil.fileToDrawable(getThis(), bean.getLocalImage()));
				} else if (imageFlag == 2) {
					new ImgShowUtil(bean.getImgurl(), "studybanner").setCoverDownCompressWidth(imageView, -1, -1);
				}
				banner_view_list.add(imageView);
				viewPager.setAdapter(new BannerAdapter(banner_view_list));
				viewPager.setCurrentItem(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 初始化小园点所在布局
	private void initPointLayout() {
		// Clears the dots from a previous refresh so they don't accumulate.
		banner_point.removeAllViews();
		imageViews = new ArrayList<ImageView>();
		ImageView imageView;
		for (int i = 0; i < banner_view_list.size(); i++) {
			imageView = new ImageView(getThis());
			android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			banner_point.addView(imageView, layoutParams);
			imageViews.add(imageView);
		}
	}

	// 每次切换一个新的广告都要修改所有的小原点，哪个是选中的，哪个时没有选中的
	private void changlePointState(int index) {
		if (imageViews != null) {
			for (int i = 0; i < imageViews.size(); i++) {
				// Only the matching index is focused; an index outside the range leaves every dot
				// unfocused.
				if (i != index) {
					imageViews.get(i).setImageResource(R.drawable.indicator);
				} else {
					imageViews.get(index).setImageResource(R.drawable.indicator_focused);
				}
			}
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				/*
				 * 用户触摸广告图片时停止自动滚动，松手后再重新开始滚动
				 */
				if (autoScroll && currentWhat == msg.what) {// 现在是可以滚动状态，还有就是这个消息是我需要的
					if (banner_view_list == null || banner_view_list.isEmpty()) {
						autoScroll = false;
						return;
					}
					// Wraps around: with 3 pages, index 2 gives (2 + 1) % 3 = 0.
					currentScreenIndex = (currentScreenIndex + 1) % banner_view_list.size();// 循环取下一页的索引
					scrollToScreen(currentScreenIndex);
					if (autoScroll) {
						// Each handled message schedules exactly one successor, which keeps the
						// chain going until autoScroll is cleared.
						handler.sendEmptyMessageDelayed(currentWhat, scrollTime);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	// 给ViewPager上面的广告图片注册触摸监听
	private class BannerImageTouchListener implements View.OnTouchListener {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				autoScroll = false;
				// Any message already queued carries the old value, so handleMessage drops it even
				// if scrolling restarts before it fires.
				currentWhat += 1; // 可以防止用户快速滑动又使得Viewpager自动滚动的效果
				break;
			case MotionEvent.ACTION_MOVE:
				autoScroll = false;
				break;
			default:
				break;
			}
			return false;
		}

	}

	// 轮播图的广告的点击事件
	private class BannerImageClickListener implements View.OnClickListener {

		private int position;

		public BannerImageClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The position was fixed when the page was created; a null or empty link does nothing.
			String url = listBanner.get(position).getLink();
			if (url != null && !"".equals(url)) {
				Tool.jumpDefaultBrowser(getThis(), url);
			}
		}
	}

	public void startScroll() {
		if (!autoScroll) {
			autoScroll = true;
			// The message is tagged with the current currentWhat so that handleMessage accepts it.
			handler.sendEmptyMessageDelayed(currentWhat, scrollTime);
		}
	}

	public void scrollToScreen(int which) {
		viewPager.setCurrentItem(which);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isEnd = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is passed to doback and reported as consumed.
			doback();
			isEnd = true;
			break;
		default:
			isEnd = super.onKeyDown(keyCode, event);
			break;
		}
		return isEnd;
	}

	@Override
	protected void onResume() {
		super.onResume();
		bottomView.checkBtn(bottomView.btn2);
		// Resuming restarts a chain that a touch may have stopped.
		if (!autoScroll) {
			startScroll();
		}
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Removes only messages tagged with the current what; older ones are already filtered
			// out in handleMessage.
			handler.removeMessages(currentWhat);
		}
		super.onDestroy();
	}
}
