/*
 * Course page with a video player, three tab fragments and buy, collect and download buttons; a
 * guest is sent to login instead. onCreate adds the fragments and requests the course detail
 * (100). That reply fills the header and fragments, asks for the balance (101) when the course is
 * not bought, and may resume a recent video. Buying goes through the pay popup to payEvent, which
 * creates an order (103). The order reply deducts balance (104), opens the Alipay page or fetches
 * WeChat pay parameters. Confirmed purchases call initData again to reload the bought state.
 */
package com.gardevik.app.module.course.network.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.NetCourseCatalogBean;
import com.gardevik.app.beans.NetCourseDetailBean;
import com.gardevik.app.beans.ObjectResult;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.course.network.fragment.NetCourseCatalogFragment;
import com.gardevik.app.module.course.network.fragment.NetCourseParamFragment;
import com.gardevik.app.module.course.network.fragment.NetCourseSummaryFragment;
import com.gardevik.app.module.user.activity.LoginActivity;
import com.gardevik.app.util.Tool;
import com.gardevik.app.util.ViewUtils;
import com.gardevik.app.view.popup.PayTypeSelectPopup;
import com.gardevik.app.wxapi.WXPay;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import org.json.JSONObject;

/**
 * 网络课程详情：简介、目录（播放）、参数，收藏、购买、下载
 */
public class NetCourseDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Anchor for the pay and download popups.
	 */
	private View rootView;
	private VideoView vv_netcourse_play;
	private TextView tv_netcourse_name, tv_netcourse_price;
	private Button btn_netcourse_buy, btn_netcourse_collect, btn_netcourse_download;
	private NetCourseSummaryFragment summaryFragment;
	private NetCourseCatalogFragment catalogFragment;
	private NetCourseParamFragment paramFragment;

	/**
	 * 0 when the extra is missing; the detail request then sends "0".
	 */
	private int courseId;
	private boolean isFromNearTime;
	private String videoId;
	private NetCourseDetailBean netCourseDetailBean;
	/**
	 * Null until a node is played; reStartPlay uses it to tell whether anything was playing.
	 */
	private NetCourseCatalogBean playCatalogBean;// 当前播放的节点
	/**
	 * Stays 0 unless a balance reply (101) reports success.
	 */
	private double balance;
	/**
	 * Saved by payEvent so the order reply (103) knows which payment step comes next.
	 */
	private int payType;// 0余额 1支付宝 2微信
	/**
	 * Built in payEvent from the user id, the course id and the current time in ms, joined by
	 * underscores. The balance deduction reuses it to charge that same order.
	 */
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checked before setContentView, so a guest gets no views and no requests.
		if (MyApplication.loginUser == null) {
			jump(LoginActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.activity_netcourse_detail);
		initView();
		courseId = getIntent().getIntExtra("courseId", 0);
		isFromNearTime = getIntent().getBooleanExtra("isFromNearTime", false);
		videoId = getIntent().getStringExtra("videoId");
		initData();
	}

	private void initView() {
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "课程详情");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		rootView = findViewById(R.id.ll_netcourse_detail_root);
		vv_netcourse_play = (VideoView) findViewById(R.id.vv_netcourse_play);
		vv_netcourse_play.setMediaController(new MediaController(this));
		tv_netcourse_name = (TextView) findViewById(R.id.tv_netcourse_name);
		tv_netcourse_price = (TextView) findViewById(R.id.tv_netcourse_price);
		btn_netcourse_buy = (Button) findViewById(R.id.btn_netcourse_buy);
		btn_netcourse_collect = (Button) findViewById(R.id.btn_netcourse_collect);
		btn_netcourse_download = (Button) findViewById(R.id.btn_netcourse_download);
		btn_netcourse_buy.setOnClickListener(this);
		btn_netcourse_collect.setOnClickListener(this);
		btn_netcourse_download.setOnClickListener(this);
		findViewById(R.id.tv_netcourse_summary).setOnClickListener(this);
		findViewById(R.id.tv_netcourse_catalog).setOnClickListener(this);
		findViewById(R.id.tv_netcourse_param).setOnClickListener(this);

		summaryFragment = new NetCourseSummaryFragment();
		catalogFragment = new NetCourseCatalogFragment();
		paramFragment = new NetCourseParamFragment();
		// All three fragments share one container and are added in one transaction, leaving only
		// the catalog visible at start.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_netcourse_fragment, summaryFragment)
				.add(R.id.fl_netcourse_fragment, catalogFragment)
				.add(R.id.fl_netcourse_fragment, paramFragment)
				.hide(summaryFragment).hide(paramFragment).commit();
	}

	private void initData() {
		showMyProgressDialog("getCourseDetail");
		HttpInterface.getCourseDetail(courseId + "").connect(getThis(), 100, "getCourseDetail");
	}

	/**
	 * Hides all three and then shows one, so exactly one tab is visible whatever was shown before.
	 */
	private void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().hide(summaryFragment)
				.hide(catalogFragment).hide(paramFragment).show(fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_netcourse_summary:
			showFragment(summaryFragment);
			break;
		case R.id.tv_netcourse_catalog:
			showFragment(catalogFragment);
			break;
		case R.id.tv_netcourse_param:
			showFragment(paramFragment);
			break;
		case R.id.btn_netcourse_collect:
			HttpInterface.collectioncourse(courseId + "").connect(getThis(), 102, "collectioncourse");
			break;
		case R.id.btn_netcourse_buy:
			// Buy and download do nothing until the detail reply (100) has set
			// netCourseDetailBean.
			if (netCourseDetailBean != null) {
				// Playback pauses while the popup is open; reStartPlay resumes it.
				vv_netcourse_play.pause();
				PayTypeSelectPopup payTypeSelectPopup = new PayTypeSelectPopup(this,
						netCourseDetailBean.getCourse().getBuyPrice(), balance,
						netCourseDetailBean.getCourse().getName(), rootView);
				payTypeSelectPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
				ViewUtils.setParentView(this, payTypeSelectPopup);
			}
			break;
		case R.id.btn_netcourse_download:
			if (netCourseDetailBean != null) {
				NetCourseDownload netCourseDownload = new NetCourseDownload(this,
						netCourseDetailBean, catalogFragment.getListNetCourseCatalogBeans());
				netCourseDownload.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			}
			break;
		}
	}

	/**
	 * 点击目录节点：免费或已购买才播放
	 */
	public void playVideoNode(NetCourseCatalogBean netCourseCatalogBean) {
		// Only nodes with isfree 2 are locked for a course that is not bought; any other value
		// plays.
		if (netCourseCatalogBean.getIsfree() == 2 && !netCourseDetailBean.isIsok()) {
			showToast("购买后才可观看");
		} else {
			initPlayInfo(netCourseCatalogBean);
		}
	}

	/**
	 * 播放节点视频（CC视频经本地DRMServer播放），记录播放次数
	 */
	public void initPlayInfo(NetCourseCatalogBean netCourseCatalogBean) {
		playCatalogBean = netCourseCatalogBean;
		// The catalog is told which node plays, by its video url, before playback starts.
		catalogFragment.notifyPlayPosition(netCourseCatalogBean.getVideoUrl());
		tv_netcourse_name.setText(netCourseCatalogBean.getVideoName());
		vv_netcourse_play.setVideoURI(Uri.parse("http://127.0.0.1:"
				+ MyApplication.getInstance().getDrmServerPort() + "/?videoid="
				+ Uri.encode(netCourseCatalogBean.getVideoUrl())));
		vv_netcourse_play.start();
		// The reply arrives with callback id -1, which no case in successHC matches, so only the
		// dialog dismissal and null check run.
		HttpInterface.addPlayertimes(courseId + "", netCourseCatalogBean.getVideoUrl()).connect(getThis(), -1);
	}

	/**
	 * 支付弹框关闭后继续播放
	 */
	public void reStartPlay() {
		if (playCatalogBean != null) {
			vv_netcourse_play.start();
		}
	}

	/**
	 * 购买课程：0余额 1支付宝 2微信
	 */
	public void payEvent(int payType) {
		this.payType = payType;
		double price = netCourseDetailBean.getCourse().getBuyPrice();
		String courseName = netCourseDetailBean.getCourse().getName();
		orderId = MyApplication.loginUser.getId() + "_" + courseId + "_" + System.currentTimeMillis();
		showMyProgressDialog("createByOrder");
		// Alipay and WeChat add a channel code ("50000" or "60000"); the balance order sends none.
		// All three use callback 103.
		switch (payType) {
		case 0:
			HttpInterface.createByOrder(orderId, price, 0, price, courseId, courseName).connect(getThis(), 103, "createByOrder");
			break;
		case 1:
			HttpInterface.createByOrder(orderId, price, 0, price, courseId, courseName, "50000").connect(getThis(), 103, "createByOrder");
			break;
		case 2:
			HttpInterface.createByOrder(orderId, price, 0, price, courseId, courseName, "60000").connect(getThis(), 103, "createByOrder");
			break;
		}
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		// Every reply closes the dialog first, so the chained deduction (104) opens its own
		// dialog.
		dismissDialog();
		JSONObject json = result.getJSONObject();
		if (json == null) {
			showToast(getString(R.string.neterror));
			return;
		}
		switch (callBackID) {
		case 100:// 课程详情
			ObjectResult<NetCourseDetailBean> resultDetail = JsonUtil.getNetCourseDetail(json);
			// A failed parse shows the network error; a parse with no data shows the server's
			// message.
			if (resultDetail == null || resultDetail.getData() == null) {
				showToast(resultDetail == null ? getString(R.string.neterror) : resultDetail.getMessage());
				break;
			}
			netCourseDetailBean = resultDetail.getData();
			tv_netcourse_name.setText(netCourseDetailBean.getCourse().getName());
			tv_netcourse_price.setText("￥" + netCourseDetailBean.getCourse().getBuyPrice() + "元");
			// The buy button stays hidden for a bought course. Only the balance reply (101) shows
			// it, so it appears once the balance is known.
			btn_netcourse_buy.setVisibility(View.GONE);
			if (!netCourseDetailBean.isIsok()) {// 未购买：查询余额后可购买
				HttpInterface.getUserBankMoney().connect(getThis(), 101, "getUserBankMoney");
			}
			if ("1".equals(netCourseDetailBean.getCourse().getIsFav())) {
				btn_netcourse_collect.setText("已收藏");
			}
			summaryFragment.initData(netCourseDetailBean);
			catalogFragment.initData(netCourseDetailBean);
			paramFragment.initData(netCourseDetailBean);
			// The flag is cleared first, so a reload after purchase does not jump back to that
			// video.
			if (isFromNearTime) {// 最近学习进入，继续播放上次的视频
				isFromNearTime = false;
				catalogFragment.playVideoWithVideoId(videoId);
			}
			break;
		case 101:// 余额
			// A failed balance call leaves balance unchanged (0 at first), but the buy button is
			// still shown.
			if (json.optBoolean("success")) {
				balance = json.optDouble("entity");
			}
			btn_netcourse_buy.setVisibility(View.VISIBLE);
			break;
		case 102:// 收藏
			if (json.optBoolean("success")) {
				btn_netcourse_collect.setText("已收藏");
				showToast("收藏成功");
			} else {
				showToast("" + json.optString("message"));
			}
			break;
		case 103:// 创建订单
			if (json.optInt("ret") != 0) {
				showToast("" + json.optString("msg"));
				break;
			}
			final String pay_url = json.optString("pay_url");
			// Uses the payType stored by the latest payEvent call.
			switch (payType) {
			case 0:
				showMyProgressDialog("deductBankMoney");
				// Charges the listed buy price against the orderId of the order just created.
				HttpInterface.deductBankMoney(netCourseDetailBean.getCourse().getBuyPrice() + "", orderId)
						.connect(getThis(), 104, "deductBankMoney");
				break;
			case 1:
				if (pay_url != null && !"".equals(pay_url)) {
					Intent alipayIntent = new Intent(this, NetCourseAlipayWebActivity.class);
					alipayIntent.putExtra("from_flag", 0);
					alipayIntent.putExtra("pay_url", pay_url);
					// Opened with request code 100; onActivityResult reloads the course when this
					// page returns result 101.
					startActivityForResult(alipayIntent, 100);
				}
				break;
			case 2:
				if (pay_url != null && !"".equals(pay_url)) {
					// The pay parameters are fetched off the UI thread, and WeChat is opened on it.
					new Thread() {
						@Override
						public void run() {
							final byte[] buf = Tool.httpGet(pay_url);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// A null or empty body skips the pay sheet without a message.
									if (buf != null && buf.length > 0) {
										// The body is decoded with the platform's default charset
										// and passed to WXPay as a string.
										new WXPay(NetCourseDetailActivity.this, new String(buf)).openWxPay();
									}
								}
							});
						}
					}.start();
				}
				break;
			}
			break;
		case 104:// 余额支付
			if (json.optInt("ret") == 0) {
				showToast("购买成功！");
				// Reloading the detail refreshes the bought state and the buy button.
				initData();
			} else {
				showToast("" + json.optString("msg"));
			}
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// NetCourseAlipayWebActivity comes back here after a paid order.
		if ("aliPay".equals(intent.getStringExtra("payType")) && intent.getIntExtra("resultCode", -1) == 0) {
			showToast("支付成功！");
			initData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从支付宝页面返回，重新查询是否已购买
		if (requestCode == 100 && resultCode == 101) {
			initData();
		}
	}

	@Override
	protected void onPause() {
		// The null check covers a guest, for whom onCreate finished before initView ran, but
		// onPause still follows.
		if (vv_netcourse_play != null) {
			vv_netcourse_play.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (vv_netcourse_play != null) {
			vv_netcourse_play.stopPlayback();
		}
		super.onDestroy();
	}
}
