/*
 * Static helpers: one reads an activity's screen width in pixels from its default display, and the
 * other reads the app's version code through the package manager of the application singleton.
 */
package frame.commom;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

import com.gardevik.app.MyApplication;

/**
 * 常用方法，静态方法，在每个 fragment中快速调用
 * 
 */
public class CommonUtils {

	/**
	 * 获取屏幕宽度
	 * 
	 * @param cont
	 * @return
	 */
	public static int getScreenWidth(Activity cont) {
		DisplayMetrics dm = new DisplayMetrics();
		cont.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 获得versionCode
	 * 
	 * @return versionCode
	 */
	public static int getVersionCode() {
		// Stays 0 if the package lookup throws, so callers get 0 instead of an exception.
		int versionCode = 0;
		try {
			PackageInfo packageInfo = MyApplication.getInstance().getPackageManager()
					.getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
