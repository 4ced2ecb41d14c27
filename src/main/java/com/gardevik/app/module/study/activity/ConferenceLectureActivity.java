/*
 * Shows conferences as either a paged list or a date view, switched by two title buttons, with a
 * slide-in filter menu and a city picker. Filter changes and city changes both go through
 * conditionSubmit, which sends the list request with callback ID 998. Only when that succeeds does
 * successHC send the prepared date request with ID 999. After the second one succeeds, both
 * fragments are refreshed and the condition is stored in Cache and MyApplication.condition. The
 * unclickRl overlay is made visible when the filter menu opens, and every path that closes the
 * menu hides it again.
 */
package com.gardevik.app.module.study.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Condition;
import com.gardevik.app.beans.Course;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.study.adapter.ConferencePageListAdapter;
import com.gardevik.app.module.study.fragment.ConferenceConditionsFragment;
import com.gardevik.app.module.study.fragment.ConferenceListFragment;
import com.gardevik.app.module.train.activity.CitySelectActivity;
import com.gardevik.app.module.train.fragment.TrainingDateFragment;
import com.gardevik.app.view.RightMenuView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.http.bean.HttpRequestBean;
import frame.http.bean.HttpResultBean;
import frame.listener.EmptyOnClickListener;
import frame.listener.FinishOnClickListener;
import frame.util.Cache;
import frame.util.LocalStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class ConferenceLectureActivity extends BaseActivity {

	/**
	 * Passed as the last argument to both request builders and to the date fragment.
	 */
	private String mType = "1";

	private PageListAdapter<Course> adapter;
	private TrainingDateFragment trainingDateFragment;
	private TopDefaultView topView;
	private ConferenceListFragment conferenceListFragment;
	private boolean isShowList;
	private TextView listBtn;
	private TextView dateBtn;
	private Button screeningBtn;
	private LinearLayout titleLy;

	/**
	 * Holds the list parsed from response 998 until response 999 arrives; only then is it handed
	 * to the list fragment.
	 */
	private PageList<Course> refrashPagelist;

	private RelativeLayout rightRl;

	private RelativeLayout listRl;

	private RelativeLayout dateRl;
	private ConferenceConditionsFragment conditionsFragment;
	private RightMenuView rightMenuView;

	private RelativeLayout unclickRl;
	// 查询条件
	private Condition savaCondition;
	/**
	 * Built in conditionSubmit but not sent there; successHC connects it only after the list
	 * request succeeds.
	 */
	private HttpRequestBean dateListBean;

	/**
	 * init must find the views before initData and setListener use them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_conference_lecture_main);
		init();
		initData();
		setListener();
	}

	private void init() {
		rightMenuView = (RightMenuView) this.findViewById(R.id.gld_conference_myscrollview);
		rightRl = (RelativeLayout) this.findViewById(R.id.training_main_conference_right);
		listRl = (RelativeLayout) this.findViewById(R.id.training_main_conference_list);
		dateRl = (RelativeLayout) this.findViewById(R.id.training_main_conference_date);
		listBtn = (TextView) this.findViewById(R.id.training_main_conference_listBtn);
		dateBtn = (TextView) this.findViewById(R.id.training_main_conference_dateBtn);
		unclickRl = (RelativeLayout) this.findViewById(R.id.gld_conference_unclickRl);
		titleLy = (LinearLayout) this.findViewById(R.id.training_main_conference_titleLy);
		screeningBtn = (Button) this.findViewById(R.id.top_default_right_conference_screeningBtn);
		conditionsFragment = (ConferenceConditionsFragment) findFragmentById(R.id.conference_main_condition_fragment);
		topView = new TopDefaultView(getThis(), this.findViewById(R.id.gld_conference_top));
		topView.initTop(R.drawable.x_gld_top_left_back, getString(R.string.lab_study_market));
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		topView.rightTx.setVisibility(View.VISIBLE);
		// City label order: last conference city, then located city, then 北京市. When no conference
		// city was saved, the city shown is stored as the last one.
		if (!TextUtils.isEmpty(LocalStore.getString("lastConferenceCity"))) {
			topView.rightTx.setText(LocalStore.getString("lastConferenceCity"));
		} else {
			if (TextUtils.isEmpty(LocalStore.getString("locationCity")))
				topView.rightTx.setText("北京市");
			else
				topView.rightTx.setText(LocalStore.getString("locationCity"));
			LocalStore.putString("lastConferenceCity", topView.rightTx.getText().toString());
		}
		topView.rightTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConferenceLectureActivity.this, CitySelectActivity.class);
				// Request code 200 is handled in onActivityResult, which resubmits the conditions
				// with the chosen city.
				intent.putExtra("flag", 2);
				startActivityForResult(intent, 200);
			}
		});
	}

	private void initData() {
		rightMenuView.nullRl = unclickRl;
		isShowList = true;
		setTitleText();
		titleLy.setVisibility(View.VISIBLE);
		screeningBtn.setVisibility(View.VISIBLE);
		dateRl.setVisibility(View.GONE);
		PageList<Course> pageList = new PageList<Course>();
		// Same key goes to the adapter and the fragment; with user id 42 it is "conference42", and
		// with no logged-in user just "conference".
		String key = "conference" + (MyApplication.loginUser == null ? "" : MyApplication.loginUser.getId());
		adapter = new ConferencePageListAdapter(getThis(), pageList, key);
		conferenceListFragment = new ConferenceListFragment(adapter, key);
		trainingDateFragment = new TrainingDateFragment(mType);
		FragmentManager supManager = getSupportFragmentManager();
		FragmentTransaction ft = supManager.beginTransaction();
		ft.replace(R.id.training_main_conference_list, conferenceListFragment);
		ft.replace(R.id.training_main_conference_date, trainingDateFragment);
		// executePendingTransactions runs both replacements at once, so the fragments are attached
		// before onCreate goes on.
		ft.commitAllowingStateLoss();
		supManager.executePendingTransactions();
	}

	private void setListener() {
		unclickRl.setOnClickListener(new EmptyOnClickListener());
		screeningBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared condition is reset before the filter fragment is refreshed; the menu
				// and its overlay are then shown together.
				MyApplication.initCondition();
				conditionsFragment.notifitionCg();
				rightMenuView.show();
				unclickRl.setVisibility(View.VISIBLE);
			}
		});
		rightRl.setOnClickListener(new EmptyOnClickListener());
		listBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listRl.setVisibility(View.VISIBLE);
				dateRl.setVisibility(View.GONE);
				isShowList = true;
				setTitleText();
			}
		});
		dateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listRl.setVisibility(View.GONE);
				dateRl.setVisibility(View.VISIBLE);
				isShowList = false;
				setTitleText();
			}
		});
	}

	/**
	 * Swaps the active and inactive text colours and the title background so the highlighted
	 * button matches isShowList.
	 */
	private void setTitleText() {
		if (isShowList) {
			listBtn.setTextColor(Color.parseColor("#ffffff"));
			dateBtn.setTextColor(Color.parseColor("#7391aa"));
			titleLy.setBackgroundResource(R.drawable.gld_training_top1);
		} else {
			dateBtn.setTextColor(Color.parseColor("#ffffff"));
			listBtn.setTextColor(Color.parseColor("#7391aa"));
			titleLy.setBackgroundResource(R.drawable.gld_training_top2);
		}
	}

	/**
	 * Stores the condition and opens the "conlist" dialog. It then prepares the date request and
	 * sends the list request for page "1"; the dialog is dismissed in successHC.
	 */
	public void conditionSubmit(Condition condition) {
		savaCondition = condition;
		showMyProgressDialog("conlist");
		// softType 软件类别 courseType 课程性质 city 城市 courseStatus
		// 课程状态province省份 city标识 flag标识
		dateListBean = HttpInterface.trainingDatelist(condition.softType, condition.courseType, condition.province,
				condition.city, condition.courseStatus, mType);
		HttpInterface.traininglist(condition.softType, condition.courseType, condition.province, condition.city,
				condition.courseStatus, "1", mType).connect(getThis(), 998, "conlist");
		// The menu is closed and the overlay hidden 100 ms later rather than at once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				rightMenuView.back();
				unclickRl.setVisibility(View.GONE);
			}
		}, 100);
	}

	/**
	 * Dispatches on callBackID: 998 is the list response and 999 the date response of the chain
	 * begun in conditionSubmit.
	 */
	public void successHC(HttpResultBean result, int callBackID) {
		JSONObject datas = result.getJSONObject();
		int ret = datas.optInt("ret");
		// A nonzero ret shows msg and ends the request chain without parsing the response.
		if (ret != 0) {
			showToast("" + datas.optString("msg"));
			dismissDialog();
			return;
		}
		if (callBackID == 998) {
			refrashPagelist = JsonUtil.jsonToCoursePageList(datas);
			// Chains the second request here, so the date request is never sent if the list
			// request fails.
			dateListBean.connect(getThis(), 999, "conlist");
		} else if (callBackID == 999) {
			dismissDialog();
			HashMap<Date, ArrayList<Course>> dateMap = JsonUtil.jsonToDateCoures(datas);
			// An unparsable or empty date response becomes an empty map, so the fragment is never
			// handed null.
			if (dateMap == null) {
				dateMap = new HashMap<Date, ArrayList<Course>>();
			}
			this.trainingDateFragment.dateMap = dateMap;
			this.trainingDateFragment.dateAdapterNotifyDataSetChanged();
			this.trainingDateFragment.courseAdapterNotifyDataSetChanged();
			this.conferenceListFragment.refreshPageList(refrashPagelist);
			// The condition is saved only after both requests succeed, so a failure leaves the
			// previous saved condition in place.
			Cache.put("Condition", savaCondition);
			MyApplication.condition = savaCondition;
		}
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the flag is set, the screen restarts as a new instance and the flag is cleared; the
		// flag reset still runs after finish() because finish does not stop this method.
		if (LocalStore.getBoolean("trianingF5")) {
			Intent intent1 = new Intent(getThis(), ConferenceLectureActivity.class);
			startActivity(intent1);
			finish();
			LocalStore.putBoolean(MyApplication.getInstance(), "trianingF5", false);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes an open filter menu instead of leaving; either way the key is consumed
			// by returning true.
			if (rightMenuView.isShow()) {
				rightMenuView.back();
				unclickRl.setVisibility(View.GONE);
			} else {
				finish1();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setConditionGone() {
		rightMenuView.back();
		unclickRl.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 200:
			if (data != null) {
				// Starts from MyApplication.getCheckCondition and changes only the city;
				// conditionSubmit then stores it in the field. The city label updates at once,
				// while the lists wait for both requests.
				Condition savaCondition = MyApplication.getCheckCondition();
				savaCondition.city = data.getStringExtra("city");
				conditionSubmit(savaCondition);
				topView.rightTx.setText(savaCondition.city);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
