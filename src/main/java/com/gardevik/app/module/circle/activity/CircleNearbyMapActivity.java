/*
 * Shows nearby users as markers on a Baidu map. onCreate creates a BMapManager if the application
 * has none, then sets up the map and a LocationClient. Each location fix is saved to LocalStore
 * and drawn in the location overlay. On the first fix the map animates to that point and uploadGeo
 * is sent with ID 515. successHC chains 515 into nearbyFriendsMap with ID 514, and the 514
 * response is turned into a MyItemOverlay of markers. Tapping a marker shows a popup, and clicking
 * the popup opens CirclePersonDetailActivity for that person.
 */
package com.gardevik.app.module.circle.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.gardevik.app.BaiduMapApplication;
import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Person;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;
import frame.util.LocalStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * @ClassName: CircleNearbyMapActivity
 * @Package com.gardevik.app.module.circle.activity
 * @Description: 附近的同行地图 的逻辑判断类

 */
public class CircleNearbyMapActivity extends BaseActivity{
	
	private MapView mMapView = null;
	private MapController mMapController = null;
	LocationData locData = null;
	public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    boolean isFirstLoc = true;// 是否首次定位
	
    /**
     * mCurItem, mCurId and mPerson are set in onTap and read by the popup click listener, so the
     * detail screen opens for the marker tapped last.
     */
    private OverlayItem mCurItem=null;
    private String mCurId=null;
    private Person mPerson;
    //弹出窗，点击进入人物详情
    private PopupOverlay pop;
    MyLocationOverlay myLocationOverlay;
    /**
     * Holds the Person list from the last 514 response, in the same order as the overlay items, so
     * a marker index also indexes this list.
     */
    private ArrayList<Person> list;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaiduMapApplication app = (BaiduMapApplication) this.getApplication();
		// The manager is kept on the application object and created before setContentView, so it
		// already exists when the layout's MapView is inflated; later visits reuse it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(new BaiduMapApplication.MyGeneralListener());
		}
		setContentView(R.layout.gld_circle_nearbymap);
		
		mMapView = (MapView) findViewById(R.id.circle_nearbymap_mapView);
		TopDefaultView topView=new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "附近的同行");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
	
		// 获取地图控制器
		mMapController = mMapView.getController();
		// 设置地图是否响应点击事件  .
		mMapController.enableClick(true);
		// 设置地图缩放级别
		mMapController.setZoom(14);
		// 显示内置缩放控件
		mMapView.setBuiltInZoomControls(true);


		// 定位初始化
		mLocationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");//百度加密经纬度坐标类型
		// A scan span of 10000 ms makes onReceiveLocation fire repeatedly while the screen is
		// open, not just once.
		option.setScanSpan(10000);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.start();

		//定位图层初始化
        locData = new LocationData();
        //创建MyLocationOverlay
        myLocationOverlay = new MyLocationOverlay(mMapView);
        //设置定位数据
        myLocationOverlay.setData(locData);
        //添加定位图层
        mMapView.getOverlays().add(myLocationOverlay);
        //使用指南针
        myLocationOverlay.enableCompass();
        //修改定位图层
        mMapView.refresh();
        showToast("正在定位");
		
		
	}
	
	@Override
	protected void onPause() {
		// MapView must be told about pause, resume, destroy and state save/restore, so each
		// lifecycle method forwards to it.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();// 销毁视图
		if (mLocationClient != null) {
			// Stopping the client ends the periodic fixes, so the listener no longer touches the
			// destroyed map.
			mLocationClient.stop();//停止定位服务
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {//保存状态，在系统停止当前的Activity之前执行
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) { //重新获取activity的状态
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * 定位类
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				
				// The coordinates are stored as decimal strings under the keys that
				// CircleNearbyActivity reads back to decide whether to upload a position.
				LocalStore.putString(getThis(), "latitude", new StringBuilder().append(location.getLatitude()).toString());
				LocalStore.putString(getThis(), "longitude", new StringBuilder().append(location.getLongitude()).toString());
				//设置定位数据
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				// 此处设置开发者获取到的方向信息，顺时针0-360
				locData.direction = location.getDerect();
				myLocationOverlay.setData(locData);
				//更新图层数据执行刷新后生效
				mMapView.refresh();
				if (isFirstLoc) {
					// 移动地图到定位点
	                mMapController.animateTo(new GeoPoint((int) (locData.latitude* 1e6), (int) (locData.longitude *1e6))); 
	                // This dialog stays up through both requests, because the 515 branch of
	                // successHC only chains the list request and just the 514 branch dismisses it.
	                showMyProgressDialog("nearbyFriends");
	                //上传地址
	                HttpInterface.uploadGeo(MyApplication.loginUser.getId(), new StringBuilder().append(locData.latitude).toString(), new StringBuilder().append(locData.longitude).toString()).connect(getThis(), 515, "nearbyFriends");
	            }
				// The flag is cleared after the first non-null fix, so later periodic fixes only
				// move the location marker; they do not re-centre the map or upload again.
				isFirstLoc = false;
			}

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	/**
	 * 请求回调函数
	 */
	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		//获取json串
		JSONObject json = result.getJSONObject();
		//获取附近好友列表
		if(callBackID==514){
			//关闭dialog
			dismissDialog();
			// The 514 response is parsed into list before any markers are built; onTap later looks
			// people up in this list by marker index.
			list=JsonUtil.jsonToNearByFriendlist(json);
			//覆盖物
			List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
			List<String> mIdList = new ArrayList<String>();
			//覆盖物的图标
			Drawable marker = getResources().getDrawable(R.drawable.gld_map_icon);
			//创建覆盖物
			MyItemOverlay itemOverlay = new MyItemOverlay(marker, mGeoList,mIdList);
			for(Person person:list){
				StringBuffer tag = new StringBuffer();
				// The snippet is the job, followed by years of experience when a start year
				// exists. For example, job "X" with a start year eight years before the current
				// year gives "X-8年经验". With no job the snippet stays empty, and onTap then hides
				// the address line.
				if(person.getJob()!=null){
					tag.append(""+person.getJob());
					if(person.getJob_start_year()!=null&&person.getJob_start_year().length()>0){
						int x = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(person.getJob_start_year());
						tag.append("-"+x+"年经验");
					}
				}
				OverlayItem overlayItem =new OverlayItem(person.getGeoPoint(), person.getName(),tag.toString());
				mGeoList.add(overlayItem);
				mIdList.add(person.getId());
				itemOverlay.addItem(overlayItem);
			}
			//增加覆盖物并刷新屏幕
			mMapView.getOverlays().clear();
			mMapView.getOverlays().add(itemOverlay);
			mMapView.getOverlays().add(myLocationOverlay);
			mMapView.refresh();
		}
		//上传地理位置回调函数
		if(callBackID==515){
			// The position upload only triggers the list request; the markers are built when its
			// 514 callback arrives.
			HttpInterface.nearbyFriendsMap(MyApplication.loginUser.getId()).connect(getThis(), 514, "nearbyFriends");
		}
	}
	
	/**
	 * 覆盖物类
	 *
	 */
	public class MyItemOverlay extends ItemizedOverlay{

		private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		private List<String> mIdList = new ArrayList<String>();
		
		public MyItemOverlay(Drawable defaultMarker, List<OverlayItem> data,List<String> id) {
			// The constructor also replaces the activity-wide pop field, so the popup's click
			// listener always belongs to the most recent overlay.
			super(defaultMarker, mMapView);
			mGeoList=data;
			mIdList=id;
			pop = new PopupOverlay(mMapView, new PopupClickListener(){
				@Override
				public void onClickedPopup(int index) {
					Intent intent=new Intent(getThis(), CirclePersonDetailActivity.class);
					intent.putExtra("id", mCurId);
					// Contact details are forwarded only when the tapped person's is_contact is 1;
					// otherwise the detail screen receives just the id.
					if(mPerson!=null&&mPerson.getIs_contact()==1){
						intent.putExtra("is_contact", 1);
						intent.putExtra("realName", mPerson.getReal_name());
						intent.putExtra("realUnit", mPerson.getAccount_name());
						intent.putExtra("realPhone", mPerson.getPhone());
					}
					startActivity(intent);
				}
			});
		}

		@Override
		protected OverlayItem createItem(int i) {
			return mGeoList.get(i);
		}

		@Override
		public int size() {
			return mGeoList.size();
		}
	
		/**
		 * 点击覆盖物事件
		 * 设置标题、描述
		 */
		@Override
		public boolean onTap(int index) {
			
			OverlayItem item=mGeoList.get(index);
			mCurItem=item;
			mCurId=mIdList.get(index);
			// mIdList and list are filled in the same loop, so the same index selects the matching
			// ID and Person.
			if(list!=null&&list.size()>0){
				mPerson=list.get(index);
			}
			// A new popup view is inflated on each tap, so an address line hidden for one marker
			// does not stay hidden for the next.
			View popview=LayoutInflater.from(getThis()).inflate(R.layout.gld_poply, null);
			TextView title =(TextView) popview.findViewById(R.id.pop_title);
			TextView address =(TextView) popview.findViewById(R.id.pop_address);
			title.setText(""+item.getTitle());
			if(item.getSnippet()==null||item.getSnippet().length()==0){
				address.setVisibility(View.GONE);
			}else{
				address.setText(""+item.getSnippet());
			}
			//地图设置弹出内容
			pop.showPopup(popview,item.getPoint(),32);
			return true;
		}
		
		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {	
			if (pop != null){
				//隐藏弹出窗
				pop.hidePop();
			}
			super.onTap(pt, mapView);
			// Returning false leaves the tap unconsumed after the popup is hidden.
			return false;
		}
	}

}
