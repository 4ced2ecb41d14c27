/*
 * Helpers that turn course fields, byte counts and durations into display strings;
 * getFileSizeOfNet also opens an HTTP connection to read a remote file's size.
 */
package com.gardevik.app.util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class StringUtil {
	/**获取开课时间文本*/
	public static String getSellType(String sellType, String liveBeginTime) {
		if(sellType == null){
			return "";
		}else if("LIVE".equals(sellType)){
			return "开课时间："+liveBeginTime;
		}else{
			return "开课时间：随时";
		}
	}

	/**
	 * 获取课程等级
	 */
	public static String getSuitobjText(String suitobj) {
		// Null and unknown values fall back to 初级, the same result as "0".
		String suitobjStr = "初级";
		if("0".equals(suitobj)){
			suitobjStr = "初级";
		}else if("1".equals(suitobj)){
			suitobjStr = "中级";
		}else if("2".equals(suitobj)){
			suitobjStr = "高级";
		}
		return suitobjStr;
	}

	public static String byteToM(long num) {
		double m = num / 1024.0 / 1024.0;
		// Example: 1572864 bytes gives "1.50"; the decimal separator follows the default locale.
		return String.format("%.2f", m);
	}
	/**
	 * 格式化毫秒
	 */
	public static String millsecondsToStr(int mills) {
		// The sub-second remainder is dropped. Example: 3725000 ms is 3725 s, which gives 1 h, 2
		// min and 5 s, so "01:02:05"; hours are padded to two digits but not capped.
		mills = mills / 1000;
		int hour = 0;
		int minute = 0;
		int second = 0;
		String clock = "";

		hour = mills / (60 * 60);
		minute = (mills - hour * 60 * 60) / 60;
		second = mills - hour * 60 * 60 - minute * 60;

		if (hour < 10) {
			clock += "0";
		}

		clock += hour + ":";

		if (minute < 10) {
			clock += "0";
		}

		clock += minute + ":";

		if (second < 10) {
			clock += "0";
		}

		clock += second;
		return clock;

	}

	/**
	 * 获取网络文件大小，失败时返回空串
	 */
	public static String getFileSizeOfNet(String urlStr) {
		String resStr="";
		DecimalFormat df = new DecimalFormat("#.00");
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlcon = (HttpURLConnection) url.openConnection();
			// getContentLength is -1 when the size is unknown or beyond the int range, and that
			// ends up as "".
			int length = urlcon.getContentLength();
			urlcon.disconnect();
			if (length < 0) {
				resStr="";
			} else if (length < 1024) {
				// With "#.00", 1536 bytes gives "1.50KB" and 512 bytes gives "512.00B".
				resStr=df.format((double) length) + "B";
			} else if (length < 1024 * 1024) {
				resStr=df.format((double) length / 1024) + "KB";
			} else if (length < 1024 * 1024 * 1024) {
				resStr=df.format((double) length / (1024 * 1024)) + "MB";
			} else {
				resStr=df.format((double) length / (1024 * 1024 * 1024)) + "GB";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resStr;
	}
}
