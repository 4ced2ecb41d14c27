/*
 * Static wrappers around one shared HttpImpl: each copies its arguments into a fresh parameter map
 * and calls doGet on a fixed endpoint, returning the HttpResultBean as is for the caller to read.
 * They cover private-message lists and sending, lecturer details and ratings, a course survey and
 * the user's points, plus a Wi-Fi check. No method checks its arguments or the result, so the
 * caller must handle both.
 */
package com.gardevik.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gardevik.app.MyApplication;

import frame.http.HttpImpl;
import frame.http.bean.HttpResultBean;

import java.util.HashMap;
import java.util.Map;

public class AccessNetworkDataJsonControl {

	/**
	 * One instance is shared by every request method below.
	 */
	private static HttpImpl impl = new HttpImpl();

	/**
	 * 检测当前网络情况
	 * @param mContext
	 * @return boolean
	 */
	public static boolean isWifi(Context mContext) {// 检测当前网络情况
		// Returns true only when an active network exists and its type is Wi-Fi; having no
		// connection and being on mobile data both yield false.
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	/**
	 * 获取聊天列表
	 * 
	 * @param user_id
	 *            用户id
	 * @param target_user_id
	 *            目标id
	 * @param page
	 *            页数
	 * @return
	 */
	public static HttpResultBean getPrivateDetailsList(String user_id,
			String target_user_id, String page) {
		// user_id, target_user_id and page together select one page of the conversation between
		// two users.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("target_user_id", target_user_id);
		map.put("page", page);
		return impl.doGet("http://api.example/private_letters/sub_list", map);
	}

	/**
	 * 获取聊天朋友列表
	 * 
	 * @param user_id
	 *            用户id
	 * @return
	 */
	public static HttpResultBean getFriendsList(String user_id, String page) {
		// Uses the same endpoint family as the conversation list, but is keyed only by the user
		// and the page.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("page", page);
		return impl.doGet("http://api.example/private_letters/list", map);
	}

	/**
	 * 
	 * @Description: 发送消息
	 * @param user_id
	 *            用户id
	 * @param content
	 *            消息内容
	 * @return
	 */
	public static HttpResultBean sendPrivateMessage(String user_id,
			String target_user_id, String content) {
		// The message text is sent as a GET parameter alongside the sender and recipient ids.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("target_user_id", target_user_id);
		map.put("content", content);
		return impl
				.doGet("http://api.example/private_letters/send_letter", map);
	}

	/**
	 * 
	 * @Description: 获取讲师信息
	 *
	 * @param lecturer_id
	 *            讲师id
	 */
	public static HttpResultBean getLecturerInfo(String lecturer_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("lecturer_id", lecturer_id);
		return impl.doGet(
				"http://api.example/lecturer_informations/lecturer_information", map);
	}

	/**
	 * 
	 * @Description: 点赞或者踩讲师
	 *
	 * @param lecturer_id
	 *            讲师id
	 */
	public static HttpResultBean toLecturerAppraise(String lecturer_id,
			String class_type_id, String soft_type_id, String up_down,
			String user_id) {
		// up_down is passed through unchanged; the class and software type ids go with the
		// lecturer id in the same request.
		Map<String, String> map = new HashMap<String, String>();
		map.put("lecturer_id", lecturer_id);
		map.put("class_type_id", class_type_id);
		map.put("soft_type_id", soft_type_id);
		map.put("up_down", up_down);
		map.put("user_id", user_id);
		return impl.doGet(
				"http://api.example/lecture_evaluations/up_down", map);

	}

	/**
	 * 
	 * @param answer
	 *            问题1答案
	 * @param user_id
	 *            用户id
	 * @param course_id
	 *            课程id
	 * @param suggest
	 *            问题4答案
	 * @return
	 */
	public static HttpResultBean getAnswer(String answer, String user_id,
			String course_id, String suggest) {
		// Submits the survey answers despite the method's name; the result bean reports the
		// outcome.
		Map<String, String> map = new HashMap<String, String>();
		map.put("answer", answer);
		map.put("user_id", user_id);
		map.put("course_id", course_id);
		map.put("suggest", suggest);
		return impl.doGet("http://api.example/survey/new",map);

	}

	/**
	 * 获取我的积分数据
	 * 
	 * @return
	 */
	public static HttpResultBean getMyIntegral() {

		Map<String, String> map = new HashMap<String, String>();
		// Requires a logged-in user: a null MyApplication.loginUser throws here before any request
		// is made.
		map.put("id", MyApplication.loginUser.getCymerio_user_id());
		return impl.doGet("http://user.example/u/u/m_get_point",map);
	}
}
