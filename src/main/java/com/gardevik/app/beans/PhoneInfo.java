package com.gardevik.app.beans;

/**
 * 手机屏幕信息
 */
public class PhoneInfo {

	public int screenW; // 屏幕宽
	public int screenH; // 屏幕高
	public float density;
	public String imei;

	/**
	 * 将dip值转换为px值
	 * 
	 * @param v
	 * @return int
	 */
	public int getDensityInt(int v) {
		// The cast truncates: 3 at density 1.5 gives 4.5, returned as 4.
		return (int) (v * density);
	}

	/**
	 * 将dip值转换为px值
	 * 
	 * @param v
	 * @return float
	 */
	public float getDensityFloat(int v) {
		return v * density;
	}

}
