/*
 * Builds request descriptions for the app's server calls; no method here opens a connection
 * itself. Each static method creates an HttpRequestBean for one fixed endpoint, or for a
 * caller-supplied URL in getSharSuccess, and returns it to the caller. It fills a fresh string
 * parameter map, or for the two uploads an object-valued file map, and tags the bean with one of
 * the thread-class constants. Many builders read the shared static MyApplication.loginUser for its
 * id, token, cymerio_user_id or global id, so a login user object must exist before they are
 * called. Login and registration read LocalStore and MyApplication.phoneInfo instead. Several
 * overloads fill a default and delegate to a longer form that holds the only body.
 */
package com.gardevik.app.httpinterface;

import com.gardevik.app.MyApplication;
import com.gardevik.app.beans.TrainingOrder;

import frame.http.bean.HttpFilePart;
import frame.http.bean.HttpRequestBean;
import frame.http.thread.HttpGetMethodThread;
import frame.http.thread.HttpPostJsonThread;
import frame.http.thread.HttpPostMapThread;
import frame.http.thread.HttpUpLoadFileMethod;
import frame.util.LocalStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The constants below are raw Class values and are passed to setThreadClass as such, which is why
 * raw-type and unchecked warnings are suppressed for the whole class.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class HttpInterface {
    // Each constant is a Class object, not an instance, so all beans share the same four values
    // and nothing here creates threads. GET tags most lookups, POST_MAP tags login, registration
    // and most state-changing calls, and POST_File tags only uploadMessage and uploadHead, the two
    // builders that use a file map instead of a parameter map.
    private final static Class POST_MAP = HttpPostMapThread.class;
    private final static Class POST_jSON = HttpPostJsonThread.class;
    private final static Class POST_File = HttpUpLoadFileMethod.class;
    private final static Class GET = HttpGetMethodThread.class;

    // 训练课程列表
    public static HttpRequestBean traininglist(String soft_type_id, String class_type_id, String province, String city, String status, String page, String type) {
        // Every argument is stored as given. HashMap accepts null values, so a null filter becomes
        // a null entry rather than a missing key, and what is sent for it depends on the thread
        // class. page is a String, so the caller formats the page number, for example passing "2"
        // for the second page.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/courses/get_courses_by_conditions");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("soft_type_id", soft_type_id);
        paramMap.put("class_type_id", class_type_id);
        paramMap.put("province", province);
        paramMap.put("city", city);
        paramMap.put("status", status);
        paramMap.put("page", page);
        paramMap.put("type", type);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    // 训练课程日历列表
    public static HttpRequestBean trainingDatelist(String soft_type_id, String class_type_id, String province, String city, String status, String type) {
        // Takes the same filters and key names as traininglist except page, so the month-based
        // list is asked for in one call with no paging key.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/courses/get_courses_by_month");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("soft_type_id", soft_type_id);
        paramMap.put("class_type_id", class_type_id);
        paramMap.put("province", province);
        paramMap.put("city", city);
        paramMap.put("status", status);
        paramMap.put("type", type);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    // 获取手机验证码
    public static HttpRequestBean getPhoneCode(String tel) {
        // Needs only the phone number and reads no login state, so it can be built before anyone
        // is signed in.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/courses/get_mobile_validate_number");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("tel", tel);
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // 选座
    public static HttpRequestBean courseSeatInfo(String class_id) {
        // courseSeatInfo and courseChoiceSetInfo send the identical class_id parameter to two
        // different course endpoints. Neither reads loginUser, so both work without a session.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/courses/get_course_seat_infos");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("class_id", class_id);
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // 已选座位
    public static HttpRequestBean courseChoiceSetInfo(String class_id) {
        // Same single class_id key as courseSeatInfo; only the endpoint path differs.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/courses/get_course_used_seat_infos");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("class_id", class_id);
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    /**
     * 提交报名信息
     *
     * @param order
     * @param areaCode
     * @return
     */
    public static HttpRequestBean signUp(TrainingOrder order, String areaCode) {
        // Passes null for lock_num, which the three-argument form treats as absent, so that key is
        // left out of the request.
        return signUp(order, areaCode, null);
    }

    // Copies the order's fields one for one into the map but takes province, city and
    // cymerio_user_id from MyApplication.loginUser, not from the order. loginUser must therefore
    // be set, and a user whose stored province differs from the order's context still sends the
    // stored one. order itself must be non-null because its fields are read directly.
    public static HttpRequestBean signUp(TrainingOrder order, String areaCode, String lock_num) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/courses/course_book_info_save");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", order.userId);
        paramMap.put("user_token", order.userToken);
        paramMap.put("real_name", order.realName);
        paramMap.put("customer_type_id", order.customerType);
        paramMap.put("is_first", order.isFirst);
        paramMap.put("province", MyApplication.loginUser.getProvince());
        paramMap.put("city", MyApplication.loginUser.getCity());
        paramMap.put("valid_code", order.validCode);
        paramMap.put("company", order.company);
        // system_type is the same literal on every call, whatever the order holds.
        paramMap.put("system_type", "1");
        paramMap.put("tel", order.tel);
        paramMap.put("cause_id", order.causeId);
        paramMap.put("seat_id", order.seatId);
        paramMap.put("class_id", order.courseId);
        paramMap.put("cymerio_user_id", MyApplication.loginUser.getCymerio_user_id());

        // lock_num is the only optional key in this request: null leaves it out, while an empty
        // string is still sent as an empty value.
        if (lock_num != null) {
            paramMap.put("lock_num", lock_num);
        }

        bean.setParamMap(paramMap);
        // Tagged POST_MAP, unlike the read-only course lookups above, which are all tagged GET.
        bean.setThreadClass(POST_MAP);
        return bean;
    }

    /**
     * 验证短信验证码
     *
     * @param code
     * @param tel
     */
    public static HttpRequestBean checkPhone(String code, String tel) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/courses/check_mobile_validate_number");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The user id and token come from loginUser, not from parameters, so a null loginUser
        // throws a NullPointerException here before any bean is returned. The same precondition
        // holds for every builder that reads loginUser.
        paramMap.put("user_id", MyApplication.loginUser.getId());
        paramMap.put("user_token", MyApplication.loginUser.getToken());

        paramMap.put("valid_code", code);
        paramMap.put("tel", tel);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    // Only key is forwarded, sent as q; the user id and token both come from loginUser.
    public static HttpRequestBean searchFriend(String uid, String key) {
        HttpRequestBean bean = new HttpRequestBean("http://service.example/search_friend");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", MyApplication.loginUser.getId());
        paramMap.put("user_token", MyApplication.loginUser.getToken());

        paramMap.put("q", key);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 检测短信验证码是否有效
     *
     * @param code
     * @param figureId
     * @param tel
     */
    public static HttpRequestBean checkBookOrder(String code, String figureId, String tel) {
        // Delegates with a null lock_num, so the four-argument form omits that key.
        return checkBookOrder(code, figureId, tel, null);
    }

    // figureId is sent under class_id, the same key signUp, checkBook and the seat lookups use to
    // name a course. Besides the login id and token, cymerio_user_id is also read from loginUser.
    public static HttpRequestBean checkBookOrder(String code, String figureId, String tel, String lock_num) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/courses/check_book_order_valid");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", MyApplication.loginUser.getId());
        paramMap.put("user_token", MyApplication.loginUser.getToken());
        paramMap.put("valid_code", code);

        paramMap.put("class_id", figureId);
        paramMap.put("tel", tel);
        paramMap.put("cymerio_user_id", MyApplication.loginUser.getCymerio_user_id());

        // Same optional rule as in signUp: lock_num is sent only when non-null.
        if (lock_num != null) {
            paramMap.put("lock_num", lock_num);
        }

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 所有培训课程信息
     */
    public static HttpRequestBean condition() {
        // No parameter map is set, so the bean carries only the URL and the GET tag. Pic_captcha,
        // getProductClassify, getSearchHotKey, getLianLianKan and getOfficialMessageLogout follow
        // the same pattern.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/courses/get_course_relate_infos");

        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 我的待开课程
     */
    public static HttpRequestBean beginCourseList() {
        // page is fixed to "1", so this builder can only ask for the first page of upcoming
        // courses. endCoursePageList is the paged form for finished courses and sends the same
        // identity fields.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/courses/get_my_soon_course");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", MyApplication.loginUser.getId());
        paramMap.put("user_token", MyApplication.loginUser.getToken());
        paramMap.put("page", "1");
        paramMap.put("cymerio_user_id", MyApplication.loginUser.getCymerio_user_id());

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 我的已结束课程
     *
     * @param pageflag 1/2/3
     */
    public static HttpRequestBean endCoursePageList(String pageflag) {
        // pageflag goes out unchanged as page. The 1/2/3 in the javadoc describes values callers
        // pass; nothing here checks the range.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/courses/get_my_expired_course");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", MyApplication.loginUser.getId());
        paramMap.put("user_token", MyApplication.loginUser.getToken());
        paramMap.put("page", pageflag);
        paramMap.put("cymerio_user_id", MyApplication.loginUser.getCymerio_user_id());

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 检测是否已经预定过该课程
     *
     * @param eventId
     */
    public static HttpRequestBean checkBook(String eventId) {
        // Sends the login id and token plus cymerio_user_id, the same three identity fields used
        // by beginCourseList, endCoursePageList and cancleApply. eventId goes under class_id.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/courses/check_user_has_book");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", MyApplication.loginUser.getId());
        paramMap.put("user_token", MyApplication.loginUser.getToken());
        paramMap.put("class_id", eventId);
        paramMap.put("cymerio_user_id", MyApplication.loginUser.getCymerio_user_id());

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 取消报名
     *
     * @param apply_id
     */
    public static HttpRequestBean cancleApply(String apply_id) {
        // The booking is named only by apply_id; the three identity fields all come from
        // loginUser.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/courses/cancel_course_apply");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", MyApplication.loginUser.getId());
        paramMap.put("user_token", MyApplication.loginUser.getToken());
        paramMap.put("apply_id", apply_id);
        paramMap.put("cymerio_user_id", MyApplication.loginUser.getCymerio_user_id());

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    // Unlike most builders, the user id is taken from the uid argument and sent under userid, with
    // no token. The classid value is a fixed literal.
    public static HttpRequestBean yjfk(String uid, String msg) {
        HttpRequestBean bean = new HttpRequestBean("http://www.portal.example/u/u/add_suggest");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("classid", "108");
        paramMap.put("userid", uid);
        paramMap.put("content", msg);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    /**
     * 用户登录
     *
     * @param user 用户名
     * @param password 密码
     */
    public static HttpRequestBean login(String user, String password) {
        // Latitude, longitude, user_id and chanel_id are read from LocalStore when the bean is
        // built, so values stored after this call are not included. MyApplication.phoneInfo must
        // already be set because its imei field is read directly.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/users/login_sso");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_name", user);
        paramMap.put("password", password);
        paramMap.put("latitude", LocalStore.getString("latitude"));
        paramMap.put("longitude", LocalStore.getString("longitude"));
        paramMap.put("user_id", LocalStore.getString("user_id"));
        paramMap.put("chanel_id", LocalStore.getString("chanel_id"));
        paramMap.put("tel_imei", MyApplication.phoneInfo.imei);

        bean.setParamMap(paramMap);
        // Credentials go in a POST_MAP bean, while the login user's later lookups are mostly
        // tagged GET.
        bean.setThreadClass(POST_MAP);
        return bean;
    }

    /**
     * 获取最新版本号
     *
     * @param version
     */
    public static HttpRequestBean updateVersions(int version) {
        // The int version becomes text by string concatenation, so version 23 is sent as "23".
        // type is the fixed literal "1".
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/pub_versions/get_new_version");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("type", "1");
        paramMap.put("version", "" + version);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 用户注册
     *
     * @param user 用户名
     * @param code 验证码
     * @param password 密码
     */
    public static HttpRequestBean regist(String user, String code, String password) {
        // Carries the same LocalStore location and push keys and IMEI as login, plus the captcha
        // from the code argument, and is posted the same way.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/users/register_user_info");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_name", user);
        paramMap.put("captcha", code);
        paramMap.put("password", password);
        paramMap.put("latitude", LocalStore.getString("latitude"));
        paramMap.put("longitude", LocalStore.getString("longitude"));

        paramMap.put("user_id", LocalStore.getString("user_id"));
        paramMap.put("chanel_id", LocalStore.getString("chanel_id"));
        paramMap.put("tel_imei", MyApplication.phoneInfo.imei);

        bean.setParamMap(paramMap);

        bean.setThreadClass(POST_MAP);
        return bean;
    }

    // Uses regist's endpoint but leaves out the LocalStore user_id and chanel_id entries. It adds
    // signup_key and marks the request with reg_type "email", a key regist never sends, which is
    // what sets the two registrations apart on the wire.
    public static HttpRequestBean registEmail(String userName, String code, String password, String Signup_key) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/users/register_user_info");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_name", userName);
        paramMap.put("captcha", code);
        paramMap.put("password", password);
        paramMap.put("latitude", LocalStore.getString("latitude"));
        paramMap.put("longitude", LocalStore.getString("longitude"));

        paramMap.put("tel_imei", MyApplication.phoneInfo.imei);
        paramMap.put("signup_key", Signup_key);
        paramMap.put("reg_type", "email");

        bean.setParamMap(paramMap);

        bean.setThreadClass(POST_MAP);
        return bean;
    }

    // Defaults is_reg_or_bind to "reg", the registration case named in the two-argument form's
    // javadoc.
    public static HttpRequestBean registCode(String user) {
        return registCode(user, "reg");
    }

    /**
     * 发送短信验证码
     *
     * @param user          手机号码
     * @param is_reg_or_bind reg 注册 bind 绑定
     */

    public static HttpRequestBean registCode(String user, String is_reg_or_bind) {
        // is_reg_or_bind is passed verbatim. The javadoc lists "reg" and "bind", but any other
        // string, or null, is stored just the same.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/users/get_sso_register_captcha");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("tel", user);
        paramMap.put("is_reg_or_bind", is_reg_or_bind);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    // Takes the user id as an argument while the token is always read from loginUser. This mixed
    // pattern runs through the friend and circle builders below, so loginUser must be set even
    // though an id is passed in.
    public static HttpRequestBean friendList(String uid) {
        HttpRequestBean bean = new HttpRequestBean("http://service.example/friends_list");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uid);
        paramMap.put("user_token", MyApplication.loginUser.getToken());

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    // msg is sent under greet and friend under friend_id; tagged POST_MAP.
    public static HttpRequestBean addFriend(String uid, String friend, String msg) {
        HttpRequestBean bean = new HttpRequestBean("http://service.example/add_friend");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uid);
        paramMap.put("user_token", MyApplication.loginUser.getToken());
        paramMap.put("friend_id", friend);
        paramMap.put("greet", msg);

        bean.setParamMap(paramMap);
        bean.setThreadClass(POST_MAP);
        return bean;
    }

    // Sends the same three fields as acceptFriend; only the endpoint differs.
    public static HttpRequestBean deleteFriend(String uid, String friend) {
        HttpRequestBean bean = new HttpRequestBean("http://service.example/delete_friend");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uid);
        paramMap.put("user_token", MyApplication.loginUser.getToken());
        paramMap.put("friend_id", friend);

        bean.setParamMap(paramMap);
        bean.setThreadClass(POST_MAP);
        return bean;
    }

    /**
     * 删除圈子消息
     *
     * @param uid
     * @param msgid
     * @return
     */
    public static HttpRequestBean deleteCircleMessage(String uid, String msgid) {
        // msgid goes out as message_id, the key zan, comment and Message_detail also use to name a
        // circle message.
        HttpRequestBean bean = new HttpRequestBean("http://service.example/delete_message");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uid);
        paramMap.put("user_token", MyApplication.loginUser.getToken());
        paramMap.put("message_id", msgid);

        bean.setParamMap(paramMap);
        bean.setThreadClass(POST_MAP);
        return bean;
    }

    // Same field set as deleteFriend, posted to the accept endpoint.
    public static HttpRequestBean acceptFriend(String uid, String friend) {
        HttpRequestBean bean = new HttpRequestBean("http://service.example/accept_friend");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uid);
        paramMap.put("user_token", MyApplication.loginUser.getToken());
        paramMap.put("friend_id", friend);

        bean.setParamMap(paramMap);
        bean.setThreadClass(POST_MAP);
        return bean;
    }

    /**
     * 附近的朋友
     *
     * @param uid
     * @param id
     * @return
     */
    public static HttpRequestBean nearbyFriendsPage(String uid, String id) {
        // The id argument is sent as the page value, not as any identifier.
        HttpRequestBean bean = new HttpRequestBean("http://service.example/nearby_friends");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uid);
        paramMap.put("user_token", MyApplication.loginUser.getToken());
        paramMap.put("page", id);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 地图显示附近用户
     */
    public static HttpRequestBean nearbyFriendsMap(String uid) {
        // Sends no page key, unlike nearbyFriendsPage, so the map variant has no paging parameter.
        HttpRequestBean bean = new HttpRequestBean("http://service.example/nearby_friends_map");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uid);
        paramMap.put("user_token", MyApplication.loginUser.getToken());

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 好友详情
     */
    public static HttpRequestBean friendDetail(String uId, String fId) {
        // fId names the friend whose details are requested. is_friend is the same fixed literal on
        // every call.
        HttpRequestBean bean = new HttpRequestBean("http://service.example/friend_detail");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uId);
        paramMap.put("user_token", MyApplication.loginUser.getToken());
        paramMap.put("friend_id", fId);
        paramMap.put("is_friend", "20");

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 新的朋友
     */
    public static HttpRequestBean newFriends(String uId) {
        // Only the caller's uid and the login token are sent; there is no paging key.
        HttpRequestBean bean = new HttpRequestBean("http://service.example/new_friends_list");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uId);
        paramMap.put("user_token", MyApplication.loginUser.getToken());

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 更新用户地址和时间
     */
    public static HttpRequestBean uploadGeo(String uId, String lat, String lng) {
        // lat and lng arrive as strings, so the caller decides how coordinates are formatted. Here
        // they are posted with POST_MAP, while login and regist read their coordinates from
        // LocalStore.
        HttpRequestBean bean = new HttpRequestBean("http://service.example/upload_geo");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uId);
        paramMap.put("user_token", MyApplication.loginUser.getToken());
        paramMap.put("latitude", lat);
        paramMap.put("longitude", lng);

        bean.setParamMap(paramMap);
        bean.setThreadClass(POST_MAP);
        return bean;
    }

    /**
     * 摇孵友
     */
    public static HttpRequestBean rockFriends(String uId) {
        // page is fixed to "1", as in beginCourseList.
        HttpRequestBean bean = new HttpRequestBean("http://service.example/rock_friends");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uId);
        paramMap.put("user_token", MyApplication.loginUser.getToken());
        paramMap.put("page", "1");

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 发布消息
     *
     * @param file
     */
    public static HttpRequestBean uploadMessage(String uid, String msg, ArrayList<File> file) throws FileNotFoundException {
        // Uses an Object-valued map passed to setFileMap instead of setParamMap, so a file part
        // and plain strings can share one map.
        HttpRequestBean bean = new HttpRequestBean("http://service.example/new_message");

        HashMap<String, Object> fileMap = new HashMap<String, Object>();

        // A null or empty list skips the part entirely, so the request then carries only user_id,
        // user_token and content, with no files key.
        if (file != null && file.size() > 0) {
            HttpFilePart part = new HttpFilePart();
            // Each file is added to one part under the same field name, files[], and that single
            // part is stored once under files after the loop. For example, three images give one
            // part holding three files[] entries.
            for (File f : file) {
                part.putFile("files[]", f);
            }
            fileMap.put("files", part);
        }

        fileMap.put("user_id", uid);
        fileMap.put("user_token", MyApplication.loginUser.getToken());
        fileMap.put("content", msg);

        bean.setFileMap(fileMap);
        // POST_File tags only this builder and uploadHead, the two that fill a file map.
        bean.setThreadClass(POST_File);
        return bean;
    }

    /**
     * 消息列表
     */
    public static HttpRequestBean friendsMessages(String uId, String lastId) {
        // A null lastId omits last_read_id; an empty string is still sent.
        HttpRequestBean bean = new HttpRequestBean("http://service.example/friends_messages");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uId);
        paramMap.put("user_token", MyApplication.loginUser.getToken());

        if (lastId != null) {
            paramMap.put("last_read_id", lastId);
        }

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 赞
     *
     * @param uId
     * @param msg
     * @param imgId
     */
    public static HttpRequestBean zan(String uId, String msg, String imgId) {
        // imgId is sent under flag, not as an image id; msg names the praised message through
        // message_id.
        HttpRequestBean bean = new HttpRequestBean("http://service.example/praise");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uId);
        paramMap.put("user_token", MyApplication.loginUser.getToken());
        paramMap.put("message_id", msg);
        paramMap.put("flag", imgId);

        bean.setParamMap(paramMap);
        bean.setThreadClass(POST_MAP);
        return bean;
    }

    /**
     * 评论
     *
     * @param uId
     * @param msg
     * @param inputText
     * @param reply
     */
    public static HttpRequestBean comment(String uId, String msg, String inputText, String reply) {
        // A null reply is replaced by "-1", so parent_comment_id is always present. For example,
        // comment(u, m, "hi", null) sends parent_comment_id "-1", while passing "42" as reply
        // sends "42".
        String pComment = reply;
        if (reply == null) {
            pComment = "-1";
        }
        HttpRequestBean bean = new HttpRequestBean("http://service.example/create_comment");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uId);
        paramMap.put("user_token", MyApplication.loginUser.getToken());
        paramMap.put("message_id", msg);
        paramMap.put("content", inputText);
        paramMap.put("parent_comment_id", pComment);

        bean.setParamMap(paramMap);
        bean.setThreadClass(POST_MAP);
        return bean;
    }

    /**
     * 删除评论
     *
     * @param uId
     * @param cId
     */
    public static HttpRequestBean deleteComment(String uId, String cId) {
        // cId goes out as comment_id, the only key that names which comment to delete.
        HttpRequestBean bean = new HttpRequestBean("http://service.example/delete_comment");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uId);
        paramMap.put("user_token", MyApplication.loginUser.getToken());
        paramMap.put("comment_id", cId);

        bean.setParamMap(paramMap);
        bean.setThreadClass(POST_MAP);
        return bean;
    }

    /**
     * 绑定用户
     *
     * @param code
     * @param tel
     * @param pass
     * @param name
     */
    public static HttpRequestBean bindUser(String uid, String code, String tel, String pass, String name) {
        // uid is sent as id and name as access_token. Nothing is read from loginUser, so this
        // builder works before a full login exists.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/users/bind_user_mobile");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("id", uid);
        paramMap.put("captcha", code);
        paramMap.put("tel", tel);
        paramMap.put("password", pass);
        paramMap.put("access_token", name);

        bean.setParamMap(paramMap);
        bean.setThreadClass(POST_MAP);
        return bean;
    }

    /**
     * 编辑用户详情
     */
    public static HttpRequestBean UpdateUserNickArea(String uid, String nickname, Boolean sex, String province, String city) {
        // Both profile builders post to the same update endpoint and include only the fields the
        // caller supplies; id is always sent.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/users/update_user_info");

        HashMap<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("id", uid);
        // A null Boolean leaves sex out; otherwise concatenation yields "true" or "false".
        if (sex != null)
            paramMap.put("sex", sex + "");
        if (nickname != null)
            paramMap.put("nickname", nickname);
        // province gates city: a non-null province sends city even when city is null, and a null
        // province drops both. City cannot be changed on its own through this builder.
        if (province != null) {
            paramMap.put("province", province);
            paramMap.put("city", city);
        }

        bean.setParamMap(paramMap);
        bean.setThreadClass(POST_MAP);
        return bean;
    }

    public static HttpRequestBean UpdateUser(String uid, String signature, String birthday, String job, String job_start_year) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/users/update_user_info");

        HashMap<String, String> paramMap = new HashMap<String, String>();

        // Each of the four fields is added only when non-null. For example, UpdateUser(id, null,
        // null, "designer", null) sends only id and job.
        paramMap.put("id", uid);

        if (signature != null)
            paramMap.put("signature", signature);
        if (job != null)
            paramMap.put("job", job);
        if (birthday != null)
            paramMap.put("birthday", birthday);
        if (job_start_year != null)
            paramMap.put("job_start_year", job_start_year);

        bean.setParamMap(paramMap);
        bean.setThreadClass(POST_MAP);
        return bean;
    }

    /**
     * 官方消息
     *
     * @param uid
     * @param pageflag
     */
    public static HttpRequestBean officialInfos(String uid, String pageflag) {
        // Takes uid as an argument and sends no token; pageflag is passed as page unchanged.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/official_infos/all");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("page", pageflag);
        paramMap.put("user_id", uid);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    public static HttpRequestBean qiandao() {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/courses/check_course_apply");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("apply_id", "754380");
        paramMap.put("cymerio_user_id", "13478555");

        bean.setParamMap(paramMap);
        bean.setThreadClass(POST_MAP);
        return bean;
    }

    // friendIds is one string, so joining several ids into it is the caller's job. No token is
    // sent, only the given user_id.
    public static HttpRequestBean inviteFriend(String uid, String friendIds, String classId) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/informations/add_invite_pxclass");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uid);
        paramMap.put("friend_ids", friendIds);
        paramMap.put("class_id", classId);

        bean.setParamMap(paramMap);
        bean.setThreadClass(POST_MAP);
        return bean;
    }

    /**
     * 获取用户消息
     *
     * @param uid
     */
    public static HttpRequestBean userPrivateMessage(String uid, String pageflag) {
        // Sends uid, the login token and pageflag as page.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/informations/by_user");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uid);
        paramMap.put("user_token", MyApplication.loginUser.getToken());
        paramMap.put("page", pageflag);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    // Builds a bean identical to userPrivateMessage's from the same arguments; a change to one is
    // not reflected in the other.
    public static HttpRequestBean userMessage(String uid, String pageflag) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/informations/by_user");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uid);
        paramMap.put("user_token", MyApplication.loginUser.getToken());
        paramMap.put("page", pageflag);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 上传头像
     *
     * @param uid
     * @param file
     */
    public static HttpRequestBean uploadHead(String uid, File file) throws FileNotFoundException {
        // The part holds a single file named file and is stored under the same key file, unlike
        // uploadMessage's files[] entries inside a part keyed files. Callers must handle the
        // declared FileNotFoundException.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/users/upload_head_icon");

        HttpFilePart part = new HttpFilePart();
        part.putFile("file", file);

        HashMap<String, Object> fileMap = new HashMap<String, Object>();
        fileMap.put("user_id", uid);
        fileMap.put("user_token", MyApplication.loginUser.getToken());
        fileMap.put("file", part);

        bean.setFileMap(fileMap);
        bean.setThreadClass(POST_File);
        return bean;
    }

    /**
     * 图形验证码
     */
    public static HttpRequestBean Pic_captcha() {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/users/get_sso_register_pic_captcha");

        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 是否有未读消息
     */
    public static HttpRequestBean Red_dot(String uid) {
        // Sends only the caller's uid and the login token.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/red_dot");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uid);
        paramMap.put("user_token", MyApplication.loginUser.getToken());

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 好友消息详情
     */
    public static HttpRequestBean Message_detail(String uId, String msgId) {
        // msgId is sent under message_id, alongside uId and the login token.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/message_detail");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uId);
        paramMap.put("user_token", MyApplication.loginUser.getToken());
        paramMap.put("message_id", msgId);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    // Same two identity fields as Red_dot, sent to the unread-comments endpoint.
    public static HttpRequestBean UnReadCircleMsg(String uId) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/unread_comments");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", uId);
        paramMap.put("user_token", MyApplication.loginUser.getToken());

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 完善个人资料检测
     */
    public static HttpRequestBean detectionOfPerfectPersonalData() {
        // Sends the login id without a token.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/scores/complete");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", MyApplication.loginUser.getId());

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 首次分享
     */
    public static HttpRequestBean completionOfTheFirstShare() {
        // Identifies the user by cymerio_user_id alone.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/scores/share");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("cymerio_user_id", MyApplication.loginUser.getCymerio_user_id());

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    // puid and cid go under push_user_id and push_chanel_id next to the given uid; no token is
    // sent.
    public static HttpRequestBean UpLoadPush(String uid, String puid, String cid) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/users/save_phone_push_set");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("push_user_id", puid);
        paramMap.put("push_chanel_id", cid);
        paramMap.put("user_id", uid);

        bean.setParamMap(paramMap);
        bean.setThreadClass(POST_MAP);
        return bean;
    }

    /**
     * 获取广告位
     */
    public static HttpRequestBean getBannerData(String placement) {
        // Builds the same request as getLoadingImg; placement is the only parameter.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/adverts/get_averts");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("placement", placement);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    // The search builders below send user ids passed in as arguments and never read loginUser, so
    // they work without a session.
    public static HttpRequestBean getProductClassify() {
        HttpRequestBean bean = new HttpRequestBean(
                "http://knowledge.example/mobile_search/get_category");

        bean.setThreadClass(GET);

        return bean;
    }

    // page and per_page are ints turned into text by concatenation, so page 2 with per_page 20
    // sends "2" and "20". The string arguments are stored as given, nulls included.
    public static HttpRequestBean getSearchResult(String query_string, String category, String area, int page, int per_page, String userid) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://knowledge.example/mobile_search/search");

        HashMap<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("query_string", query_string);
        paramMap.put("category", category);
        paramMap.put("area", area);
        paramMap.put("page", page + "");
        paramMap.put("per_page", per_page + "");
        paramMap.put("user_id", userid);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // question_id and user_id are both caller-supplied.
    public static HttpRequestBean getVoteInfo(String question_id, String user_id) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://knowledge.example/mobile_search/get_vote_info");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("question_id", question_id);
        paramMap.put("user_id", user_id);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // No parameters; returns a bare GET bean.
    public static HttpRequestBean getSearchHotKey() {
        HttpRequestBean bean = new HttpRequestBean(
                "http://knowledge.example/mobile_search/get_hot_keywords");

        bean.setThreadClass(GET);

        return bean;
    }

    // vote_type is passed through verbatim next to the question and user ids.
    public static HttpRequestBean getAnswerDetailVote(String question_id, String vote_type, String user_id) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://knowledge.example/mobile_search/vote");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("question_id", question_id);
        paramMap.put("vote_type", vote_type);
        paramMap.put("user_id", user_id);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // Among the lock builders below, only bundingOrder, updateOrderContact and getBundingOrderList
    // read the login id; the rest take every identifier as an argument.
    public static HttpRequestBean checkLockContacts(String lock, String contact_name, String phone_num) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/my_product/check_lock_contacts");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("lock", lock);
        paramMap.put("contact_name", contact_name);
        paramMap.put("phone_num", phone_num);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // Same single tel key as getPhoneCode but on a different endpoint path; no login state is
    // read.
    public static HttpRequestBean getMobileCode(String tel) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/my_product/get_mobile_validate_number");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("tel", tel);
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // Sends tel and valid_code together under the same keys getMobileCode and checkPhone use.
    public static HttpRequestBean checkMobileCode(String tel, String valid_code) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/my_product/check_mobile_validate_number");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("tel", tel);
        paramMap.put("valid_code", valid_code);
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // The user_id argument goes under cymerio_user_id while user is sent under user. The
    // validation pair valid_code and valid_phone and the contact pair are all copied as given.
    public static HttpRequestBean bundingLock(String lock, String user_id, String user, String valid_code,
                                              String valid_phone, String contact_name, String contact_phone) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/my_product/bundling_lock");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("lock", lock);
        paramMap.put("cymerio_user_id", user_id);
        paramMap.put("user", user);
        paramMap.put("valid_code", valid_code);
        paramMap.put("valid_phone", valid_phone);
        paramMap.put("contact_name", contact_name);
        paramMap.put("contact_phone", contact_phone);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    /**
     * 获取已绑定的锁的数量及对应的id
     */
    public static HttpRequestBean getLocksNumbers(String cymerio_user_id) {
        // cymerio_user_id is the only key, so the lock count is looked up for whichever user the
        // caller names.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/my_product/get_bundling_lock_and_info");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("cymerio_user_id", cymerio_user_id);
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // Asks for one lock's details by its lock key alone.
    public static HttpRequestBean getLockInfos(String lock) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/my_product/get_lock_asset");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("lock", lock);
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // Sends the same validation pair as bundingLock but no contact fields.
    public static HttpRequestBean unBundingLock(String lock, String cymerio_user_id, String valid_code, String valid_phone) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/my_product/unbundling_lock");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("lock", lock);
        paramMap.put("cymerio_user_id", cymerio_user_id);
        paramMap.put("valid_code", valid_code);
        paramMap.put("valid_phone", valid_phone);
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // Defaults reason to "0" and delegates.
    public static HttpRequestBean ccTicket(String cymerio_user_id, String assess) {
        return ccTicket(cymerio_user_id, assess, "0");
    }

    // All three values are passed through and reason is never omitted, so callers without a reason
    // send the short form's "0".
    public static HttpRequestBean ccTicket(String cymerio_user_id, String assess, String reason) {
        HttpRequestBean bean = new HttpRequestBean("http://service.example/cc_ticket/assess");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("cymerio_user_id", cymerio_user_id);
        paramMap.put("assess", assess);
        paramMap.put("reason", reason);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    // Parameter names differ from keys: outorderid goes out as orderid and orderno as tradeno,
    // while globalid comes from loginUser.getGlobalID(). tradestatus is the same fixed string on
    // every call.
    public static HttpRequestBean savePayOrder(String clacode, String outorderid, String price, String orderno) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/order/save_order");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("globalid", MyApplication.loginUser.getGlobalID());
        paramMap.put("clacode", clacode);
        paramMap.put("orderid", outorderid);//外部订单id
        paramMap.put("orderprice", price);//总金额
        paramMap.put("tradeno", orderno);//支付订单号
        paramMap.put("tradestatus", "支付成功,9000");//订单状态

        bean.setParamMap(paramMap);
        bean.setThreadClass(POST_MAP);
        return bean;
    }

    // 获取代理商列表
    public static HttpRequestBean getSubsidiaries(String globalid) {
        // The globalid argument is sent under the cymerio_user_id key.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/subsidiaries/get_subsidiaries");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("cymerio_user_id", globalid);
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // order and saler are sent as given; user_id is the login id.
    public static HttpRequestBean bundingOrder(String order, String saler) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/my_product/bundling_order");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("order", order);
        paramMap.put("saler", saler);
        paramMap.put("user_id", MyApplication.loginUser.getId());

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // contact_tel is sent under contact_phone, and user_id is the login id rather than an
    // argument.
    public static HttpRequestBean updateOrderContact(String order, String contact_id, String contact_name,
                                                     String contact_tel) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/my_product/update_contact");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("order", order);
        paramMap.put("user_id", MyApplication.loginUser.getId());
        paramMap.put("contact_id", contact_id);
        paramMap.put("contact_name", contact_name);
        paramMap.put("contact_phone", contact_tel);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // Lists orders by the login id only.
    public static HttpRequestBean getBundingOrderList() {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/my_product/get_bundling_order");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", MyApplication.loginUser.getId());

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // Needs only the order key; no user field is sent.
    public static HttpRequestBean getLockOrderAsset(String order) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/my_product/get_order_asset");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("order", order);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    /**
     * 签到
     *
     * @param apply_id
     */
    public static HttpRequestBean check_course_apply(String apply_id, String cymerio_id) {
        // Both ids come from the caller and are posted with POST_MAP to the same endpoint qiandao
        // uses.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/courses/check_course_apply");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("apply_id", apply_id);
        paramMap.put("cymerio_user_id", cymerio_id);

        bean.setParamMap(paramMap);
        bean.setThreadClass(POST_MAP);
        return bean;
    }


    // Same contact keys as updateOrderContact plus lock_num, but here user_id is an argument
    // rather than the login id.
    public static HttpRequestBean update_contact(String order, String user_id, String lock_num, String contact_name, String contact_tel) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/my_product/update_order_lock_contact");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("order", order);
        paramMap.put("user_id", user_id);
        paramMap.put("lock_num", lock_num);
        paramMap.put("contact_name", contact_name);
        paramMap.put("contact_phone", contact_tel);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // 获取所有课程
    public static HttpRequestBean getListCourse(int currentPage, int pageSize, String globalId,
                                                String order, String courseName, String subjectId,
                                                String sellType, String suitobj, String area) {
        // Builders on this host key the user by globalId. currentPage and pageSize become text by
        // concatenation, so page 1 with size 10 sends "1" and "10", and the string filters pass
        // through with nulls kept.
        HttpRequestBean bean = new HttpRequestBean(
                "http://classroom.example/webapp/appalltypecourselist");

        HashMap<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("currentPage", currentPage + "");
        paramMap.put("pageSize", pageSize + "");
        paramMap.put("globalId", globalId);
        paramMap.put("order", order);
        paramMap.put("courseName", courseName);
        paramMap.put("subjectId", subjectId);
        paramMap.put("sellType", sellType);
        paramMap.put("suitobj", suitobj);
        paramMap.put("area", area);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // 获取学科列表
    public static HttpRequestBean getSonSubjectByOneSubjectId(int subjectId) {
        // The int subjectId is sent as text, so subject 5 becomes "5".
        HttpRequestBean bean = new HttpRequestBean(
                "http://classroom.example/webapp/subejct/getSonSubjectByOneSubjectId");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("subjectId", subjectId + "");

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }


    // 获取推荐课程
    public static HttpRequestBean getRecomendCourse(String recomendType, String globalId) {
        // Both values are caller-supplied; loginUser is not read.
        HttpRequestBean bean = new HttpRequestBean(
                "http://classroom.example/webapp/getRecomendCourse");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("recomendType", recomendType);
        paramMap.put("globalId", globalId);

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // 获取课程详情
    public static HttpRequestBean getCourseDetail(String courseId) {
        // courseId comes from the caller, but globalId is read from loginUser, so a login is
        // required even to view details.
        HttpRequestBean bean = new HttpRequestBean(
                "http://classroom.example/webapp/showcourseinfo");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("courseId", courseId);
        paramMap.put("globalId", MyApplication.loginUser.getGlobalID());

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // 获取经典案例
    public static HttpRequestBean getClassicDesign(int currentPage, int pageSize) {
        // Sends only the paging pair, with no user field.
        HttpRequestBean bean = new HttpRequestBean(
                "http://classroom.example/webapp/showPassList");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("currentPage", currentPage + "");
        paramMap.put("pageSize", pageSize + "");

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // 获取最近学习课程
    public static HttpRequestBean getCourseNearTime(int currentPage, int pageSize) {
        // Same paging conversion as getClassicDesign, plus the login globalId.
        HttpRequestBean bean = new HttpRequestBean(
                "http://classroom.example/webapp/userlearningrecords");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("globalId", MyApplication.loginUser.getGlobalID());
        paramMap.put("currentPage", currentPage + "");
        paramMap.put("pageSize", pageSize + "");

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // 获取正在播放直播课程
    public static HttpRequestBean queryUserByLiveList() {
        // globalId from loginUser is the only parameter.
        HttpRequestBean bean = new HttpRequestBean(
                "http://classroom.example/webapp/queryUserByLiveList");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("globalId", MyApplication.loginUser.getGlobalID());

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    // 获取我的购买课程列表
    public static HttpRequestBean querycusbuycourselist() {
        // Sends only the login globalId.
        HttpRequestBean bean = new HttpRequestBean("http://classroom.example/webapp/querycusbuycourselist");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("globalId", MyApplication.loginUser.getGlobalID());

        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);

        return bean;
    }

    /**
     * 创建平台订单
     *
     * @param order_id
     * @param order_amount
     * @param coupon_amount
     * @param amount
     * @param course_id
     * @param course_name
     * @return
     */
    public static HttpRequestBean createByOrder(String order_id, double order_amount, double coupon_amount, double amount,
                                                int course_id, String course_name) {
        // The doubles become text through Double.toString, so 99 is sent as "99.0" and 0.5 as
        // "0.5". Amounts of 10000000 or more, or non-zero amounts below 0.001, come out in E
        // notation such as "1.0E7". app_type is fixed to "android".
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/online_course_orders/save_order");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", MyApplication.loginUser.getId());
        paramMap.put("order_id", order_id);
        paramMap.put("order_amount", order_amount + "");//订单原始金额
        paramMap.put("coupon_amount", coupon_amount + "");//优惠券金额
        paramMap.put("amount", amount + "");//支付金额
        paramMap.put("course_id", course_id + "");//课程ID
        paramMap.put("course_name", course_name);//课程名称
        paramMap.put("app_type", "android");//app类型
        bean.setParamMap(paramMap);
        bean.setThreadClass(POST_MAP);
        return bean;
    }

    public static HttpRequestBean createByOrder(String order_id, double order_amount, double coupon_amount, double amount,
                                                int course_id, String course_name, String pay_method) {
        // Repeats the six-argument body and adds pay_method; the two overloads do not delegate, so
        // a change to the shared fields must be made in both.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/online_course_orders/save_order");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", MyApplication.loginUser.getId());
        paramMap.put("order_id", order_id);
        paramMap.put("order_amount", order_amount + "");//订单原始金额
        paramMap.put("coupon_amount", coupon_amount + "");//优惠券金额
        paramMap.put("amount", amount + "");//支付金额
        paramMap.put("course_id", course_id + "");//课程ID
        paramMap.put("course_name", course_name);//课程名称
        paramMap.put("app_type", "android");//app类型
        paramMap.put("pay_method", pay_method);//支付方式
        bean.setParamMap(paramMap);
        bean.setThreadClass(POST_MAP);
        return bean;
    }

    public static HttpRequestBean getUserBankMoney() {
        // Reads the balance for the login globalId only.
        HttpRequestBean bean = new HttpRequestBean(
                "http://classroom.example/webapp/getUserBankMoney");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("globalId", MyApplication.loginUser.getGlobalID());
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 记录用户点击
     *
     * @param operate_id
     * @return
     */
    public static HttpRequestBean recordingUserOperate(int operate_id) {
        // operate_id becomes text by concatenation, so 7 is sent as "7"; the user is the login id.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/users/recording_user_operate");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", MyApplication.loginUser.getId());
        paramMap.put("operate_id", operate_id + "");
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 记录用户课程的操作记录
     *
     * @param online_course_id   课程ID
     * @param online_course_name 课程名称
     * @param operate_type_id    操作点击的类型
     * @return
     */
    public static HttpRequestBean saveCourseOperate(int online_course_id, String online_course_name, int operate_type_id) {
        // The two int ids are concatenated into text; the course name passes through unchanged.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/online_course_operate/course_operate");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", MyApplication.loginUser.getId());
        paramMap.put("online_course_id", online_course_id + "");
        paramMap.put("online_course_name", online_course_name);
        paramMap.put("operate_type_id", operate_type_id + "");
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 添加直播记录
     *
     * @param courseId
     * @return
     */
    public static HttpRequestBean addLiveRecord(int courseId) {
        // The int courseId is sent as text next to the login globalId.
        HttpRequestBean bean = new HttpRequestBean(
                "http://classroom.example/webapp/appAddLiveRecord");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("courseId", courseId + "");
        paramMap.put("globalId", MyApplication.loginUser.getGlobalID());
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 添加未支付记录
     *
     * @param money
     * @param pay_method
     * @return
     */
    public static HttpRequestBean addNoPayRecord(String money, String pay_method) {
        // money is a string taken as given, so its format is set by the caller; posted with
        // POST_MAP.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/bank_money_records/add_no_pay_record");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", MyApplication.loginUser.getId());
        paramMap.put("money", money);
        paramMap.put("pay_method", pay_method);
        bean.setParamMap(paramMap);
        bean.setThreadClass(POST_MAP);
        return bean;
    }

    /**
     * 课程视频的播放次数
     *
     * @param courseId
     * @param kpointId
     * @return
     */
    public static HttpRequestBean addPlayertimes(String courseId, String kpointId) {
        // Here courseId is a String, while addLiveRecord takes an int for the same key; kpointId
        // is passed through.
        HttpRequestBean bean = new HttpRequestBean(
                "http://classroom.example/webapp/couser/playertimes");

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("courseId", courseId);
        paramMap.put("kpointId", kpointId);
        paramMap.put("globalId", MyApplication.loginUser.getGlobalID());
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 收藏课程
     *
     * @param courseId
     * @return
     */
    public static HttpRequestBean collectioncourse(String courseId) {
        // courseId and the login globalId are the only keys.
        HttpRequestBean bean = new HttpRequestBean(
                "http://classroom.example/webapp/collectioncourse");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("courseId", courseId);
        paramMap.put("globalId", MyApplication.loginUser.getGlobalID());
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 获取我的收藏课程列表
     *
     * @param currentPage 当前页
     * @return
     */
    public static HttpRequestBean usercollectionlist(int currentPage) {
        // The int currentPage is prefixed with an empty string, so page 3 is sent as "3".
        HttpRequestBean bean = new HttpRequestBean(
                "http://classroom.example/webapp/usercollectionlist");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("currentPage", "" + currentPage);
        paramMap.put("globalId", MyApplication.loginUser.getGlobalID());
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    // 删除我的课程
    public static HttpRequestBean deletehouse(int favIds) {
        // favIds is one int sent as text, and no user field is included.
        HttpRequestBean bean = new HttpRequestBean(
                "http://classroom.example/webapp/deletehouse");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("favIds", "" + favIds);
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 获取官方弹出消息（已登录）
     *
     * @return
     */
    public static HttpRequestBean getOfficialMessageLogin() {
        // Sends the login id; getOfficialMessageLogout calls the same endpoint with no parameters
        // and without touching loginUser.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/popup_messages/get_official_popup_message");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", MyApplication.loginUser.getId());
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 获取官方弹出消息（未登录）
     *
     * @return
     */
    public static HttpRequestBean getOfficialMessageLogout() {
        // Reads no login state, so it is usable before sign-in.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/popup_messages/get_official_popup_message");
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 扣减用户银行余额
     *
     * @return
     */
    public static HttpRequestBean deductBankMoney(String money, String order_id) {
        // money and order_id pass through as given, with the login id; tagged GET.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/bank_money_records/deduct_bank_money");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", MyApplication.loginUser.getId());
        paramMap.put("money", money);
        paramMap.put("order_id", order_id);
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }


    /**
     * 获取用户弹出消息
     *
     * @return
     */
    public static HttpRequestBean getUserPopupMessage() {
        // Only the login id is sent.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/popup_messages/get_user_popup_message");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", MyApplication.loginUser.getId());
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 阅读用户消息
     */
    public static HttpRequestBean readUserPopupMessage(String message_id) {
        // Names the message by message_id next to the login id.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/popup_messages/read_user_popup_message");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", MyApplication.loginUser.getId());
        paramMap.put("message_id", message_id);
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 根据课程id获取课程信息
     */
    public static HttpRequestBean getCourseById(String class_id) {
        // class_id is the only key, and no login state is read.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/courses/get_course_by_id");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("class_id", class_id);
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 分享有礼
     */
    public static HttpRequestBean shareReturnBankMoneys(int activity_id, int share_id) {
        // Both int ids become text by concatenation next to the login id.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/share_return_bank_moneys/share_success_and_return_money");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", MyApplication.loginUser.getId());
        paramMap.put("activity_id", activity_id + "");
        paramMap.put("share_id", share_id + "");
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 获取连连看图片
     */
    public static HttpRequestBean getLianLianKan() {
        // No parameters; a bare GET bean.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/lianliankan/get_lianliankans");
        bean.setThreadClass(GET);
        return bean;
    }

    // Builds exactly the request getBannerData builds, including the same endpoint and placement
    // key.
    public static HttpRequestBean getLoadingImg(String placement) {
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/adverts/get_averts");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("placement", placement);
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 签到检测
     */
    public static HttpRequestBean getSignCheck() {
        // Sends the login id only.
        HttpRequestBean bean = new HttpRequestBean(
                "http://service.example/sign_reward_config/sign_check");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", MyApplication.loginUser.getId());
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }

    /**
     * 分享成功增加金豆
     */
    public static HttpRequestBean getSharSuccess(String url, String share_type, String share_position, String draw_id) {
        // The endpoint comes from the caller, so url must be a complete address; the four share
        // fields are added next to the login id.
        HttpRequestBean bean = new HttpRequestBean(url);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("share_type", share_type);
        paramMap.put("user_id", MyApplication.loginUser.getId());
        paramMap.put("share_position", share_position);
        paramMap.put("draw_id", draw_id);
        bean.setParamMap(paramMap);
        bean.setThreadClass(GET);
        return bean;
    }


}
