/*
 * Shows a Baidu map centred on one service outlet, marks it with a tappable marker, and overlays
 * the device's own position. onCreate initialises the map manager, the map view and a periodic
 * LocationClient, then calls initData, which parses the outlet's coordinates from the Intent and
 * rebuilds the overlay list. MyLocationListener writes each new fix into the shared locData and
 * refreshes the location overlay, while MyItemOverlay shows a popup with the outlet's name and the
 * address field when its marker is tapped. onDestroy stops the location client.
 */
package com.gardevik.app.module.service.activity;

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
import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

import frame.listener.FinishOnClickListener;
import frame.util.LocalStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 网点信息地图界面
 *
 */
public class ServicePlaceMapActivity extends BaseActivity {
    private MapView mMapView = null;// 百度地图view
    private MapController mMapController = null;// 百度地图的控制
    /**
     * Single object shared by onCreate and MyLocationListener; the listener changes its fields in
     * place on every fix and passes it back to the overlay.
     */
    private LocationData locData = null;// 用来设置当前位置图层
    public LocationClient mLocationClient = null;// 定位SDK的核心类
    public BDLocationListener myListener = new MyLocationListener();// 定位监听函数
    MyLocationOverlay myLocationOverlay = null;// 百度地图位置图层
    private PopupOverlay pop = null;// 点击弹出框
    /**
     * Kept as a field because the marker popup in MyItemOverlay.onTap reads it long after initData
     * has run.
     */
    private String address;// 详细地址


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //使用地图sdk前需先初始化BMapManager.
        BaiduMapApplication app = (BaiduMapApplication) this.getApplication();
        // The manager lives on the application object, so it is created and initialised once and
        // later launches reuse it; this has to happen before setContentView, which inflates the
        // MapView.
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(getApplicationContext());
            app.mBMapManager.init(new BaiduMapApplication.MyGeneralListener());

        }
        setContentView(R.layout.gld_service_place_map);

        mMapView = (MapView) findViewById(R.id.service_placemap_mapView);

        TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
        topView.initTop(R.drawable.x_gld_top_left_back, "服务网点查询");
        topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));

        mMapController = mMapView.getController();
        mMapController.enableClick(true);
        mMapController.setZoom(14);

        //启用内置缩放控件
        mMapView.setBuiltInZoomControls(true);

        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // Fixes are requested in the bd09ll coordinate type, the Baidu latitude/longitude system
        // used by the map, and repeated every 10000 ms, so the listener fires roughly every ten
        // seconds while the client runs.
        option.setCoorType("bd09ll");
        option.setScanSpan(10000);
        //设置locationClientOption
        mLocationClient.setLocOption(option);
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        //启动
        mLocationClient.start();

        locData = new LocationData();

        myLocationOverlay = new MyLocationOverlay(mMapView);

        // The overlay starts with a fresh LocationData holding no fix until the first one arrives
        // in MyLocationListener.
        myLocationOverlay.setData(locData);
        mMapView.getOverlays().add(myLocationOverlay);
        myLocationOverlay.enableCompass();
        mMapView.refresh();

        initData();
    }

    private void initData() {
         address=getIntent().getStringExtra("address");

        String position = getIntent().getStringExtra("position");
        String name = getIntent().getStringExtra("name");
        // The expected form is "longitude,latitude". For example, "116.404,39.915" gives temp[0] =
        // longitude and temp[1] = latitude. Each value is multiplied by 1E6 and truncated to int
        // micro-degrees, so the point becomes GeoPoint(39915000, 116404000). A null extra, or a
        // value without two numbers, leaves the map without an outlet marker.
        String[] temp = position == null ? new String[0] : position.split(",");
        if (temp.length < 2) {
            return;
        }
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(temp[1]);
            longitude = Double.parseDouble(temp[0]);
        } catch (NumberFormatException e) {
            return;
        }
        // 用于OverlayItem标注
        List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
        List<String> mIdList = new ArrayList<String>();
        Drawable marker = getResources().getDrawable(R.drawable.gld_service_place_position);  //得到需要标在地图上的资源
        MyItemOverlay t = new MyItemOverlay(marker, mGeoList, mIdList);    //创建OverlayItem用以放置在地图上
        // 定义一个浮动的标注的点;
        GeoPoint point = new GeoPoint(
                (int) (latitude * 1E6),
                (int) (longitude * 1E6));
        OverlayItem item = new OverlayItem(point, name, "");
        // 把该对象加入集合中;
        mGeoList.add(item);
        // 把标注添加到地图上;
        t.addItem(item);
        // 地图中心设为该网点;
        mMapController.animateTo(new GeoPoint(
                (int) (latitude * 1E6),
                (int) (longitude * 1E6)));
        //清除地图上显示的点
        mMapView.getOverlays().clear();
        //添加新增的点
        mMapView.getOverlays().add(t);
        mMapView.getOverlays().add(myLocationOverlay);
        //刷新地图界面
        mMapView.refresh();


    }

    @Override
    protected void onDestroy() {
        // Stopping the client ends the periodic requests before the listener, which touches this
        // activity's views, is detached.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(myListener);
        }
        super.onDestroy();
    }

    /**
     * Reads its items from the list passed in by initData, so that list and this overlay share one
     * set of markers; createItem and size both index into it.
     */
    public class MyItemOverlay extends ItemizedOverlay {
        // 经纬度坐标
        private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
        private List<String> mIdList = new ArrayList<String>();

        public MyItemOverlay(Drawable defaultMarker,
                             List<OverlayItem> mGeoList, List<String> mIdList) {
            super(defaultMarker, mMapView);
            this.mGeoList = mGeoList;
            this.mIdList = mIdList;
        }

        // 根据索引返回标注点
        @Override
        protected OverlayItem createItem(int i) {
            return mGeoList.get(i);
        }

        // 返回总的批注数量，很简单
        @Override
        public int size() {
            return mGeoList.size();
        }

        // 点击标注时显示气泡
        @Override
        protected boolean onTap(int index) {
            // 根据点击的item显示相应的气泡
            OverlayItem item = mGeoList.get(index);
            // 获取点击坐标
            GeoPoint pt = item.getPoint();
            View v = LayoutInflater.from(getThis()).inflate(
                    R.layout.gld_poply, null);
            TextView title = (TextView) v.findViewById(R.id.pop_title);
            // This local TextView named address shadows the activity field of the same name, which
            // is why the text itself is read through ServicePlaceMapActivity.this.address.
            TextView address = (TextView) v.findViewById(R.id.pop_address);


            // Concatenating with "" turns a null title into the text null rather than passing null
            // to setText.
            title.setText("" + item.getTitle());
            // A null or empty address hides the second line instead of showing a blank one.
            if (ServicePlaceMapActivity.this.address != null && !"".equals(ServicePlaceMapActivity.this.address)) {
                address.setText(ServicePlaceMapActivity.this.address);
            } else {
                address.setVisibility(View.GONE);

            }
            // Each tap builds a new popup and replaces the reference in pop; its click callback
            // does nothing.
            pop = new PopupOverlay(mMapView, new PopupClickListener() {
                @Override
                public void onClickedPopup(int popupIndex) {

                }
            });

            pop.showPopup(v, pt, 32);
            // Returning true marks the tap as handled by this overlay.
            return true;
        }
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes are skipped, so the overlay keeps the previous position.
            if (location != null) {
                // The latest fix is also saved as text under the keys latitude and longitude
                // through LocalStore, for example "39.915".
                LocalStore.putString(getThis(), "latitude", location.getLatitude() + "");
                LocalStore.putString(getThis(), "longitude", location.getLongitude() + "");

                locData.latitude = location.getLatitude();
                locData.longitude = location.getLongitude();
                // 如果不显示定位精度圈，将accuracy赋值为0即可
                locData.accuracy = location.getRadius();
                // 此处可以设置 locData的方向信息, 如果定位 SDK
                // 未返回方向信息，用户可以自己实现罗盘功能添加方向信息。
                locData.direction = location.getDerect();
                // 更新定位数据
                myLocationOverlay.setData(locData);
                // 更新图层数据执行刷新后生效
                mMapView.refresh();
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}
