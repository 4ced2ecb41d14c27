/*
 * Holds app-wide state as static fields: the logged-in user, the saved course filter, the red-dot
 * state, the filter option lists, an icon map and device info. onCreate restores the cached user,
 * filter and red dot, and starts a broadcast that repeats once a second. It then parses two asset
 * JSON files into the option lists and runs initZbg, initCondition and initPhoneInfo, in that
 * order. The UI flips isChecked flags on the option lists. getCheckCondition and
 * getCheckNetCondition then read the first checked entries back into a new Condition. Course,
 * order and network setters write both a field and a Cache entry, and the getters fall back to
 * Cache when the field is null.
 */
package com.gardevik.app;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.gardevik.app.beans.City;
import com.gardevik.app.beans.Condition;
import com.gardevik.app.beans.Course;
import com.gardevik.app.beans.CourseStatus;
import com.gardevik.app.beans.CourseType;
import com.gardevik.app.beans.NetWork;
import com.gardevik.app.beans.PhoneInfo;
import com.gardevik.app.beans.Province;
import com.gardevik.app.beans.QiaoDaoCallBean;
import com.gardevik.app.beans.RedDot;
import com.gardevik.app.beans.SoftType;
import com.gardevik.app.beans.TrainingOrder;
import com.gardevik.app.beans.User;
import com.gardevik.app.beans.UserSaveData;
import com.gardevik.app.beans.UserSignUpInfoBean;
import com.gardevik.app.module.course.network.download.DownloadCourseInfo;

import frame.util.Cache;
import frame.util.FileUtil;
import frame.util.LocalStore;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyApplication extends BaiduMapApplication {

    /**
     * 签到原因
     */
    public static final String[] signReason = {"刚买软件，需要学习", "上次没学会", "朋友推荐", "软件升级学新功能", "未购买，先了解下", "领导安排", "其他"};

    /**
     * 行业
     */
    public static final String[] JOB = {"土建", "钢筋", "装饰", "安装", "市政", "园林", "绿化"};

    /**
     * Null while logged out. It is restored from the "loginUser" cache entry in onCreate, written
     * back by save and cleared by loginOut.
     */
    public static User loginUser = null;

    public static ArrayList<CourseType> courseTypeList = new ArrayList<>(); //课程类型
    public static ArrayList<SoftType> softTypeList = new ArrayList<>(); //软件类型
    /**
     * Filled in onCreate by appending to this list rather than by swapping in a new list; its
     * first entry is the "-1" 全部 option.
     */
    public static ArrayList<SoftType> softTypeNetList = new ArrayList<>(); //软件类型 网络课

    public static ArrayList<Province> provinceList = new ArrayList<>(); //地区/省
    public static ArrayList<CourseStatus> courseStatusList = new ArrayList<>(); //课程状态
    /**
     * Gets its three options (0 不限, 1 免费, 2 付费) appended in onCreate; initNetCondition and
     * getCheckNetCondition use it.
     */
    public static ArrayList<CourseStatus> isPayList = new ArrayList<>(); //网络直播课是否付费
    /**
     * onCreate makes sure this is non-null before initCondition runs, and initCondition and
     * initNetCondition read its fields directly.
     */
    public static Condition condition; //筛选条件

    public static String Path;
    public static String IMGCACHE;

    /**
     * Keys are either numeric soft-type ids or category names, and several names share the
     * drawable of an id, e.g. "计价软件" and "3" both give gld_zbg_default3.
     */
    public static HashMap<String, Integer> zbgMap;

    public static boolean refreshContacts =false;
	public static boolean refreshCircle = false;
    public static boolean refreshBeginCourse = false;

    public static PhoneInfo phoneInfo; //当前登录设备信息

    /**
     * In-memory copies. The matching getters return them when they are non-null and otherwise read
     * the cache entry of the same name.
     */
    private static Course beginCourse;
    public static String editUserId;
    private static Course signUpCourse;
    private static TrainingOrder trainingOrder;
    /**
     * Kept in step with the "signUpNetWork" cache entry by setSignUpsignUpNetWork.
     */
    private static NetWork signUpsignUpNetWork;
    public static RedDot redDot;

    public static MyApplication getInstance() {
		return instance;
	}

    private static MyApplication instance;
    private int drmServerPort;// 播放服务的端口号
    private int WXSharFlag;//0表示分享到聊天界面  1表示分享到朋友圈
    private int sinaSharFlag;//0表示微信失败 1表示微博失败
    private int activityId;//此活动id
    private int sharId;//0表示分享 1表示领取

    private int wxPayType = -1;  // 1:微信支付用于分享  0:微信支付用于领取 -1:支付宝

    public ArrayList<DownloadCourseInfo> getListDownloadCourseInfo() {
        return listDownloadCourseInfo;
    }

    /**
     * Only the setter takes the instance lock; getListDownloadCourseInfo returns the held list
     * itself, so callers share and mutate the same object.
     */
    public synchronized void setListDownloadCourseInfo(
            ArrayList<DownloadCourseInfo> listDownloadCourseInfo) {
        this.listDownloadCourseInfo = listDownloadCourseInfo;
    }

    private ArrayList<DownloadCourseInfo> listDownloadCourseInfo = new ArrayList<DownloadCourseInfo>();

    private QiaoDaoCallBean qiaoDaoCallBean;//签到需要的回调


    @Override
	public void onCreate() {
		super.onCreate();
		// Assigned right after super.onCreate so that getInstance works for the static helpers,
		// such as save, once startup has begun.
		instance = this;
        Path = getExternalFilesDir(null) + "/fileCache/";
        IMGCACHE = getExternalFilesDir(null) + "/imgCache";
        Cache<UserSaveData> userCache = new Cache<UserSaveData>();
        // A missing cache entry leaves loginUser null, which stands for logged out.
        UserSaveData userData = userCache.get("loginUser");
        if (userData != null) {
            loginUser = userData.user;
        }

        // If nothing is cached, a default Condition is created and cached at once, so the filter
        // marking below has a condition to compare against.
        condition = (Condition) Cache.getObj("Condition");
        if (condition == null) {
            condition = new Condition();
            Cache.put("Condition", condition);
        }

        // Same restore-or-create step as the filter, so readers of redDot get an object after
        // startup.
        redDot = (RedDot) Cache.getObj("redDot");
        if (redDot == null) {
            redDot = new RedDot();
            Cache.put("redDot", redDot);
        }

        // One "frame.servicetime" a second: frame.receiver.TimerReceiver adds 1000 ms per broadcast.
        final Handler tick = new Handler(Looper.getMainLooper());
        // The runnable reposts itself 1000 ms after each send on the main looper for as long as
        // the process lives, and the intent is limited to this package.
        tick.post(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent("frame.servicetime").setPackage(getPackageName()));
                tick.postDelayed(this, 1000);
            }
        });

        // Any exception in this block skips every later step, including initZbg, initCondition and
        // initPhoneInfo; lists already assigned keep their new values. A missing asset throws
        // here, and so does a missing array, because optJSONArray returns null and length() then
        // throws.
        try {
            InputStream in = getAssets().open("condition2.txt");
            String str = FileUtil.readFile(in);
            JSONObject jobj = new JSONObject(str);
            JSONArray courseTypeArr = jobj.optJSONArray("class_types");
            ArrayList<CourseType> clist = new ArrayList<>();
            // A leading "-1" 全部 entry stands for no filter, so n JSON entries give a list of n+1
            // items.
            CourseType ct = new CourseType("-1", "全部");
            clist.add(ct);
            for (int i = 0;i<courseTypeArr.length(); i++){
                CourseType courseType = new CourseType();
                JSONObject jc = courseTypeArr.optJSONObject(i);
                courseType.id = jc.optString("class_type_id");
                courseType.name = jc.optString("class_type_name");
                clist.add(courseType);
            }
            // The static field is replaced only after the whole list is built.
            courseTypeList = clist;

            JSONArray softTypeArr = jobj.optJSONArray("soft_types");
            ArrayList<SoftType> slist = new ArrayList<>();
            SoftType st = new SoftType("-1", "全部");
            slist.add(st);
            for (int i = 0;i<softTypeArr.length(); i++){
                SoftType softType = new SoftType();
                JSONObject jc = softTypeArr.optJSONObject(i);
                softType.id = jc.optString("soft_type_id");
                softType.name = jc.optString("soft_type_name");
                slist.add(softType);
            }
            softTypeList = slist;


            // map groups cities by province name, while plist keeps the order in which each
            // province first appears; rows (A,x), (B,y), (A,z) give [A{x,z}, B{y}].
            HashMap<String, Province> map = new HashMap<>();
            ArrayList<Province> plist = new ArrayList<>();
            JSONArray areasArr = jobj.optJSONArray("areas");
            for (int i = 0; i<areasArr.length(); i++) {
                City city = new City();
                JSONObject jc = areasArr.optJSONObject(i);
                String province = jc.optString("province");
                city.name = jc.optString("city");
                if (map.containsKey(province)) {
                    Province pro = map.get(province);
                    pro.add(city);
                } else {
                    Province pro = new Province(province);
                    pro.add(city);
                    map.put(province, pro);
                    plist.add(pro);
                }
            }
            provinceList = plist;

            // The status options are fixed in code, not read from the asset, and status "0" means
            // all.
            ArrayList<CourseStatus> statusList = new ArrayList<>();
            CourseStatus status = new CourseStatus("0", "全部");
            statusList.add(status);
            status = new CourseStatus("1", "未满");
            statusList.add(status);
            status = new CourseStatus("2", "满员");
            statusList.add(status);
            courseStatusList = statusList;

            // The second asset uses procode and plname keys instead of the soft_type keys.
            InputStream inNet = getAssets().open("net_soft.txt");
            String strNet = FileUtil.readFile(inNet);
            JSONObject jobjNet = new JSONObject(strNet);
            JSONArray netSoftTypeArr = jobjNet.optJSONArray("list");
            SoftType stNet = new SoftType("-1", "全部");
            softTypeNetList .add(stNet);
            for (int i = 0;i<netSoftTypeArr.length(); i++){
                SoftType softType = new SoftType();
                JSONObject jc = netSoftTypeArr.optJSONObject(i);
                softType.id = jc.optString("procode");
                softType.name = jc.optString("plname");
                softTypeNetList.add(softType);
            }

            // Reuses the status variable; initNetCondition compares these status ids 0/1/2 with
            // condition.courseStatus.
            status = new CourseStatus("0","不限");
            isPayList.add(status);
            status = new CourseStatus("1","免费");
            isPayList.add(status);
            status = new CourseStatus("2","付费");
            isPayList.add(status);

            // These run last because initCondition marks entries in the lists filled above.
            initZbg();
            initCondition();
            initPhoneInfo();

        } catch (Exception e) {
            e.printStackTrace();
        }
	}


	//获取省列表
	public ArrayList<Province> getProvinceList() {
		// Reparses condition2.txt on each call and returns a new list that is separate from
		// provinceList, so checking cities in it does not change the shared filter state. Any
		// failure returns null.
		try {
            InputStream in = getAssets().open("condition2.txt");
            String str = FileUtil.readFile(in);
            JSONObject jobj = new JSONObject(str);
            HashMap<String, Province> map = new HashMap<>();
            ArrayList<Province> list = new ArrayList<>();
            JSONArray areasArr = jobj.optJSONArray("areas");
            for (int i = 0; i<areasArr.length(); i++) {
                City city = new City();
                JSONObject jc = areasArr.optJSONObject(i);
                String province = jc.optString("province");
                city.name = jc.optString("city");
                if (map.containsKey(province)) {
                    Province pro = map.get(province);
                    pro.add(city);
                } else {
                    Province pro = new Province(province);
                    pro.add(city);
                    map.put(province, pro);
                    list.add(pro);
                }
            }
            return list;
		} catch (Exception e) {
		}
		return null;
	}

    //获取省列表
    public ArrayList<Province> getNetProvinceList() {
        // Uses the same grouping as getProvinceList but reads net_area.txt. Each City also carries
        // city and area ids, and a province takes the provinceid of its first row. Returns null on
        // any failure.
        try {
            InputStream in = getAssets().open("net_area.txt");
            String str = FileUtil.readFile(in);
            JSONObject jobj = new JSONObject(str);
            HashMap<String, Province> map = new HashMap<>();
            ArrayList<Province> list = new ArrayList<>();
            JSONArray areasArr = jobj.optJSONArray("list");
            for (int i = 0; i<areasArr.length(); i++) {
                City city = new City();
                JSONObject jc = areasArr.optJSONObject(i);
                String province = jc.optString("provincename");
                String provinceid = jc.optString("provinceid");
                city.name = jc.optString("cityname");
                city.setCityid(jc.optString("cityid"));
                city.setAreaid(jc.optString("areaid"));
                city.setAreaname(jc.optString("areaname"));
                if (map.containsKey(province)) {
                    Province pro = map.get(province);
                    pro.add(city);
                } else {
                    Province pro = new Province(province);
                    pro.add(city);
                    pro.setProvinceid(provinceid);
                    map.put(province, pro);
                    list.add(pro);
                }
            }
            return list;
        } catch (Exception e) {
        }
        return null;
    }

	/**
	 * Built in a local map and assigned to the static field in one step once complete; some
	 * category names, such as "CAD", have no numeric key.
	 */
	private void initZbg() {
        HashMap<String, Integer> zbgMap = new HashMap<>();
        zbgMap.put("1", R.drawable.gld_zbg_default1);
        zbgMap.put("2", R.drawable.gld_zbg_default2);
        zbgMap.put("3", R.drawable.gld_zbg_default3);
        zbgMap.put("计价软件", R.drawable.gld_zbg_default3);

        zbgMap.put("4", R.drawable.gld_zbg_default4);
        zbgMap.put("9", R.drawable.gld_zbg_default9);
        zbgMap.put("10", R.drawable.gld_zbg_default10);
        zbgMap.put("安装专业", R.drawable.gld_zbg_default10);

        zbgMap.put("11", R.drawable.gld_zbg_default11);
        zbgMap.put("对量算量", R.drawable.gld_zbg_default11);

        zbgMap.put("12", R.drawable.gld_zbg_default12);
        zbgMap.put("13", R.drawable.gld_zbg_default13);
        zbgMap.put("钢筋翻样", R.drawable.gld_zbg_default13);


        zbgMap.put("21", R.drawable.gld_zbg_default21);
        zbgMap.put("23", R.drawable.gld_zbg_default23);
        zbgMap.put("结算软件", R.drawable.gld_zbg_default23);

        zbgMap.put("24", R.drawable.gld_zbg_default24);
        zbgMap.put("审核软件", R.drawable.gld_zbg_default24);

        zbgMap.put("25", R.drawable.gld_zbg_default25);
        zbgMap.put("钢筋算量", R.drawable.gld_zbg_default25);

        zbgMap.put("26", R.drawable.gld_zbg_default26);
        zbgMap.put("27", R.drawable.gld_zbg_default27);
        zbgMap.put("安装算量", R.drawable.gld_zbg_default27);

        zbgMap.put("28", R.drawable.gld_zbg_default28);
        zbgMap.put("29", R.drawable.gld_zbg_default29);
        zbgMap.put("精装算量", R.drawable.gld_zbg_default29);

        zbgMap.put("30", R.drawable.gld_zbg_default30);
        zbgMap.put("31", R.drawable.gld_zbg_default31);
        zbgMap.put("32", R.drawable.gld_zbg_default32);
        zbgMap.put("材料管理", R.drawable.gld_zbg_default32);

        // 38 协同计价
        zbgMap.put("38", R.drawable.gld_zbg_default38);
        zbgMap.put("协同计价", R.drawable.gld_zbg_default38);
        zbgMap.put("42", R.drawable.gld_zbg_default42);
        zbgMap.put("变更软件", R.drawable.gld_zbg_default42);

        zbgMap.put("土建算量",R.drawable.gld_zbg_default45);

        zbgMap.put("施工精细化",R.drawable.gld_zbg_default46);

        zbgMap.put("CAD",R.drawable.gld_zbg_default47);

        zbgMap.put("电力专业",R.drawable.gld_zbg_default48);


        zbgMap.put("156",R.drawable.gld_hyclass_default);


        MyApplication.zbgMap = zbgMap;

    }

	/**
	 * For each list, every entry whose id equals the saved condition's value is checked and all
	 * others are cleared, so no entry is checked when nothing matches. Cities are compared only
	 * inside the province whose name equals condition.province, so a city with the same name in
	 * another province stays unchecked.
	 */
	public static void initCondition() {
        for (CourseType courseType : courseTypeList) {
            if (condition.courseType.equals(courseType.id)) {
                courseType.isChecked = true;
            } else {
                courseType.isChecked = false;
            }
        }

        for (SoftType softType : softTypeList) {
            if (condition.softType.equals(softType.id)) {
                softType.isChecked = true;
            } else {
                softType.isChecked = false;
            }
        }

        for (CourseStatus courseStatus : courseStatusList) {
            if (condition.courseStatus.equals(courseStatus.status)) {
                courseStatus.isChecked = true;
            } else {
                courseStatus.isChecked = false;
            }
        }

        for (Province province : provinceList) {
            if (condition.province.equals(province.name)) {
                for (City city : province.cityList) {
                    if (condition.city.equals(city.name)) {
                        city.isChecked = true;
                    } else {
                        city.isChecked = false;
                    }
                }
            } else {
                for (City city : province.cityList) {
                    city.isChecked = false;
                }
            }
        }
    }

    /**
     * Does the same marking as initCondition, but only for the network soft types and the pay
     * options.
     */
    public static void initNetCondition() {
        for (SoftType softType : softTypeNetList) {
            if (condition.softType.equals(softType.id)) {
                softType.isChecked = true;
            } else {
                softType.isChecked = false;
            }
        }
        for (CourseStatus courseStatus : isPayList) {
            if (condition.courseStatus.equals(courseStatus.status)) {
                courseStatus.isChecked = true;
            } else {
                courseStatus.isChecked = false;
            }
        }
    }

    /**
     * Builds a new Condition from the first checked entry in each list; a list with nothing
     * checked leaves that field at Condition's default. The saved static condition is not changed.
     */
    public static Condition getCheckCondition() {
        Condition condition = new Condition();
        // "1" here, while getCheckNetCondition sets "0".
        condition.isNetwork = "1";
        for (CourseType courseType : courseTypeList) {
            if (courseType.isChecked) {
                condition.courseType = courseType.id;
                break;
            }
        }

        for (SoftType softType : softTypeList) {
            if (softType.isChecked) {
                condition.softType = softType.id;
                break;
            }
        }

        for (CourseStatus courseStatus : courseStatusList) {
            if (courseStatus.isChecked) {
                condition.courseStatus = courseStatus.status;
                break;
            }
        }

        // 找到第一个选中的城市后结束全部查找
        provinceSearch: for (Province province : provinceList) {
            for (City city : province.cityList) {
                if (city.isChecked) {
                    condition.city = city.name;
                    condition.province = province.name;
                    break provinceSearch;
                }
            }
        }
        return condition;
    }


    /**
     * Unlike getCheckCondition, this copies the soft type's name into softTypeName rather than its
     * id.
     */
    public static Condition getCheckNetCondition() {
        Condition condition = new Condition();
        condition.isNetwork = "0";

        for (SoftType softType : softTypeNetList) {
            if (softType.isChecked) {
                condition.softTypeName = softType.name;
                break;
            }
        }

        for (CourseStatus courseStatus : isPayList) {
            if (courseStatus.isChecked) {
                condition.courseStatus = courseStatus.status;
                break;
            }
        }
        return condition;
    }


    /**
     * Stores the shorter screen side as screenW and the longer as screenH, so a 1920x1080
     * landscape reading gives screenW 1080 and screenH 1920 in either orientation.
     */
    private void initPhoneInfo() {
        PhoneInfo info = new PhoneInfo();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        info.density = dm.density;

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        if (width < height) {
            info.screenW = width;
            info.screenH = height;
        } else {
            info.screenW = height;
            info.screenH = width;
        }

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission. A SecurityException thrown here is caught
        // by onCreate's try block, and phoneInfo is then left unassigned.
        info.imei = tm.getDeviceId();
        phoneInfo = info;

    }

    /**
     * Saves loginUser under "loginUser" and sets the "trianingF5" flag. getInstance must already
     * be set, so this works only after onCreate.
     */
    public static void save() {
        UserSaveData userData = new UserSaveData();
        userData.user = loginUser;

        Cache.put("loginUser", userData);
        LocalStore.putBoolean(getInstance(),  "trianingF5", true);
    }

    /**
     * Overwrites the entry with an empty UserSaveData instead of removing it, so the next onCreate
     * restores that object's user field.
     */
    public static void loginOut() {
        loginUser = null;
        Cache.put("loginUser", new UserSaveData());
    }

    /**
     * Updates the static field and the cache together so the value survives a restart.
     */
    public static void setRedDot(RedDot redDot) {
        MyApplication.redDot = redDot;
        Cache.put("redDot", redDot);
    }

    /**
     * Falls back to the cached copy when the field is null, e.g. in a new process. That copy is
     * not stored back into the field, so each such call reads the cache again.
     */
    public static Course getSignUpCourse() {
        if (signUpCourse != null) {
            return signUpCourse;
        } else {
            return (Course) Cache.getObj("signUpCourse");
        }

    }

    public static void setSignUpsignUpNetWork(NetWork netWork){
        MyApplication.signUpsignUpNetWork = netWork;
        Cache.put("signUpNetWork",signUpsignUpNetWork);
    }

    /**
     * Writes both the field and the cache entry that getSignUpCourse falls back to.
     */
    public static void setSignUpCourse(Course signUpCourse) {
        MyApplication.signUpCourse = signUpCourse;
        Cache.put("signUpCourse", signUpCourse);
    }

    public static Course getBeginCourse() {
        if (beginCourse != null) {
            return beginCourse;
        } else {
            return (Course) Cache.getObj("beginCourse");
        }
    }

    /**
     * Same write-through as setSignUpCourse, under the "beginCourse" key.
     */
    public static void setBeginCourse(Course beginCourse) {
        MyApplication.beginCourse = beginCourse;
        Cache.put("beginCourse", beginCourse);
    }

    public static TrainingOrder getTrainingOrder() {
        if (trainingOrder != null) {
            return trainingOrder;
        } else {
            return (TrainingOrder) Cache.getObj("trainingOrder");
        }
    }

    /**
     * Same write-through, under the "trainingOrder" key.
     */
    public static void setTrainingOrder(TrainingOrder trainingOrder) {
        MyApplication.trainingOrder = trainingOrder;
        Cache.put("trainingOrder", trainingOrder);
    }

    /**
     * Read directly from Cache on each call; no in-memory copy is kept.
     */
    public static UserSignUpInfoBean getUserSignUpInfo() {
            return (UserSignUpInfoBean) Cache.getObj("UserSignUpInfo");
    }

    public static void saveUserSignUpInfo(UserSignUpInfoBean userSignUpInfoBean){
         Cache.put("UserSignUpInfo", userSignUpInfoBean);
    }


    public int getDrmServerPort() {
        return drmServerPort;
    }

    public void setDrmServerPort(int drmServerPort) {
        this.drmServerPort = drmServerPort;
    }

    public int getWXSharFlag() { return WXSharFlag; }

    public void setWXSharFlag(int WXSharFlag) { this.WXSharFlag = WXSharFlag; }

    public int getSinaSharFlag() { return sinaSharFlag; }

    public void setSinaSharFlag(int sinaSharFlag) { this.sinaSharFlag = sinaSharFlag; }

    public int getActivityId() { return activityId; }

    public void setActivityId(int activityId) { this.activityId = activityId; }

    public int getSharId() {
        return sharId;
    }

    public void setSharId(int sharId) {
        this.sharId = sharId;
    }

    public String getLocationPro(){
        // Falls back to 北京 when no located province has been stored.
        String pro = LocalStore.getString("locationPro");
        if (pro==null){
            pro = "北京";
        }
        return pro;
    }

    public String getLocationCity(){
        // Falls back to 北京市 when no located city has been stored, matching the province default.
        String city = LocalStore.getString("locationCity");
        if (city==null){
            city = "北京市";
        }
        return city;
    }

    public int getWxPayType() {
        return wxPayType;
    }

    public void setWxPayType(int wxPayType) {
        this.wxPayType = wxPayType;
    }

    public QiaoDaoCallBean getQiaoDaoCallBean() {
        return qiaoDaoCallBean;
    }

    public void setQiaoDaoCallBean(QiaoDaoCallBean qiaoDaoCallBean) {
        this.qiaoDaoCallBean = qiaoDaoCallBean;
    }
}
