/*
 * Runs the answer module home screen: a banner carousel half the screen high, a product category
 * grid, and a search field that opens search history or takes speech input. onCreate builds the
 * views, shows banners and categories from the cache, then posts the banner request. Its reply (ID
 * 100) refreshes and re-caches the banners and then requests the categories (ID 101). The carousel
 * advances through a handler message loop that acts only on messages whose what equals
 * currentWhat, so touches can stop it and startScroll resumes it.
 */
package com.gardevik.app.module.answer.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.BannerBean;
import com.gardevik.app.beans.ProductClassifyBean;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.answer.adapter.ProductClassifyAdapter;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.MainBottomView;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.study.adapter.BannerAdapter;
import com.gardevik.app.util.Tool;
import com.gardevik.app.view.EditTextForSpeech;
import com.gardevik.app.view.speech.SpeechRecognitionListener;
import com.gardevik.app.view.speech.SpeechResultLister;
import com.gardevik.app.view.speech.VoiceToWord;

import frame.commom.CommonUtils;
import frame.http.bean.HttpResultBean;
import frame.imgtools.ImgShowUtil;
import frame.imgtools.ImgUtil;
import frame.util.Cache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 答疑模块主页
 * 
 * 
 */
public class AnswerAcivity extends BaseActivity implements SpeechResultLister {
	/** 底部标签 */
	private MainBottomView bottomView;

	/**
	 * Banner entries shown in the pager; each item's localImage holds the file path of its
	 * downloaded picture.
	 */
	private List<BannerBean> listBanner;
	private List<ProductClassifyBean> listProductClassifyBeans;
	private ViewPager viewPager;
	private LinearLayout banner_point;
	private FrameLayout answer_banner_main;
	/**
	 * Indicator dots, one per banner page, in the same order as banner_view_list.
	 */
	private ArrayList<ImageView> imageViews;
	private ProductClassifyAdapter productClassifyAdapter;

	/**
	 * viewPager轮播图
	 */
	private ArrayList<View> banner_view_list;

	/** banner */
	private boolean autoScroll = false;
	/**
	 * Delay in milliseconds between automatic page advances.
	 */
	private int scrollTime = 4000;
	/**
	 * Page the carousel last showed; onPageSelected keeps it in step with manual swipes.
	 */
	private int currentScreenIndex;
	/**
	 * Token used as the message what. Touching a banner increments it, so any message already
	 * queued with the old value is ignored by the handler.
	 */
	private int currentWhat = 0;

	private GridView grid_product;
	private EditTextForSpeech answer_main_search;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Stale messages with an old token, and messages that arrive after scrolling was
				// stopped, are dropped, which also ends their chain.
				if (autoScroll && currentWhat == msg.what) {
					// Wraps to the first page, e.g. 3 banners at index 2 gives 0. An empty or null
					// list throws here, and the catch clears autoScroll, ending the loop.
					currentScreenIndex = (currentScreenIndex + 1)
							% banner_view_list.size();
					scrollToScreen(currentScreenIndex);
					if (autoScroll) {
						// The message re-queues itself, giving one advance every scrollTime while
						// autoScroll stays true.
						handler.sendEmptyMessageDelayed(currentWhat, scrollTime);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				autoScroll = false;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer_main);
		initView();
		initData();
		setListener();
		// tongji
		if (MyApplication.loginUser != null) {
			// Usage statistics call, made only for a logged-in user; callback ID -1 matches no
			// case in successHC.
			HttpInterface.recordingUserOperate(3).connect(
					getThis(), -1);
		}
	}

	private void initView() {
		TopDefaultView topView = new TopDefaultView(getThis(),
				findViewById(R.id.gld_top));
		topView.initTop(null,
				getString(R.string.lab_answer));
		bottomView = new MainBottomView(getThis(),
				findViewById(R.id.gld_bottom));
		viewPager = (ViewPager) findViewById(R.id.banner_viewpager);

		banner_point = (LinearLayout) findViewById(R.id.banner_point);
		answer_banner_main = (FrameLayout) findViewById(R.id.answer_banner_main);

		grid_product = (GridView) findViewById(R.id.answer_main_product);
		// GridView默认focus在它的第一项上.失去focus
		grid_product.setFocusable(false);
		answer_main_search = (EditTextForSpeech) findViewById(R.id.answer_main_search);
		// 设置高度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(CommonUtils.getScreenWidth(this),
						CommonUtils.getScreenWidth(this) / 2));
		answer_banner_main.setLayoutParams(params);
	}

	private void initData() {

		/** 轮播 */
		listBanner = (List<BannerBean>) new Cache<BannerBean>()
				.get("answerbanner");
		if (listBanner != null) {
			refreshBannerData(1);
		}

		/** 产品分类数据 */
		listProductClassifyBeans = (List<ProductClassifyBean>) new Cache<ProductClassifyBean>()
				.get("listProductClassify");

		if (listProductClassifyBeans != null
				&& listProductClassifyBeans.size() > 0) {
			productClassifyAdapter = new ProductClassifyAdapter(this,
					listProductClassifyBeans);
			grid_product.setAdapter(productClassifyAdapter);
			productClassifyAdapter.notifyDataSetChanged();
		}

		// The banner request is posted rather than run inline, so it starts after onCreate
		// returns; its result arrives in successHC with ID 100.
		handler.post(new Runnable() {

			@Override
			public void run() {
				/** 轮播 */
				HttpInterface.getBannerData("2").connect(getThis(),
						100, "answerbanner");
			}
		});
	}

	private void setListener() {

		// Keeps the dots and currentScreenIndex in step with manual swipes, so the next automatic
		// advance continues from the page the user chose.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				changlePointState(index);
				currentScreenIndex = index;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Lifting the finger restarts auto scroll; returning false leaves the paging itself to the
		// ViewPager.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_UP:
					// 启动定时滚动
					startScroll();
					break;
				default:
					break;
				}
				return false;
			}
		});

		answer_main_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jump(AnswerSearchHistory.class);
			}
		});

		answer_main_search
				.setSeechRecognitionListener(new SpeechRecognitionListener() {

					@Override
					public void speechBegin() {
						// Each press creates a new recognizer; its result comes back to
						// speechResultSuccess or speechResultError on this activity.
						VoiceToWord voice = new VoiceToWord(AnswerAcivity.this,
								"YOUR_SPEECH_APP_ID",
								AnswerAcivity.this);
						voice.GetWordFromVoice();
					}
				});

	}

	@Override
	public void speechResultSuccess(String result) {
		// An empty result is ignored; any other text opens the search result screen with that text
		// as searchContent.
		if (!"".equals(result)) {
			jump(AnswerSearchResult.class, "searchContent", result);
		}
	}

	@Override
	public void speechResultError(String errorMsg) {
	}

	/**
	 * The order matters: the pages must exist before the dots are built from their count, and the
	 * dots must exist before the first one is highlighted.
	 */
	private void refreshBannerData(int flag) {
		initPagerChild(flag);
		initPointLayout();
		changlePointState(0);
		startScroll();
	}

	/**
	 * 控制viewPager滚动
	 */
	public void scrollToScreen(int currentScreenIndex) {
		// Setting the item also fires onPageSelected, which updates the dots and
		// currentScreenIndex.
		viewPager.setCurrentItem(currentScreenIndex);
	}

	private void initPagerChild(int flag) {
		banner_view_list = new ArrayList<View>();
		try {
			for (int i = 0; i < listBanner.size(); i++) {
				final BannerBean bean = listBanner.get(i);
				ImageView imageView = new ImageView(this);
				// The touch listener pauses auto scroll; the click listener keeps this index to
				// look up the banner's link.
				imageView.setOnTouchListener(new BannerImageTouchListener());
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setOnClickListener(new BannerImageClickListener(i));

				// Flag 1 loads the image from the cached local file; flag 2 loads it from the
				// image URL.
				if (flag == 1) {
					imageView.setImageDrawable(ImgUtil.fileToDrawable(getThis(),
							bean.getLocalImage()));
				} else if (flag == 2) {
					ImgShowUtil imgShowUtil = new ImgShowUtil(
							bean.getImgurl(), "answerbanner" + i);
					imgShowUtil.setCoverDownCompressWidth(imageView, -1, -1);
				}

				banner_view_list.add(imageView);
				// The adapter is replaced after each image, so after the last pass it holds the
				// whole list and the pager sits on page 0. An exception ends the loop, leaving the
				// pages built so far.
				viewPager.setAdapter(new BannerAdapter(banner_view_list));
				viewPager.setCurrentItem(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class BannerImageTouchListener implements View.OnTouchListener {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			// Pressing stops scrolling and bumps the token, which invalidates the message already
			// queued; moving only stops it. Returning false still lets the click fire.
			case MotionEvent.ACTION_DOWN:
				// 停止定时滚动
				autoScroll = false;
				currentWhat++;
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

	private class BannerImageClickListener implements View.OnClickListener {
		private int position;

		public BannerImageClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Opens the banner's link in the default browser; a null or empty link does nothing.
			String link = listBanner.get(position).getLink();
			if (null != link && !"".equals(link)) {
				Tool.jumpDefaultBrowser(getThis(), link);
			}
		}
	}

	/**
	 * 启动自动滚动
	 */
	public void startScroll() {
		// Does nothing while autoScroll is already true, so calls from onResume, ACTION_UP and
		// refreshes add no message while a chain is running.
		if (autoScroll == false) {
			autoScroll = true;
			// 定时滚动
			handler.sendEmptyMessageDelayed(currentWhat, scrollTime);
		}
	}

	/**
	 * 初始化焦点布局
	 */
	private void initPointLayout() {
		banner_point.removeAllViews();
		imageViews = new ArrayList<ImageView>();
		// One dot per page, each with 10 px side margins; the old dots are removed first so a
		// refresh does not duplicate them.
		for (int i = 0; i < banner_view_list.size(); i++) {
			ImageView imageView = new ImageView(getThis());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			banner_point.addView(imageView, layoutParams);
			imageViews.add(imageView);
		}
	}

	/**
	 * 改变焦点状态
	 */
	private void changlePointState(int index) {
		// Does nothing before the dots exist; otherwise only the dot at index gets the focused
		// image.
		if (imageViews != null) {
			for (int i = 0; i < imageViews.size(); i++) {
				if (i != index) {
					imageViews.get(i).setImageResource(R.drawable.indicator);
				} else {
					imageViews.get(index).setImageResource(
							R.drawable.indicator_focused);
				}
			}
		}
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		JSONObject json = result.getJSONObject();
		if (null != json) {
			// 请求是否成功
			int ret = json.optInt("ret");
			if (ret != 0) {
				String msg = json.optString("msg");
				showToast("" + msg);
			}

			switch (callBackID) {
			case 100:
				List<BannerBean> netListBanner = JsonUtil
						.getBannerData(json);

				if (netListBanner != null && netListBanner.size() > 0) {
					// The cached list is replaced when the sizes differ, or at the first item
					// whose URL is null or changed or whose local file is missing. For example, 3
					// cached and 3 new banners with item 1's URL changed replace everything at i=1
					// and stop the scan.
					if (listBanner != null
							&& listBanner.size() == netListBanner.size()) {
						for (int i = 0; i < netListBanner.size(); i++) {
							String imgUrl = netListBanner.get(i).getImgurl();
							if (imgUrl == null
									|| !(netListBanner.get(i).getImgurl())
											.equals(listBanner.get(i)
													.getImgurl())) {
								listBanner = netListBanner;
								refreshBannerData(2);

								for (BannerBean bean : listBanner) {
									// Each image is downloaded and its local path saved, so the
									// next start can show it from the cache with flag 1.
									bean.setLocalImage(ImgUtil.downImg(
											bean.getImgurl(), false));
								}
								Cache.put("answerbanner", listBanner);
								break;
							}

							File file = new File(listBanner.get(i)
									.getLocalImage());
							if (!file.exists()) {
								listBanner = netListBanner;
								refreshBannerData(2);

								for (BannerBean bean : listBanner) {
									bean.setLocalImage(ImgUtil.downImg(
											bean.getImgurl(), false));
								}
								Cache.put("answerbanner", listBanner);
								break;
							}
						}
					} else {
						listBanner = netListBanner;
						refreshBannerData(2);

						for (BannerBean bean : listBanner) {
							bean.setLocalImage(ImgUtil.downImg(
									bean.getImgurl(), false));
						}
						Cache.put("answerbanner", listBanner);
					}
				}
				// Categories are requested only after the banner reply, which chains the two
				// requests.
				HttpInterface.getProductClassify().connect(getThis(),
						101,
						"getProductClassify");
				break;
			case 101:
				listProductClassifyBeans = JsonUtil
						.getProductClassifyData(json);

				// A non-empty category list replaces both the grid and the cache; an empty one
				// keeps what the cache showed.
				if (listProductClassifyBeans.size() > 0) {
					productClassifyAdapter = new ProductClassifyAdapter(this,
							listProductClassifyBeans);
					grid_product.setAdapter(productClassifyAdapter);
					productClassifyAdapter.notifyDataSetChanged();

					Cache.put("listProductClassify", listProductClassifyBeans);
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onResume() {
		// Marks the third bottom tab as current and resumes auto scroll on each return to the
		// screen.
		bottomView.checkBtn(bottomView.btn3);
		startScroll();
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed here and handled by doback.
			doback();
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		// 移除轮播消息
		if (null != handler) {
			// Only queued messages with the current token are removed; the handler already ignores
			// messages with older tokens.
			handler.removeMessages(currentWhat);
		}
		super.onDestroy();
	}

}
