/*
 * Shows on-site training courses in two switchable views, a paged list fragment and a date-grouped
 * fragment, with a right-hand filter menu and a city picker in the top bar. Picking a city or
 * submitting the on-site filter calls conditionSubmit. That sends the list request (callback 828);
 * when it succeeds, successHC sends the prepared date-list request (829). Only when 829 succeeds
 * are both fragments refreshed together and the condition saved to Cache and MyApplication. The
 * static MyApplication condition state is reset by the filter buttons and read back by
 * onActivityResult.
 */
package com.gardevik.app.module.train.activity;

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
import com.gardevik.app.beans.NetWork;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.train.adapter.TrainingPageListAdapter;
import com.gardevik.app.module.train.fragment.TrainingConditionsFragment;
import com.gardevik.app.module.train.fragment.TrainingConditionsNetFragment;
import com.gardevik.app.module.train.fragment.TrainingDateFragment;
import com.gardevik.app.module.train.fragment.TrainingListFragment;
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

/**
 * 培训(主界面)
 * */
public class TrainingActivity extends BaseActivity {
	private RightMenuView rightMenuView;
	
	/**
	 * Panels for other training categories; init hides all three, so only listRl or dateRl is
	 * visible.
	 */
	private RelativeLayout netRl,publicRl,appreciationRl;
	/**
	 * 列表
	 * */
	private RelativeLayout listRl;
	private TextView listBtn;
	/**
	 * 跳转时间线按钮
	 * */
	private TextView dateBtn;
	/**
	 * 日期列表
	 * */
	private RelativeLayout dateRl;
	/**
	 * 整个右边布局
	 * */
	private RelativeLayout rightRl;
	private LinearLayout titleLy;
	/**
	 * 跳转时间线按钮下面的横线
	 * */
	private TextView training_main_dateBtn_botom;
	/**
	 * 跳转列表按钮下面的横线
	 * */
	private TextView training_main_listBtn_botom;
	/**
	 * 右边菜单条件
	 * */
	private RelativeLayout rightItemRl1,rightItemRl2;
	/**
	 * Overlay shown while the filter menu is open. It is given to rightMenuView as nullRl and
	 * hidden again whenever the menu is closed here.
	 */
	private RelativeLayout unclickRl;
	private TopDefaultView 		 			topView;
	/**
	 * 网络直播列表title
	 * */
	private TextView netTrainingTx;
	/**
	 * 现场培训列表title
	 * */
	private TextView siteTrainingTx;
	/**
	 * 筛选按钮
	 * */
	private Button screeningBtn,screeningNetBtn;
	private TrainingDateFragment 			trainingDateFragment;
	private TrainingListFragment 			trainingListFragment;
	private TrainingConditionsFragment   	conditionsFragment;
	private TrainingConditionsNetFragment    conditionsNetFragment;
	/**
	 * Type code passed unchanged to the date fragment and to both list requests; it stays "0" in
	 * this class.
	 */
	private String mType = "0";
	/**
	 * True when the list view is showing. setTitleText reads it to choose which tab underline to
	 * show.
	 */
	private boolean isShowList;
	/**
	 * Course page parsed from the 828 response and held until the 829 response arrives, so the
	 * list and date views are refreshed in the same step.
	 */
	private PageList<Course> refrashPagelist;
	/**
	 * Date-list request built by conditionSubmit but only sent after the 828 response succeeds.
	 */
	private HttpRequestBean dateListBean;
	/**
	 * Condition last submitted. It is copied to Cache and MyApplication.condition only after both
	 * requests succeed.
	 */
	private Condition savaCondition;
	/**
	 * Set by conditionNetSubmit and read by addScreeningEndList, so screeningList needs a prior
	 * conditionNetSubmit call.
	 */
	private String courseStatus,softTypeName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_training_main);
		init();
		initData();
		setListener();
	}
	private void init(){
		rightMenuView = (RightMenuView) findViewById(R.id.myscrollview);
		rightRl       = (RelativeLayout) findViewById(R.id.training_main_right);
		rightItemRl1       = (RelativeLayout) findViewById(R.id.training_main_right_item1);
		rightItemRl2       = (RelativeLayout) findViewById(R.id.training_main_right_item2);
		
		netRl = (RelativeLayout) findViewById(R.id.training_main_net_list);
		publicRl = (RelativeLayout) findViewById(R.id.training_main_public_list);
		appreciationRl = (RelativeLayout) findViewById(R.id.training_main_appreciation_list);
		
		
		listRl        = (RelativeLayout) findViewById(R.id.training_main_list);
		dateRl        = (RelativeLayout) findViewById(R.id.training_main_date);
		listBtn       = (TextView)       findViewById(R.id.training_main_listBtn);
		dateBtn       = (TextView)       findViewById(R.id.training_main_dateBtn);
		unclickRl     = (RelativeLayout) findViewById(R.id.gld_unclickRl);
		titleLy       = (LinearLayout)   findViewById(R.id.training_main_titleLy);
		netTrainingTx = (TextView)       findViewById(R.id.top_network_training);
		siteTrainingTx= (TextView)       findViewById(R.id.top_on_site_training);
		screeningBtn  = (Button)         findViewById(R.id.top_default_right_screeningBtn);
		screeningNetBtn  = (Button)      findViewById(R.id.top_default_right_network_screeningBtn);
		 
		conditionsFragment    = (TrainingConditionsFragment) findFragmentById(R.id.training_main_condition_fragment1);
		conditionsNetFragment = (TrainingConditionsNetFragment)findFragmentById(R.id.training_main_condition_fragment2);
		
		training_main_listBtn_botom = (TextView)       findViewById(R.id.training_main_listBtn_botom);
		training_main_dateBtn_botom = (TextView)       findViewById(R.id.training_main_dateBtn_botom);
		// Both containers are hidden here and made visible again further down, so the list view is
		// what shows at start-up.
		listRl.setVisibility(View.GONE);
		dateRl.setVisibility(View.GONE);
		rightMenuView.nullRl         = unclickRl;
		topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, getString(R.string.top_on_site_training_tx));
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		topView.rightTx.setVisibility(View.VISIBLE);
		// The city shown comes from the last chosen training city, then the located city, then
		// "北京市". The else branch stores the city shown as lastTrainingCity, so later launches take
		// the first branch.
		if(!TextUtils.isEmpty(LocalStore.getString("lastTrainingCity"))){
			topView.rightTx.setText(LocalStore.getString("lastTrainingCity"));
		}else{
			if (TextUtils.isEmpty(LocalStore.getString("locationCity"))) {
				topView.rightTx.setText("北京市");
			}else{
				topView.rightTx.setText(LocalStore.getString("locationCity"));
			}
			
			LocalStore.putString("lastTrainingCity", topView.rightTx.getText().toString());
		}
		
		// Opens the city picker with request code 200. onActivityResult re-runs the on-site filter
		// with the chosen city.
		topView.rightTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TrainingActivity.this,CitySelectActivity.class);
				intent.putExtra("flag", 1);
				startActivityForResult(intent, 200);  
				
			}
		});
		
		netTrainingTx.setTextColor(Color.parseColor("#8C8C8C"));
		siteTrainingTx.setTextColor(Color.parseColor("#2a83ce"));
		
		netRl.setVisibility(View.GONE);
		publicRl.setVisibility(View.GONE);
		appreciationRl.setVisibility(View.GONE);
		listRl.setVisibility(View.VISIBLE);
		dateRl.setVisibility(View.GONE);
		
		screeningBtn.setVisibility(View.VISIBLE);
		
		titleLy.setVisibility(View.VISIBLE);
		screeningNetBtn.setVisibility(View.GONE);
		screeningBtn.setVisibility(View.VISIBLE);
		
		
	}
	private void initData(){
		isShowList   = true;
		
		
		setTitleText();
		PageList<Course> pageList = new PageList<Course>();
		// Cache prefix shared by the adapter and the list fragment: "train" plus the user id, or
		// just "train" when no user is logged in.
		String cachP = "train"+(null==MyApplication.loginUser ? "" : MyApplication.loginUser.getId());
		PageListAdapter<Course>  adapter = new TrainingPageListAdapter(TrainingActivity.this, pageList, cachP);
		trainingListFragment   = new TrainingListFragment(adapter,cachP);
		
		trainingDateFragment   = new TrainingDateFragment(mType);
		
		FragmentManager supManager = getSupportFragmentManager();
		FragmentTransaction ft = supManager.beginTransaction();
		ft.replace(R.id.training_main_list, trainingListFragment);
		ft.replace(R.id.training_main_date, trainingDateFragment);
		ft.commitAllowingStateLoss();
		// Runs the committed replacements immediately instead of on a later main-loop pass, so
		// both fragments are attached before onCreate returns.
		supManager.executePendingTransactions();
	}
	private void setListener() {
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
		
		screeningBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the on-site condition, refreshes the filter fragment, then opens the menu
				// with the first panel shown and the network panel hidden.
				MyApplication.initCondition();
				conditionsFragment.notifitionCg();
				rightMenuView.show();
				unclickRl.setVisibility(View.VISIBLE);
				rightItemRl1.setVisibility(View.VISIBLE);
				rightItemRl2.setVisibility(View.GONE);
			}
		});
		
		screeningNetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as the on-site button but for the network condition, and it shows only the
				// second panel.
				MyApplication.initNetCondition();
				conditionsNetFragment.notifitionCg();
				rightMenuView.show();
				unclickRl.setVisibility(View.VISIBLE);
				rightItemRl1.setVisibility(View.GONE);
				rightItemRl2.setVisibility(View.VISIBLE);
			}
		});
		//屏蔽右边范围
		rightRl.setOnClickListener(new EmptyOnClickListener());
		unclickRl.setOnClickListener(new EmptyOnClickListener());
	
	}

	
	private void setTitleText() {
		// isShowList alone decides which one of the two underlines stays visible.
		training_main_listBtn_botom.setVisibility(View.GONE);
		training_main_dateBtn_botom.setVisibility(View.GONE);
		if(isShowList){
			training_main_listBtn_botom.setVisibility(View.VISIBLE);
			training_main_dateBtn_botom.setVisibility(View.GONE);
		}else{
			training_main_listBtn_botom.setVisibility(View.GONE);
			training_main_dateBtn_botom.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 当activity被从后台重新调入前台时。。。表示程序从后台回到前台，
	 */
	@Override
	protected void onResume(){
		super.onResume();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back first closes an open filter menu and its overlay; only when the menu is
				// closed does it finish the activity. The key is consumed either way.
				if (rightMenuView.isShow()) {
					rightMenuView.back();
					unclickRl.setVisibility(View.GONE);
				}else{
					
					finish();
				}
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 选现场培训筛选时间列表调用
	 * @param condition
	 */
	public void conditionSubmit(final Condition condition) {
		savaCondition = condition;
		// Requests are sent only when isNetwork is "1"; for any other value this method just
		// stores the condition.
		if("1".equals(condition.isNetwork)){
			// The dialog tag is the same for both requests. successHC dismisses it on the 829
			// success or on any error response.
			showMyProgressDialog("trainingDatelist");
			dateListBean = HttpInterface.trainingDatelist(condition.softType, condition.courseType,condition.province,condition.city, condition.courseStatus,mType);
			HttpInterface.traininglist(condition.softType, condition.courseType,condition.province,condition.city,condition.courseStatus,"1",mType)
					.connect(getThis(), 828,"tlist");
			// Closes the menu 100 ms later, while the requests are still running.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					rightMenuView.back();
					unclickRl.setVisibility(View.GONE);
				}
			}, 100);
		}
	}
	/**
	 * 网络培训筛选列表调用
	 * @param condition
	 */
	public void conditionNetSubmit(final Condition condition) {
		savaCondition = condition;
		courseStatus = condition.courseStatus;
		softTypeName = condition.softTypeName;
		
		boolean isNet = "0".equals(condition.isNetwork);
		
	}

	/**
	 * 筛选list
	 * */
	public void screeningList(int tag,PageList<NetWork> pageList){
		// Keeps the items that addScreeningEndList accepts, then replaces pageList's contents with
		// them, so the caller's list is filtered in place.
		PageList<NetWork> tempList = new PageList<NetWork>();
		tempList.clearList();
		for(int i=0;i<pageList.size();i++){
			NetWork net = pageList.get(i);
			String productname = net.getProductname();
			String money = net.getMoney();
			addScreeningEndList(tag, tempList, net, productname, money);
		}
		pageList.clearList();
		pageList.addPageList(tempList);
	}
	/**
	 * Tag 0 requires a product-name match and the price status; tag 1 requires only the
	 * product-name match; tag 2 requires only the price status. Any other tag keeps nothing. Money
	 * that is empty, "0" or "-1" counts as free. A courseStatus of "1" keeps free items and "2"
	 * keeps paid ones. For example, with tag 2 and courseStatus "2", money "99" is kept and money
	 * "0" is dropped.
	 */
	private void addScreeningEndList(int tag,PageList<NetWork> tempList,NetWork net,String productname,String money){
		switch (tag) {
		case 0:
				if(TextUtils.isEmpty(money) || "0".equals(money) || "-1".equals(money)){//免费
					if("1".equals(courseStatus) && softTypeName.equals(productname)){
						tempList.addItem(net);
					}
				}else{//收费
					if("2".equals(courseStatus) && softTypeName.equals(productname)){
						tempList.addItem(net);
					}
				}
			break;
		case 1:
			if(softTypeName.equals(productname)){
				tempList.addItem(net);
			}
			break;
		case 2:
			if(TextUtils.isEmpty(money) || "0".equals(money) || "-1".equals(money)){//免费
				if("1".equals(courseStatus)){
					tempList.addItem(net);
				}
			}else{//收费
				if("2".equals(courseStatus)){
					tempList.addItem(net);
				}
			}
			break;
		}
	}
	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		// A null body is ignored without dismissing the progress dialog.
		JSONObject json = result.getJSONObject();
		// 做异常检查
		if ( json != null) {
			int ret = json.optInt("ret");
			// A non-zero ret ends the chain: the 829 request is never sent and the saved condition
			// is not stored.
			if (ret != 0) {
				dismissDialog();
				showToast(""+json.optString("msg"));
			} else {
				if (callBackID == 828) {
					refrashPagelist = JsonUtil.jsonToCoursePageList(json);
					// The second request of the chain is sent only after the list response parses
					// successfully.
					dateListBean.connect(getThis(), 829,"tlist");
				}if (callBackID == 829) {
					dismissDialog();
					HashMap<Date, ArrayList<Course>> map = JsonUtil.jsonToDateCoures(json);
					// An empty map replaces a null parse result, so the date fragment never holds
					// null.
					if(map ==null)map = new HashMap<Date, ArrayList<Course>>();
					trainingDateFragment.dateMap = map;
					trainingDateFragment.dateAdapterNotifyDataSetChanged();
					trainingDateFragment.courseAdapterNotifyDataSetChanged();
					trainingListFragment.refreshPageList(refrashPagelist);
					Cache.put("Condition", savaCondition);
					MyApplication.condition = savaCondition;
				}
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// If the stored flag is set, a new instance of this activity replaces the current one and
		// the flag is cleared, so this happens once per set.
		if(LocalStore.getBoolean("trianingF5")){
			Intent intent1 = new Intent(getThis(), TrainingActivity.class);  
			startActivity(intent1);
			finish();
			LocalStore.putBoolean(MyApplication.getInstance(), "trianingF5", false);
		}
		
	}
	public void setConditionGone() {
		rightMenuView.back();
		unclickRl.setVisibility(View.GONE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 200://选城市后按现场培训条件重新筛选
				if(data != null){
					// Takes the current on-site condition and swaps in the picked city.
					// conditionSubmit still sends requests only when its isNetwork is "1", but the
					// top bar shows the new city in every case.
					Condition savaCondition = MyApplication.getCheckCondition();
					savaCondition.city = data.getStringExtra("city");
					conditionSubmit(savaCondition);
					topView.rightTx.setText(savaCondition.city);
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

}
