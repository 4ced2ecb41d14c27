/*
 * Sets up the map engine manager when the application starts and records whether the map key check
 * passed. onCreate stores the singleton first and then calls initEngineManager, so the failure
 * toast and the MyGeneralListener callbacks can reach the instance through the static getInstance.
 * The listener shows toasts for two network-state codes and writes the permission result into
 * m_bKeyRight, which other code can read.
 */
package com.gardevik.app;

import android.content.Context;
import android.widget.Toast;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

public class BaiduMapApplication extends FrontiaApplication {
	public boolean m_bKeyRight = true;	// 授权Key正确，验证通过
	public BMapManager mBMapManager = null;
	private static BaiduMapApplication mInstance = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before initEngineManager, because both the failure toast and the listener
		// callbacks look up the instance through getInstance.
		mInstance = this;
		initEngineManager(this);
	}
	public void initEngineManager(Context context) {
        // A repeated call keeps the existing manager, but init is still called on it again with a
        // new listener.
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(context);
        }
         
        if (!mBMapManager.init(new MyGeneralListener())) {
            Toast.makeText(BaiduMapApplication.getInstance().getApplicationContext(), 
                    "BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
        }
    }
    
    // 常用事件监听，用来处理通常的网络错误，授权验证错误等
    public static class MyGeneralListener implements MKGeneralListener {
        
        @Override
        public void onGetNetworkState(int iError) {
            // Code 2 shows a network-error toast and code 3 a "enter correct search conditions"
            // toast; any other code is ignored.
            if (iError == 2) {
                Toast.makeText(
                		BaiduMapApplication.getInstance().getApplicationContext(), 
                		"您的网络出错啦！",
    				    Toast.LENGTH_LONG).show();
            }
            else if (iError == 3) {
                Toast.makeText(
                		BaiduMapApplication.getInstance().getApplicationContext(), 
                		"输入正确的检索条件！",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGetPermissionState(int iError) {
            // Any nonzero permission code marks the key as bad, and only a later 0 sets it back to
            // true.
            if (iError != 0) {
                // 授权Key错误：
                BaiduMapApplication.getInstance().m_bKeyRight = false;
            }
            else{
            	BaiduMapApplication.getInstance().m_bKeyRight = true;
            }
        }
    }
    public static BaiduMapApplication getInstance(){
    	return mInstance;
    }
}
