/*
 * Shows the network-course home screen, with a sign-in button in the top bar, a category grid and
 * two horizontal course grids for hot picks and guessed likes. Each grid first shows its cached
 * list and is then refreshed from the server. Server replies all arrive in successHC and are told
 * apart by callBackID, and some requests start others: the hot reply (100) asks for likes (101),
 * and the official popup reply (300) asks for the user's red-packet popup (301) when someone is
 * logged in. The fields filled by replies 300 and 301 are read later by the full-screen image
 * click handler. A first-run guide overlay delays the popup requests until the user clicks through
 * it. A DRM server is started in initData and stopped in onDestroy.
 */
package com.gardevik.app.module.course.network.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.drm.DRMServer;
import com.bokecc.sdk.mobile.util.HttpUtil;
import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.ListResult;
import com.gardevik.app.beans.NetCourseHotLikeBean;
import com.gardevik.app.beans.NetworkCourseFirstCategoryBean;
import com.gardevik.app.commom.Constants;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.MainBottomView;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.circle.activity.QiandaoWebView;
import com.gardevik.app.module.course.network.adapter.NetCourseFirstCategoryAdapter;
import com.gardevik.app.module.course.network.adapter.NetCourseHotLikeAdapter;
import com.gardevik.app.module.user.activity.LoginActivity;
import com.gardevik.app.util.FinalBitmap;
import com.gardevik.app.util.MyAutoUpdate;
import com.gardevik.app.util.ViewUtils;
import com.gardevik.app.view.EditTextForSpeech;
import com.gardevik.app.view.MyGridView;
import com.gardevik.app.view.popup.ActivitySharPop;
import com.gardevik.app.view.speech.SpeechRecognitionListener;
import com.gardevik.app.view.speech.SpeechResultLister;
import com.gardevik.app.view.speech.VoiceToWord;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import frame.commom.CommonUtils;
import frame.http.bean.HttpResultBean;
import frame.util.Cache;
import frame.util.LocalStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 网络课程主页
 */
public class NetCourseMainActivity extends BaseActivity implements
		SpeechResultLister, IWeiboHandler {
	private EditTextForSpeech edit_network_course_search;
	private MyGridView gv_network_course_category;
	private GridView lv_network_course_hot;
	private GridView lv_network_course_like;
	private MainBottomView bottomView;
	private RelativeLayout rl_mb;
	private ImageView img_mb, img_full_screen;
	/**
	 * Index into mbs of the next guide image to show. It starts at 1, so successive clicks show
	 * mbs[1], mbs[2] and mbs[3]; when the index reaches 4, the fourth click hides the overlay.
	 */
	private int last_mb_index = 1;
	private int[] mbs = { R.drawable.mb_1, R.drawable.mb_2, R.drawable.mb_3,
			R.drawable.mb_4 };
	private TextView tv_qiandao;
	private String url_qiandao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_course_main);
		initView();
		initData();
		setListener();
		LocalStore.putBoolean("isF", false);
		if (MyApplication.loginUser != null) {
			// Callback id -1 matches no case in successHC, so the reply to this operation record
			// is ignored.
			HttpInterface.recordingUserOperate(1).connect(getThis(), -1);
		}
	}

	private void initView() {
		TopDefaultView topView = new TopDefaultView(getThis(),
				findViewById(R.id.gld_top));
		topView.initTop(null, getString(R.string.lab_network));
		// 签到
		tv_qiandao = topView.rightSearchTx;
		tv_qiandao.setVisibility(View.VISIBLE);
		tv_qiandao.setText("签到");
		tv_qiandao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApplication.loginUser == null) {
					// Request code 300 makes onActivityResult re-run the sign check when the login
					// screen returns, whatever its result code.
					startActivityForResult(new Intent(NetCourseMainActivity.this,LoginActivity.class), 300);
				} else {
					// url_qiandao is only set by the case 400 reply, so until that reply arrives a
					// click here does nothing.
					if (!TextUtils.isEmpty(url_qiandao)) {
						Intent intent = new Intent(NetCourseMainActivity.this,QiandaoWebView.class);
						intent.putExtra("title", "签到");
						// The extra parameter is joined with "&", so it is appended to a query
						// string already carried by the server-supplied URL.
						intent.putExtra("url", url_qiandao + "&device_type=android");
						startActivityForResult(intent, 200);
					}
				}
			}
		});
		bottomView = new MainBottomView(getThis(), findViewById(R.id.gld_bottom));
		edit_network_course_search = (EditTextForSpeech) findViewById(R.id.edit_network_course_search);
		gv_network_course_category = (MyGridView) findViewById(R.id.gv_network_course_category);
		lv_network_course_hot = (GridView) findViewById(R.id.lv_network_course_hot);
		lv_network_course_like = (GridView) findViewById(R.id.lv_network_course_like);
		rl_mb = (RelativeLayout) findViewById(R.id.rl_mb);
		img_mb = (ImageView) findViewById(R.id.img_mb);
		img_full_screen = (ImageView) findViewById(R.id.img_full_screen);
		// The flag defaults to true, so on first launch the guide overlay shows, and the popup
		// fetch waits until the overlay is dismissed in the img_mb click handler.
		boolean isF_mb = LocalStore.getBoolean("isF_mb", true);
		if (isF_mb) {
			rl_mb.setVisibility(View.VISIBLE);
		} else {
			if (MyApplication.loginUser != null) {//登录
				// The reply is handled in successHC case 400, which sets the sign-in label and
				// url_qiandao.
				HttpInterface.getSignCheck().connect(getThis(),400, "getSignCheck");
			}
			getOfficialMessage();
		}
	}

	private void initData() {
		// 初始化一级分类数据
		initFirstCategoryData();
		// 初始化热门推荐数据,缓存有则设置缓存数据
		@SuppressWarnings("unchecked")
		List<NetCourseHotLikeBean> listNetCourseHotBeans = new Cache<List<NetCourseHotLikeBean>>().get("listNetCourseHotLikeBeans");
		if (listNetCourseHotBeans != null) {
			// The grid is sized for the item count before its adapter is set, so every item fits
			// on one horizontal row.
			ViewUtils.measureHorizontaGV(this, lv_network_course_hot,listNetCourseHotBeans.size());
			NetCourseHotLikeAdapter adapter = new NetCourseHotLikeAdapter(this,listNetCourseHotBeans);
			lv_network_course_hot.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		// 初始化热门猜你喜欢，缓存有则设置缓存数据
		@SuppressWarnings("unchecked")
		List<NetCourseHotLikeBean> listNetCourseLikeBeans = new Cache<List<NetCourseHotLikeBean>>().get("likeNetCourseHotLikeBean");
		if (listNetCourseLikeBeans != null) {
			ViewUtils.measureHorizontaGV(this, lv_network_course_like,listNetCourseLikeBeans.size());
			NetCourseHotLikeAdapter adapter = new NetCourseHotLikeAdapter(this,listNetCourseLikeBeans);
			lv_network_course_like.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		// 网络请求热门推荐数据
		if (MyApplication.loginUser != null) {
			// Channel "11" is the hot list and channel "13" (requested from case 100) is the likes
			// list. A logged-out user sends an empty id.
			HttpInterface.getRecomendCourse("11",MyApplication.loginUser.getGlobalID()).connect(getThis(), 100, "getRecomendCourse");
		} else {
			HttpInterface.getRecomendCourse("11", "").connect(getThis(), 100,"getRecomendCourse");
		}

		// DEBUG MODE
		if (Constants.DEVELOP_MODE) {
			HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;
		}
		// The server's port is stored on the application object so other screens can reach the
		// local DRM server; onDestroy stops it.
		drmServer = new DRMServer();
		drmServer.start();
		MyApplication.getInstance().setDrmServerPort(drmServer.getPort());
		// The reply is handled in successHC case 200, which may start an upgrade prompt.
		HttpInterface.updateVersions(CommonUtils.getVersionCode()).connect(getThis(), 200,"updateVersions");
	}
	private DRMServer drmServer;
	private void setListener() {
		edit_network_course_search
				.setOnEditorActionListener(new SearchOnEditorActionListener());
		edit_network_course_search
				.setSeechRecognitionListener(new SpeechRecognitionListener() {

					// 开始语音识别
					@Override
					public void speechBegin() {
						if (isUserLogin()) {
							VoiceToWord voice = new VoiceToWord(
									NetCourseMainActivity.this, "YOUR_SPEECH_APP_ID",
									NetCourseMainActivity.this);
							voice.GetWordFromVoice();
						}
					}
				});
		img_mb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (last_mb_index <= 3) {
					img_mb.setBackgroundResource(mbs[last_mb_index]);
					last_mb_index++;
				} else {
					rl_mb.setVisibility(View.GONE);
					LocalStore.putBoolean("isF_mb", false);
					//获取首页弹出信息
					getOfficialMessage();
				}
			}
		});
		img_full_screen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This works in two steps. A first click on the red-packet icon loads the picture
				// from hbIconUrl and marks the message read; request 302 has no case in successHC,
				// so its reply is ignored. A later click hides the image and, if a share offer was
				// received, opens the share popup.
				if (isHaveHB) {
					isHaveHB = false;
					FinalBitmap.create(getThis()).display(img_full_screen,
							"http://gmsa.example" + hbIconUrl, false);
					HttpInterface.readUserPopupMessage(hbId + "").connect(getThis(), 302,
							"readUserPopupMessage");
				} else {
					img_full_screen.setVisibility(View.GONE);

					if (isShowShar) {
						ActivitySharPop activitySharPop = new ActivitySharPop(
								NetCourseMainActivity.this, sharContent,
								sharLike);
						activitySharPop.showAtLocation(
								(View) findViewById(R.id.sv_main_root), Gravity.CENTER,
								0, 0);
						ViewUtils.setParentView(NetCourseMainActivity.this,
								activitySharPop);
					}
				}
			}
		});
	}

	/**
	 * Builds one bean per entry of the string array, and every bean gets the same launcher icon.
	 */
	private void initFirstCategoryData() {
		String[] firstCategorys = getResources().getStringArray(
				R.array.network_firstcategory);
		List<NetworkCourseFirstCategoryBean> listBean = new ArrayList<NetworkCourseFirstCategoryBean>();
		for (int i = 0; i < firstCategorys.length; i++) {
			NetworkCourseFirstCategoryBean bean = new NetworkCourseFirstCategoryBean();
			bean.setName(firstCategorys[i]);
			bean.setDrawable(R.drawable.ic_launcher);
			listBean.add(bean);
		}
		NetCourseFirstCategoryAdapter adapter = new NetCourseFirstCategoryAdapter(
				NetCourseMainActivity.this, listBean);
		gv_network_course_category.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public void jumpSearchResult(String searchContent) {
		Intent intent = new Intent(NetCourseMainActivity.this,
				NetCourseSeachResultActivity.class);
		intent.putExtra("searchContent", searchContent);
		// Request code 100 makes onActivityResult clear the search box when the results screen
		// returns.
		startActivityForResult(intent, 100);
	}

	private void getOfficialMessage() {
		if (MyApplication.loginUser != null) {
			HttpInterface.getOfficialMessageLogin().connect(getThis(), 300,"getOfficialMessageLogin");
		} else {
			// The logged-in and logged-out requests use the same callback id and tag, so both
			// replies go through case 300.
			HttpInterface.getOfficialMessageLogout().connect(getThis(), 300,"getOfficialMessageLogin");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		JSONObject json = result.getJSONObject();
		if (json != null) {
			switch (callBackID) {
			case 200:// 查询是否有更新
				// The update check runs only when ret is 0 and a version object is present.
				// force_upgrade is read from the top-level object, not from the version object.
				if (json.optInt("ret") == 0 && !json.isNull("version")) {
					JSONObject versionJson = json.optJSONObject("version");
					boolean is_force_upgrade = json.optBoolean("force_upgrade");// 是否强制升级
					String update_url = versionJson.optString("update_url");
					int version = versionJson.optInt("version");
					MyAutoUpdate autoUpdate = new MyAutoUpdate(getThis(),version, "http://gmsa.example/" + update_url,false, "为了您有更好的体验，请升级到最新版本",is_force_upgrade);
					autoUpdate.check();
				}
				break;
			case 300:// 获取官方信息--首页弹框
				if (json.optInt("ret") == 0) {
					if (!json.isNull("result")) {
						JSONObject resultObj = json.optJSONObject("result");
						MyApplication.getInstance().setActivityId(resultObj.optInt("id"));
						String pic_url = resultObj.optString("pic_url");
						// optString returns "" for a missing key, so a missing or empty pic_url
						// leaves the image hidden.
						if (pic_url != null && !"".equals(pic_url)) {
							img_full_screen.setVisibility(View.VISIBLE);
							FinalBitmap.create(getThis()).display(img_full_screen,"http://gmsa.example" + pic_url);
						}
						// 分享返现
						if (!resultObj.isNull("share_return_money")) {
							JSONObject shareReturnMoney = resultObj.optJSONObject("share_return_money");
							MyApplication.getInstance().setSharId(shareReturnMoney.optInt("id"));
							sharContent = shareReturnMoney.optString("content");
							sharLike = shareReturnMoney.optString("url");
							// isShowShar is set only when both the content and the URL are
							// non-empty. Nothing shown here resets it to false, so once set it
							// stays set for the life of the activity.
							if (sharContent != null && !"".equals(sharContent)
									&& sharLike != null && !"".equals(sharLike)) {
								isShowShar = true;
							}
						}
					}
				} else {
					// A non-zero ret hides the popup image, but the red-packet request below still
					// runs.
					img_full_screen.setVisibility(View.GONE);
				}
				// 获取用户红包弹窗
				if (MyApplication.loginUser != null) {
					HttpInterface.getUserPopupMessage().connect(getThis(), 301,"getUserPopupMessage");
				}
				break;
			case 301:// 获取用户红包弹窗
				if (json.optInt("ret") == 0) {
					if (!json.isNull("result")) {
						JSONObject resultObj = json.optJSONObject("result");
						// The red-packet icon appears only when both id and info are present. Its
						// info is kept as an image path for the second stage of the click handler.
						if (!resultObj.isNull("id")
								&& !resultObj.isNull("info")) {
							isHaveHB = true;
							hbId = resultObj.optInt("id");
							hbIconUrl = resultObj.optString("info");
							img_full_screen.setVisibility(View.VISIBLE);
							img_full_screen
									.setImageResource(R.drawable.gld_hongbao_icon);
						}
						// 分享红包
						if (!resultObj.isNull("share_packet_return_money")) {
							JSONObject sharePacketObj = resultObj
									.optJSONObject("share_packet_return_money");
							MyApplication.getInstance().setSharId(
									sharePacketObj.optInt("id"));
							sharContent = sharePacketObj.optString("content");
							sharLike = sharePacketObj.optString("url");
							if (sharContent != null && !"".equals(sharContent)
									&& sharLike != null && !"".equals(sharLike)) {
								isShowShar = true;
							}
						}
					}
				}
				break;
			case 100:// 热门推荐
				// A null parse shows a network-error toast. A null list leaves the grid as it is.
				// In both cases the likes request below is still sent.
				ListResult<NetCourseHotLikeBean> hotNetCourseHotLikeBean = JsonUtil.getRecomendCourse(json);
				if (hotNetCourseHotLikeBean != null) {
					List<NetCourseHotLikeBean> listNetCourseHotLikeBeans = hotNetCourseHotLikeBean.getEntity();
					if (listNetCourseHotLikeBeans != null) {
						ViewUtils.measureHorizontaGV(this, lv_network_course_hot,listNetCourseHotLikeBeans.size());
						NetCourseHotLikeAdapter adapter = new NetCourseHotLikeAdapter(this,listNetCourseHotLikeBeans);
						lv_network_course_hot.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// The list is saved under the key that initData reads back on the next
						// launch.
						Cache.put("listNetCourseHotLikeBeans",listNetCourseHotLikeBeans);
					}
				} else {
					showToast(getString(R.string.neterror));
				}
				// 猜你喜欢数据
				if (MyApplication.loginUser != null) {
					HttpInterface.getRecomendCourse("13",MyApplication.loginUser.getGlobalID()).connect(getThis(), 101,"getRecomendCourse");
				} else {
					HttpInterface.getRecomendCourse("13", "").connect(getThis(), 101, "getRecomendCourse");
				}
				break;
			case 101:// 猜你喜欢
				ListResult<NetCourseHotLikeBean> likeNetCourseHotLikeBean = JsonUtil.getRecomendCourse(json);
				if (likeNetCourseHotLikeBean != null) {
					List<NetCourseHotLikeBean> listNetCourseHotLikeBeans = likeNetCourseHotLikeBean.getEntity();
					if (listNetCourseHotLikeBeans != null) {
						ViewUtils.measureHorizontaGV(this, lv_network_course_like,listNetCourseHotLikeBeans.size());
						NetCourseHotLikeAdapter adapter = new NetCourseHotLikeAdapter(this,listNetCourseHotLikeBeans);
						lv_network_course_like.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// The key differs from the hot list's key, so the two cached lists never
						// overwrite each other.
						Cache.put("likeNetCourseHotLikeBean",listNetCourseHotLikeBeans);
					}
				} else {
					showToast(getString(R.string.neterror));
				}
				break;
			case 400://查询课程是否签到
				if (json.optInt("ret") == 0) {
					boolean isSign = json.optBoolean("is_sign");
					boolean isFirst = json.optBoolean("is_first");
					// The URL kept here is used later by the sign-in button click handler.
					url_qiandao = json.optString("url");
					if (isSign) {
						tv_qiandao.setText("已签到");
					} else {
						tv_qiandao.setText("签到");
					}
					// On a first visit without a sign-in, the sign-in page opens by itself. It is
					// opened without a request code and without the device_type parameter, so
					// onActivityResult never sees its return.
					if (!isSign && isFirst) {
						Intent intent = new Intent(this,QiandaoWebView.class);
						intent.putExtra("url", url_qiandao);
						startActivity(intent);
					}
				}
				break;
			}
		}
	}

	/**
	 * When no one is logged in, this opens the login screen as a side effect before returning
	 * false.
	 */
	public boolean isUserLogin() {
		if (MyApplication.loginUser != null) {
			return true;
		} else {
			this.jump(LoginActivity.class);
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first bottom button is reselected on every resume, and the sign-in label is reset
		// when the user has logged out while away.
		bottomView.checkBtn(bottomView.btn1);
		if (MyApplication.loginUser == null) {
			tv_qiandao.setText("签到");
		}
	}

	private boolean isHaveHB;
	private int hbId;
	private String hbIconUrl;
	private String sharContent;
	private String sharLike;
	private boolean isShowShar;

	// 监听返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 返回
			// A back press first closes a visible full-screen popup and only leaves the screen
			// when no popup is shown.
			if (img_full_screen.getVisibility() == View.VISIBLE) {
				img_full_screen.setVisibility(View.GONE);
			} else {
				doback();
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	class SearchOnEditorActionListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean isSearchAction = false;
			// 未登录时已跳转登录，事件视为已处理
			if (!isUserLogin()) {
				return true;
			}
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// Every space is removed, inner ones included: "java  basics " becomes
				// "javabasics".
				String searchContent = edit_network_course_search.getText()
						.toString().trim().replaceAll(" ", "");
				if ("".equals(searchContent)) {
					showToast("搜索内容不能为空");
				} else {
					jumpSearchResult(searchContent);
				}
				// A search action counts as handled even when it is rejected as empty, so the
				// keyboard does not apply its default action.
				isSearchAction = true;
			}
			return isSearchAction;
		}
	}

	@Override
	public void speechResultSuccess(String result) {
		// Recognised speech goes straight to the results screen, with no empty check.
		jumpSearchResult(result);

	}

	@Override
	public void speechResultError(String errorMsg) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code is checked; results and returned data are ignored.
		switch (requestCode) {
		// 进入搜搜结果界面 返回时候清除文字。
		case 100:
			edit_network_course_search.setText("");
			break;

		// 进入QiandaoWebView签到时返回
		case 200:
			HttpInterface.getSignCheck().connect(getThis(), 400, "getSignCheck");
			break;
			// 从登录界面返回
		case 300:
			HttpInterface.getSignCheck().connect(getThis(), 400, "getSignCheck");
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// The null check covers the case where onDestroy runs before initData has created the
		// server.
		if (drmServer != null) {
			drmServer.stop();
		}
		super.onDestroy();
	}

}
