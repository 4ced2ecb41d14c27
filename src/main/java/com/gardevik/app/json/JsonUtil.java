/*
 * Converts server JSON responses into the app's bean objects, with one static method per response
 * shape and no shared state between calls. Most hand-written methods follow one path: they return
 * an empty result when the top-level key is null or its array is empty, and otherwise build one
 * bean per array element. Keys are read either with optString, optInt and optBoolean or with the
 * private getJsonString, getJsonInt and getJsonBoolean helpers, which differ in what a missing key
 * yields. Paged variants wrap a Vector in a PageList and set the next-page flag to page plus one,
 * or for circle posts to the id of the last message. The NetWork parsers accept only a ret of 0,
 * URL-decode several text fields as GB2312 and swallow any exception. The last group of methods
 * writes the object back to text and hands it to Gson with a TypeToken.
 */
package com.gardevik.app.json;

import com.gardevik.app.beans.AdvertBean;
import com.gardevik.app.beans.AnswerDetailVoteInfoBean;
import com.gardevik.app.beans.AnswerSeachResult;
import com.gardevik.app.beans.BannerBean;
import com.gardevik.app.beans.CircleContent;
import com.gardevik.app.beans.ClassicDesignBean;
import com.gardevik.app.beans.Comment;
import com.gardevik.app.beans.Course;
import com.gardevik.app.beans.LianLianKanBean;
import com.gardevik.app.beans.ListResult;
import com.gardevik.app.beans.LockDetailInfo;
import com.gardevik.app.beans.LockListInfo;
import com.gardevik.app.beans.LockOrderInfoBean;
import com.gardevik.app.beans.LockOrderListInfoBean;
import com.gardevik.app.beans.LockProducts;
import com.gardevik.app.beans.MyMessage;
import com.gardevik.app.beans.NetCourseDetailBean;
import com.gardevik.app.beans.NetCourseHotLikeBean;
import com.gardevik.app.beans.NetCourseListBean;
import com.gardevik.app.beans.NetCourseLiveBeginBean;
import com.gardevik.app.beans.NetCourseNearTimeBean;
import com.gardevik.app.beans.NetCourseSecondCategoryBean;
import com.gardevik.app.beans.NetCurseAlreadyBuy;
import com.gardevik.app.beans.NetWork;
import com.gardevik.app.beans.NetworkVideos;
import com.gardevik.app.beans.ObjectResult;
import com.gardevik.app.beans.OfficialNews;
import com.gardevik.app.beans.Person;
import com.gardevik.app.beans.PersonalNews;
import com.gardevik.app.beans.ProductClassifyBean;
import com.gardevik.app.beans.RedDot;
import com.gardevik.app.beans.SearchHotWordsBean;
import com.gardevik.app.beans.Seat;
import com.gardevik.app.beans.ServicePlaceBean;
import com.gardevik.app.beans.UnReadCircleMsg;
import com.gardevik.app.beans.User;
import com.gardevik.app.util.GsonUtil;
import com.gardevik.app.util.MyDateFormat;
import com.gardevik.app.util.Tool;
import com.google.gson.reflect.TypeToken;

import frame.base.bean.PageList;
import frame.http.bean.HttpResultBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so its methods can be called in any order and from any
 * caller without setup.
 */
public class JsonUtil {

    /**
     * Builds one page of courses from the courses array. The Vector is attached before the early
     * returns, so callers get an empty list rather than none when jobj is null, courses is null or
     * missing, or the array is empty. Fields read with optString come back as an empty string when
     * absent, but soft_type_id goes through getJsonString and stays null.
     */
    public static PageList<Course> jsonToCoursePageList(JSONObject jobj) {
        PageList<Course> pageList = new PageList<Course>();
        Vector<Course> al = new Vector<Course>();
        pageList.setList(al);
        if (jobj == null || jobj.isNull("courses")) {
            return pageList;
        }
        JSONArray arr = jobj.optJSONArray("courses");
        if (arr == null || arr.length() == 0) {
            return pageList;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            Course course = new Course();
            course.setId(json.optString("class_id"));
            course.setBeginTime(json.optString("class_begin_at"));
            course.setNumber(json.optString("class_remain_num"));
            course.setType(json.optString("class_type"));
            course.setSoft_type_id(getJsonString(json, "soft_type_id"));
            course.setCity(json.optString("class_area"));
            course.setAddress(json.optString("class_addr"));
            course.setRealName(json.optString("real_name"));
            course.setLecturer_name(json.optString("lecturer_name"));
            course.setLecturer_id(json.optString("lecturer_id"));
            course.setCourse_introduction(json.optString("course_introduction"));

            course.setUp_num(json.optString("up_num"));
            course.setDown_num(json.optString("down_num"));
            course.setClass_type_id(json.optString("class_type_id"));
            course.setIs_up(json.optBoolean("is_up"));
            course.setIs_survey(json.optBoolean("is_survey"));
            course.setActivitySm(json.optString("remark"));

            // Sets the course name from class_name with the software abbreviations expanded. This
            // step is the only place the name is set in this loop.
            replaceAllLetter(json, course);

            // coordinates holds the longitude first, then the latitude, separated by a comma. For
            // "116.40, 39.90" the longitude becomes "116.40" and the latitude "39.90" after
            // trimming. A value without a comma leaves both fields unset.
            if (!json.isNull("coordinates")) {
                String coordinates = json.optString("coordinates");
                if (coordinates.length() > 0) {
                    String[] sarr = coordinates.split(",");
                    if (sarr.length > 1) {
                        course.setLatitude(sarr[1].trim());
                        course.setLongitude(sarr[0].trim());
                    }
                }
            }
            al.add(course);
        }
        // has_next_page defaults to false. When it is true, the next page flag is the current page
        // plus one, so page 2 gives 3, and a missing page reads as 0 and gives 1.
        pageList.setHasNext(jobj.optBoolean("has_next_page", false));
        if (pageList.isHasNext()) {
            pageList.setNextPageFlag(jobj.optInt("page") + 1);
        }
        return pageList;
    }

    /**
     * Fills the caller's NetWork in place from the list object of a response whose ret is 0. Text
     * fields arrive percent-encoded and are decoded as GB2312, while the counts, prices and codes
     * are copied as they are. Nothing is returned, so the caller learns of success only through
     * the ret field set at the end.
     */
    public static void jsonToNetLiveWorkBean(HttpResultBean netJson,
                                             NetWork network) {
        if (netJson != null) {
            JSONObject obj = netJson.getJSONObject();
            if (null != obj) {
                try {
                    // A missing ret or list key makes getInt or getJSONObject throw into the empty
                    // catch. Any field set before the failure stays on network. ret is set to "0"
                    // only after every field was read, so it marks a fully parsed response.
                    if (obj.getInt("ret") == 0) {
                        JSONObject objList = obj
                                .getJSONObject("list");
                        // URLDecoder turns %XX sequences into GB2312 bytes and then into text. A
                        // malformed percent sequence throws IllegalArgumentException, which the
                        // catch also absorbs.
                        network.setProductname(URLDecoder.decode(
                                objList.getString("productname"), "GB2312"));
                        network.setCladescr(URLDecoder.decode(
                                objList.getString("cladescr"), "GB2312"));
                        network.setClasshour(URLDecoder.decode(
                                objList.getString("classhour"), "GB2312"));
                        network.setApplicationarea(URLDecoder.decode(
                                objList.getString("applicationarea"), "GB2312"));
                        network.setClaname(URLDecoder.decode(
                                objList.getString("claname"), "GB2312"));
                        network.setCheapmoney(objList.getString("cheapmoney"));
                        network.setStarttime(objList.getString("starttime"));
                        network.setOrdercount(objList.getString("ordercount"));
                        network.setAnswercount(objList.getString("answercount"));
                        network.setPcid(objList.getString("pcid"));
                        network.setMaxlimit(objList.getString("maxlimit"));
                        network.setClaromcode(objList.getString("claromcode"));
                        network.setRemaincount(objList.getString("remaincount"));
                        network.setMoney(objList.getString("money"));
                        network.setRet("0");
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Follows the same pattern as jsonToNetLiveWorkBean for a response that also carries a Videos
     * array. Each array element becomes a NetworkVideos holding its name and file key.
     */
    public static void jsonToNetAppreciationWorkBean(HttpResultBean netJson,
                                                     NetWork network) {
        if (netJson != null) {
            JSONObject obj = netJson.getJSONObject();
            if (null != obj) {
                try {
                    if (obj.getInt("ret") == 0) {
                        JSONObject objList = obj
                                .getJSONObject("list");
                        network.setClaname(URLDecoder.decode(
                                objList.getString("claname"), "GB2312"));
                        network.setClasshour(URLDecoder.decode(
                                objList.getString("classhour"), "GB2312"));
                        network.setApplicationarea(URLDecoder.decode(
                                objList.getString("applicationarea"), "GB2312"));
                        network.setCladescr(URLDecoder.decode(
                                objList.getString("cladescr"), "GB2312"));
                        network.setCheapmoney(objList.getString("cheapmoney"));
                        network.setAnswercount(objList.getString("answercount"));
                        network.setMoney(objList.getString("money"));
                        network.setClacode(objList.getString("clacode"));
                        // The videos list is attached only after every element has parsed. A
                        // failure part way through leaves the earlier scalar fields set, but with
                        // no videos attached and no ret.
                        ArrayList<NetworkVideos> array = new ArrayList<>();
                        JSONArray videosArr = objList.getJSONArray("Videos");
                        for (int i = 0; i < videosArr.length(); i++) {
                            // A non-object element makes the cast throw ClassCastException, which
                            // the outer catch absorbs.
                            JSONObject tvObj = (JSONObject) videosArr.get(i);
                            NetworkVideos net = new NetworkVideos();
                            net.setExpname(tvObj.getString("expname"));
                            net.setExpfilekey(tvObj.getString("expfilekey"));
                            array.add(net);
                        }
                        network.setVideos(array);
                        network.setRet("0");
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Parses a list response into a PageList of NetWork, one entry at a time through
     * jsonNetWorkObj. The Vector is attached only when ret is 0, and this method never sets paging
     * flags. An exception on any element ends parsing silently and keeps the elements appended
     * before it.
     */
    public static PageList<NetWork> jsonToNetWorkPageObjList(JSONObject obj) {
        PageList<NetWork> pageList = new PageList<NetWork>();
        try {
            if (obj != null && obj.getInt("ret") == 0) {
                JSONArray jsonArray = obj.getJSONArray("list");
                Vector<NetWork> al = new Vector<NetWork>();
                pageList.setList(al);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    // Stops at the first null element and returns what has been collected so far.
                    if (null == object) {
                        return pageList;
                    }
                    jsonNetWorkObj(al, object);
                }
            }
        } catch (Exception e) {
        }
        return pageList;
    }

    /**
     * Appends one NetWork built from a list entry. claname, applicationarea and productname are
     * GB2312-decoded, and the rest are copied as strings. getString throws on a missing key, so an
     * entry lacking any of these keys is not appended and the exception goes to the caller.
     */
    private static void jsonNetWorkObj(Vector<NetWork> al, JSONObject json)
            throws JSONException, UnsupportedEncodingException {
        NetWork network = new NetWork();
        network.setClaname(URLDecoder.decode(json.getString("claname"),
                "GB2312"));
        network.setApplicationarea(URLDecoder.decode(
                json.getString("applicationarea"), "GB2312"));
        network.setProductname(URLDecoder.decode(
                json.getString("productname"), "GB2312"));
        network.setRemaincount(json.getString("remaincount"));
        network.setOrdertag(json.getString("ordertag"));
        network.setCheapmoney(json.getString("cheapmoney"));
        network.setStarttime(json.getString("starttime"));
        network.setOrdercount(json.getString("ordercount"));
        network.setMoney(json.getString("money"));
        network.setPcid(json.getString("pcid"));
        network.setMaxlimit(json.getString("maxlimit"));
        network.setClacode(json.getString("clacode"));
        network.setClaromcode(json.getString("claromcode"));
        al.add(network);
    }

    /**
     * Same flow as jsonToNetWorkPageObjList, with jsonPublicObj building each entry. The list is
     * attached only for ret 0, and the first exception ends the loop.
     */
    public static PageList<NetWork> jsonToPublicPageObjList(JSONObject obj) {
        PageList<NetWork> pageList = new PageList<NetWork>();
        try {
            if (obj != null && obj.getInt("ret") == 0) {
                JSONArray jsonArray = obj.getJSONArray("list");// 获取列表的Json的数组对象
                Vector<NetWork> al = new Vector<NetWork>();
                pageList.setList(al);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    if (null == object) {
                        return pageList;
                    }
                    jsonPublicObj(al, object);
                }
            }
        } catch (Exception e) {
        }
        return pageList;
    }

    /**
     * Reads the shorter field set of this list, including the click count. It appends the bean
     * only when all seven keys are present and decode without error.
     */
    private static void jsonPublicObj(Vector<NetWork> al, JSONObject json)
            throws JSONException, UnsupportedEncodingException {
        NetWork network = new NetWork();
        network.setClaname(URLDecoder.decode(json.getString("claname"),
                "GB2312"));
        network.setApplicationarea(URLDecoder.decode(
                json.getString("applicationarea"), "GB2312"));
        network.setProductname(URLDecoder.decode(
                json.getString("productname"), "GB2312"));
        network.setClacode(json.getString("clacode"));
        network.setMoney(json.getString("money"));
        network.setCheapmoney(json.getString("cheapmoney"));
        network.setClickcount(json.getString("clickcount"));
        al.add(network);
    }

    /**
     * Same flow again, with jsonPlaybackObj building each entry.
     */
    public static PageList<NetWork> jsonToPlaybackPageObjList(JSONObject obj) {
        PageList<NetWork> pageList = new PageList<NetWork>();
        try {
            if (obj != null && obj.getInt("ret") == 0) {
                JSONArray jsonArray = obj.getJSONArray("list");// 获取列表的Json的数组对象
                Vector<NetWork> al = new Vector<NetWork>();
                pageList.setList(al);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    if (null == object) {
                        return pageList;
                    }
                    jsonPlaybackObj(al, object);
                }
            }
        } catch (Exception e) {
        }
        return pageList;
    }

    /**
     * Builds a playback entry. Unlike the other list entries, the expiry date is GB2312-decoded as
     * well, and the course category code is kept alongside the class code.
     */
    private static void jsonPlaybackObj(Vector<NetWork> al, JSONObject json)
            throws JSONException, UnsupportedEncodingException {
        NetWork network = new NetWork();
        network.setClaname(URLDecoder.decode(json.getString("claname"),
                "GB2312"));
        network.setApplicationarea(URLDecoder.decode(
                json.getString("applicationarea"), "GB2312"));
        network.setExpiredate(URLDecoder.decode(json.getString("expiredate"),
                "GB2312"));
        network.setProductname(URLDecoder.decode(
                json.getString("productname"), "GB2312"));
        network.setClacode(json.getString("clacode"));
        network.setCoucatecode(json.getString("coucatecode"));
        al.add(network);
    }

    /**
     * Groups courses by day. Each course is stored under its begin date and, when it ends after it
     * begins, also under every following day reached by one-day steps. The map is empty for null
     * input, a null or missing courses key, or an empty array.
     */
    public static HashMap<Date, ArrayList<Course>> jsonToDateCoures(
            JSONObject jobj) {
        HashMap<Date, ArrayList<Course>> map = new HashMap<Date, ArrayList<Course>>();
        if (jobj == null || jobj.isNull("courses")) {
            return map;
        }
        JSONArray arr = jobj.optJSONArray("courses");
        if (arr == null || arr.length() == 0) {
            return map;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            Course course = new Course();
            course.setId(json.optString("class_id"));
            course.setType(json.optString("class_type"));
            course.setNumber(json.optString("class_remain_num"));
            course.setCity(json.optString("class_area"));
            course.setAddress(json.optString("class_addr"));
            course.setSoft_type_id(getJsonString(json, "soft_type_id"));

            course.setLecturer_id(json.optString("lecturer_id"));
            course.setLecturer_name(json.optString("lecturer_name"));
            course.setCourse_introduction(json.optString("course_introduction"));
            course.setUp_num(json.optString("up_num"));
            course.setDown_num(json.optString("down_num"));
            course.setClass_type_id(json.optString("class_type_id"));
            course.setActivitySm(json.optString("remark"));

            String bdate = json.optString("class_begin_date"); // 开始日期
            String edate = json.optString("class_end_date"); // 结束日期

            replaceAllLetter(json, course);
            // A begin date that MyDateFormat.formart cannot parse is ignored. class_begin_at is
            // copied only when that parse succeeded, because it sits after the parse call inside
            // the same try.
            if (null != bdate && bdate.length() > 0) {
                try {
                    course.setCourseBeginTime(MyDateFormat.formart(bdate));
                    course.setBeginTime(json.optString("class_begin_at"));
                } catch (Exception e) {
                }
            }
            // A failed end-date parse is swallowed. The multi-day loop below runs only when both
            // dates are non-null and the end is later than the begin.
            if (null != edate && edate.length() > 0) {
                try {
                    course.setCourseEndTime(MyDateFormat.formart(edate));
                } catch (Exception e) {
                }
            }
            if (!json.isNull("coordinates")) {
                String coordinates = json.optString("coordinates");
                if (coordinates.length() > 0) {
                    String[] sarr = coordinates.split(",");
                    if (sarr.length > 1) {
                        course.setLatitude(sarr[1].trim());
                        course.setLongitude(sarr[0].trim());
                    }
                }
            }
            // Registers the course under its begin date. addMap skips a null date, so a course
            // with no begin date does not enter the map here.
            addMap(map, course.getCourseBeginTime(), course);

            // 跨多天的课程在每一天都登记一次
            if (course.getCourseEndTime() != null
                    && course.getCourseBeginTime() != null
                    && course.getCourseEndTime().getTime() > course
                    .getCourseBeginTime().getTime()) {
                // begin is reassigned to a new Date on each pass, so the course's own begin time
                // is not changed. Calendar handles month and year rollover, so 31 January steps to
                // 1 February. For a course from 1 March 00:00 to 3 March 00:00, the loop adds 2
                // March and 3 March, so the same Course object appears under three keys.
                Date begin = course.getCourseBeginTime();
                Date end = course.getCourseEndTime();
                while (end.getTime() > begin.getTime()) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(begin);
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    begin = calendar.getTime();
                    addMap(map, begin, course);
                }
            }
        }
        return map;
    }

    /**
     * Appends the course to the list stored under date, creating that list on first use. Keys
     * compare by exact Date value, so two courses share a list only when their dates are equal to
     * the millisecond. A null date is skipped.
     */
    private static void addMap(HashMap<Date, ArrayList<Course>> map, Date date,
                               Course course) {
        if (null != date) {
            if (map.containsKey(date)) {
                ArrayList<Course> list = map.get(date);
                list.add(course);
            } else {
                ArrayList<Course> list = new ArrayList<Course>();
                list.add(course);
                map.put(date, list);
            }
        }
    }

    /**
     * Builds course entries that also carry an apply id, a QR code, a seat and a class status.
     * Each entry is tagged course_class, which sets it apart from the network_class entries built
     * by jsonToCourseNetList. jobj must be non-null because isNull is called on it directly.
     */
    public static ArrayList<Course> jsonToCourseList(JSONObject jobj) {
        ArrayList<Course> list = new ArrayList<Course>();
        if (jobj.isNull("courses")) {
            return list;
        }
        JSONArray arr = jobj.optJSONArray("courses");
        if (arr == null || arr.length() == 0) {
            return list;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            Course course = new Course();
            course.setClass_type_tag("course_class");
            // class_type_id goes through getJsonString here and is null when absent, whereas the
            // other course parsers use optString and get an empty string.
            course.setClass_type_id(getJsonString(json, "class_type_id"));
            course.setId(json.optString("class_id"));
            course.setBeginTime(json.optString("class_begin_at"));
            course.setType(json.optString("class_type"));
            course.setCity(json.optString("class_area"));
            course.setAddress(json.optString("class_addr"));
            course.setSoft_type_id(getJsonString(json, "soft_type_id"));

            course.setApplyId(json.optString("apply_id"));
            course.setRealName(json.optString("real_name"));
            course.setQrcode(json.optString("qr_code"));
            replaceAllLetter(json, course);
            // The seat text comes from Tool.getSeatNub only when both the row and the column are
            // present. Otherwise the seat is an empty string and the row and column are left
            // unset.
            if (json.isNull("row_at") || json.isNull("col_at")) {
                course.setSeat("");
            } else {
                course.setRowAt(json.optInt("row_at"));
                course.setColAt(json.optInt("col_at"));
                course.setSeat(Tool.getSeatNub(course.getRowAt(),
                        course.getColAt()));
            }
            if (!json.isNull("coordinates")) {
                String coordinates = json.optString("coordinates");
                if (coordinates.length() > 0) {
                    String[] sarr = coordinates.split(",");
                    if (sarr.length > 1) {
                        course.setLatitude(sarr[1].trim());
                        course.setLongitude(sarr[0].trim());
                    }
                }
            }
            // optInt yields 0 when class_status is missing.
            int status = json.optInt("class_status");
            course.setClassStatus(status);
            list.add(course);
        }
        return list;
    }

    /**
     * Turns the network course entries of the list array into Course objects that can sit beside
     * ordinary courses. Each kept entry gets the network_class tag and the fixed values
     * class_type_id "-100", seat "-1" and soft_type_id "-1". Name, area and product type are
     * GB2312-decoded.
     */
    public static ArrayList<Course> jsonToCourseNetList(JSONObject jobj) {
        ArrayList<Course> list = new ArrayList<Course>();
        if (jobj.isNull("list")) {
            return list;
        }
        JSONArray arr = jobj.optJSONArray("list");
        if (arr == null || arr.length() == 0) {
            return list;
        }
        for (int i = 0; i < arr.length(); i++) {
            try {
                JSONObject json = arr.optJSONObject(i);
                int ordertag = json.getInt("ordertag");
                if (ordertag != 3 && ordertag != 4) { // 只保留 ordertag 为 3 或 4 的网课
                    continue;
                }
                Course course = new Course();
                course.setClass_type_tag("network_class");
                course.setClass_type_id("-100");
                course.setName(
                        URLDecoder.decode(json.getString("claname"), "GB2312"));
                course.setCity(URLDecoder
                        .decode(json.getString("applicationarea"), "GB2312"));
                course.setSeat("-1");
                course.setBeginTime(json.getString("starttime"));
                course.setType(URLDecoder
                        .decode(json.getString("productname"), "GB2312"));
                course.setSoft_type_id("-1");
                course.setClacode(json.getString("clacode"));
                list.add(course);
            } catch (Exception e) {
                return list;
            }
        }
        return list;
    }

    /**
     * Sets the course name to class_name with each software abbreviation replaced by its mapped
     * text, so "GGJ-1" becomes "钢筋算量软件-1". Each replaceAll takes a regex, which is why the plus is
     * escaped. The combined GST+GSS pattern runs before the single GSS and GST replacements; if it
     * ran after them, both codes would already be rewritten and it could never match. A missing
     * class_name gives an empty name.
     */
    private static void replaceAllLetter(JSONObject json, Course course) {
        String className = json.optString("class_name");
        className = className.replaceAll("GBC", "协同计价软件")
                .replaceAll("GBQ", "计价软件").replaceAll("GCL", "图形算量软件")
                .replaceAll("GDQ", "精装修算量").replaceAll("GDQ", "精装修算量")
                .replaceAll("GES", "结算管理软件").replaceAll("GFY", "钢筋施工翻样")
                .replaceAll("GGJ", "钢筋算量软件").replaceAll("GGM", "钢筋精细管理")
                .replaceAll("GQI", "安装算量软件").replaceAll("GSH", "审核软件")
                .replaceAll("GST\\+GSS组合", "钢筋、图形对量软件").replaceAll("GSS", "钢筋对量")
                .replaceAll("GST", "图形对量软件");
        course.setName(className);
    }

    /**
     * Builds a User from the nested user object. A missing or null user key returns a blank User.
     * Fields read through getJsonString are null when absent, and the three flags default to
     * false. A non-object user value makes getJSONObject throw; the exception is logged and the
     * User is returned as filled so far.
     */
    public static User jsonToUser(JSONObject json) {
        User user = new User();
        try {
            if (!json.isNull("user")) {
                JSONObject jUser = json.getJSONObject("user");
                user.setBirthday(getJsonString(jUser, "birthday")); // 生日
                user.setId(getJsonString(jUser, "id")); // 主键
                user.setCymerio_user_id(getJsonString(jUser, "cymerio_user_id")); // 用户id
                user.setToken(getJsonString(jUser, "tel_token")); // token
                user.setSex(jUser.optBoolean("sex", false)); // 是否男性（true代表男性，false代表女性）
                user.setPhone(getJsonString(jUser, "phone")); // 手机号
                user.setNickname(getJsonString(jUser, "nickname")); // 昵称
                user.setPhoneValid(jUser.optBoolean("mobile_is_valid", false)); // 手机号是否认证过
                user.setEmailValid(jUser.optBoolean("email_is_valid", false)); // 邮箱是否认证过

                user.setProvince(getJsonString(jUser, "province")); // 省份
                user.setCity(getJsonString(jUser, "city")); // 城市
                user.setEmail(getJsonString(jUser, "email")); // 邮箱
                user.setJob(getJsonString(jUser, "job")); // 职业
                user.setJob_start_year(getJsonString(jUser, "job_start_year")); // 从事该职业的开始年份
                user.setSignature(getJsonString(jUser, "signature")); // 个性签名
                user.setAccessToken(getJsonString(jUser, "access_token")); // access token
                // The head picture URL is read from the outer response object, not from the nested
                // user object.
                user.setHead(getJsonString(json, "pic_url")); // 头像
                user.setGlobalID(getJsonString(jUser, "global_id")); // 全球id
                user.setVipFlag(getJsonString(jUser, "vip_flag")); // VIP标志
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Returns the value under key as a string, or null when the key is missing, holds JSON null or
     * getString throws. optString returns an empty string in those cases, so this helper lets
     * callers tell an absent value from an empty one.
     */
    private static String getJsonString(JSONObject json, String key) {
        try {
            if (!json.isNull(key)) {
                return json.getString(key);
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Returns -1 when the key is missing, holds JSON null or getInt throws. optInt, used elsewhere
     * in this class, gives 0 in those cases.
     */
    private static int getJsonInt(JSONObject json, String key) {
        try {
            if (!json.isNull(key)) {
                return json.getInt(key);
            }
        } catch (JSONException e) {
        }
        return -1;
    }

    /**
     * Returns false for a missing, null or unreadable value, which is the same result as an
     * explicit false in the data.
     */
    private static boolean getJsonBoolean(JSONObject json, String key) {
        try {
            if (!json.isNull(key)) {
                return json.getBoolean(key);
            }
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * Maps each friends entry to a Person with name, head picture, id, signature and distance.
     * Values read through getJsonString stay null when absent. jobj must be non-null.
     */
    public static ArrayList<Person> jsonToFriendlist(JSONObject jobj) {
        ArrayList<Person> list = new ArrayList<Person>();
        if (jobj.isNull("friends")) {
            return list;
        }
        JSONArray arr = jobj.optJSONArray("friends");
        if (arr == null || arr.length() == 0) {
            return list;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            Person person = new Person();
            person.setName(getJsonString(json, "nickname"));
            person.setHeadUrl(getJsonString(json, "head_url"));
            person.setId(getJsonString(json, "id"));
            person.setSignature(getJsonString(json, "signature"));
            person.setDistance(getJsonString(json, "distance"));
            list.add(person);
        }
        return list;
    }

    // 官方账号好友列表
    public static ArrayList<Person> jsonToOfficialFriendlist(JSONObject jobj) {
        ArrayList<Person> list = new ArrayList<Person>();
        if (jobj.isNull("official_users")) {
            return list;
        }
        JSONArray arr = jobj.optJSONArray("official_users");
        if (arr == null || arr.length() == 0) {
            return list;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            Person person = new Person();
            person.setName(getJsonString(json, "nickname"));
            person.setHeadUrl(getJsonString(json, "head_url"));
            person.setId(getJsonString(json, "id"));
            // Marks every entry as an official account; jsonToFriendlist does not set this flag.
            person.setOffical(true);
            list.add(person);
        }
        return list;
    }

    /**
     * Collects the unread counters into a RedDot. Each count defaults to 0 when missing, and the
     * private letter count comes from the private_letters key. The two head picture URLs are null
     * when absent, and jobj must be non-null.
     */
    public static RedDot jsonToRedDot(JSONObject jobj) {
        RedDot dot = new RedDot();
        dot.setUnread_count(jobj.optInt("unread_count"));
        dot.setUnread_message_head_url(getJsonString(jobj, "unread_message_head_url"));
        dot.setUnread_comment_head_url(getJsonString(jobj, "unread_comment_head_url"));
        dot.setMy_infos_count(jobj.optInt("my_infos_count"));
        dot.setPrivate_infos_count(jobj.optInt("private_letters"));
        dot.setOfficial_infos_count(jobj.optInt("official_infos_count"));
        dot.setNew_friends_count(jobj.optInt("new_friends_count"));
        return dot;
    }

    /**
     * Reads search hits from an array under the user key, with the same fields as
     * jsonToFriendlist. A user value that is not an array makes optJSONArray return null, so the
     * result is an empty list.
     */
    public static ArrayList<Person> jsonToSearchlist(JSONObject jobj) {
        ArrayList<Person> list = new ArrayList<Person>();
        if (jobj.isNull("user")) {
            return list;
        }
        JSONArray arr = jobj.optJSONArray("user");
        if (arr == null || arr.length() == 0) {
            return list;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            Person person = new Person();
            person.setName(getJsonString(json, "nickname"));
            person.setHeadUrl(getJsonString(json, "head_url"));
            person.setId(getJsonString(json, "id"));
            person.setSignature(getJsonString(json, "signature"));
            person.setDistance(getJsonString(json, "distance"));
            list.add(person);
        }
        return list;
    }

    // 新的朋友
    public static ArrayList<Person> jsonToNewFriendlist(JSONObject jobj) {
        ArrayList<Person> list = new ArrayList<Person>();
        if (jobj.isNull("friends")) {
            return list;
        }
        JSONArray arr = jobj.optJSONArray("friends");
        if (arr == null || arr.length() == 0) {
            return list;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            Person person = new Person();
            person.setName(getJsonString(json, "nickname"));
            person.setHeadUrl(getJsonString(json, "head_url"));
            // The request text goes into the source field, and the person id comes from friend_id
            // rather than id.
            person.setSourse(getJsonString(json, "message"));
            person.setType(getJsonString(json, "type"));
            person.setId(getJsonString(json, "friend_id"));
            list.add(person);
        }
        return list;
    }

    /**
     * Builds nearby people with location, job, phone and an is_contact flag that is -1 when
     * absent. The account name is also filled from real_name, so the two fields hold the same
     * value here.
     */
    public static ArrayList<Person> jsonToNearByFriendlist(JSONObject jobj) {
        ArrayList<Person> list = new ArrayList<Person>();
        if (jobj.isNull("friends")) {
            return list;
        }
        JSONArray arr = jobj.optJSONArray("friends");
        if (arr == null || arr.length() == 0) {
            return list;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            Person person = new Person();
            person.setId(getJsonString(json, "id"));
            person.setName(getJsonString(json, "nickname"));
            person.setSignature(getJsonString(json, "signature"));
            person.setHeadUrl(getJsonString(json, "head_url"));
            person.setDistance(getJsonString(json, "distance"));
            person.setLatitude(getJsonString(json, "latitude"));
            person.setLongitude(getJsonString(json, "longitude"));

            person.setJob(getJsonString(json, "job"));
            person.setJob_start_year(getJsonString(json, "job_start_year"));
            person.setPhone(getJsonString(json, "phone"));
            person.setIs_contact(getJsonInt(json, "is_contact"));
            person.setReal_name(getJsonString(json, "real_name"));

            person.setAccount_name(getJsonString(json, "real_name"));
            list.add(person);
        }
        return list;
    }

    /**
     * Paged form of the nearby list. It also keeps the last position time and reads account_name
     * from its own key. When has_next_page is true, the next page is page plus one.
     */
    public static PageList<Person> jsonToNearByFriendPagelist(JSONObject jobj) {
        PageList<Person> pageList = new PageList<Person>();
        Vector<Person> list = new Vector<Person>();
        pageList.setList(list);
        if (jobj.isNull("friends")) {
            return pageList;
        }
        JSONArray arr = jobj.optJSONArray("friends");
        if (arr == null || arr.length() == 0) {
            return pageList;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            Person person = new Person();
            person.setId(getJsonString(json, "id"));
            person.setName(getJsonString(json, "nickname"));
            person.setSignature(getJsonString(json, "signature"));
            person.setHeadUrl(getJsonString(json, "head_url"));
            person.setDistance(getJsonString(json, "distance"));
            person.setLatitude(getJsonString(json, "latitude"));
            person.setLongitude(getJsonString(json, "longitude"));

            person.setJob(getJsonString(json, "job"));
            person.setJob_start_year(getJsonString(json, "job_start_year"));
            person.setLast_position_time(getJsonString(json, "last_position_time"));
            person.setPhone(getJsonString(json, "phone"));
            person.setIs_contact(getJsonInt(json, "is_contact"));
            person.setReal_name(getJsonString(json, "real_name"));
            person.setAccount_name(getJsonString(json, "account_name"));
            list.add(person);
        }
        pageList.setHasNext(jobj.optBoolean("has_next_page", false));
        if (pageList.isHasNext()) {
            pageList.setNextPageFlag(jobj.optInt("page") + 1);
        }
        return pageList;
    }

    /**
     * Reads unread circle notifications from the lists array. content and message_content are kept
     * as separate fields, and the type and message id are stored as strings, null when absent.
     */
    public static ArrayList<UnReadCircleMsg> jsonToUnReadCircleMsg(
            JSONObject jobj) {
        ArrayList<UnReadCircleMsg> list = new ArrayList<UnReadCircleMsg>();
        if (jobj.isNull("lists")) {
            return list;
        }
        JSONArray arr = jobj.optJSONArray("lists");
        if (arr == null || arr.length() == 0) {
            return list;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            UnReadCircleMsg msg = new UnReadCircleMsg();
            msg.setUserId(getJsonString(json, "user_id"));
            msg.setHead(getJsonString(json, "user_head_url"));
            msg.setNickname(getJsonString(json, "user_nickname"));
            msg.setContent(getJsonString(json, "content"));
            msg.setMessageContent(getJsonString(json, "message_content"));
            msg.setDate(getJsonString(json, "created_at"));
            msg.setType(getJsonString(json, "type"));
            msg.setMessageId(getJsonString(json, "message_id"));
            list.add(msg);
        }
        return list;
    }

    /**
     * Reads one person from the friend object. A missing friend key returns a blank Person, and a
     * non-object value is logged after getJSONObject throws, with the fields left as filled so
     * far.
     */
    public static Person jsonToPerson(JSONObject jobj) {
        Person person = new Person();
        if (jobj.isNull("friend")) {
            return person;
        }
        JSONObject json;
        try {
            json = jobj.getJSONObject("friend");
            person.setId(getJsonString(json, "id"));
            person.setName(getJsonString(json, "nickname"));
            person.setArea(getJsonString(json, "area"));
            person.setJob(getJsonString(json, "job"));
            person.setJob_start_year(getJsonString(json, "job_start_year"));
            person.setSignature(getJsonString(json, "signature"));
            person.setHeadUrl(getJsonString(json, "head_url"));
            person.setDistance(getJsonString(json, "distance"));

            person.setSourse(getJsonString(json, "source"));
            person.setType(getJsonString(json, "type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return person;
    }

    /**
     * Combines the official notice and a page of personal messages into one MyMessage. Either part
     * is left unset when its key is missing or null, and jobj must be non-null.
     */
    public static MyMessage jsonToMyMessage(JSONObject jobj) {
        MyMessage message = new MyMessage();
        if (!jobj.isNull("official")) {
            OfficialNews news = new OfficialNews();
            JSONObject json = jobj.optJSONObject("official");
            news.setDesc(getJsonString(json, "content"));
            news.setTitle(getJsonString(json, "title"));
            news.setPic(getJsonString(json, "pic_url"));

            message.setOfficialNews(news);
        }

        if (!jobj.isNull("personal")) {
            PageList<PersonalNews> pageList = new PageList<PersonalNews>();
            Vector<PersonalNews> list = new Vector<PersonalNews>();
            pageList.setList(list);
            message.setPersonalNewsPageList(pageList);

            JSONArray arr = jobj.optJSONArray("personal");
            if (arr == null || arr.length() == 0) {
                // An empty or non-array personal value returns early. The page then keeps an empty
                // list and no paging flags are set, but any official notice read above is kept.
                return message;
            }
            for (int i = 0; i < arr.length(); i++) {
                JSONObject json = arr.optJSONObject(i);
                PersonalNews news = new PersonalNews();
                news.setFriendId(getJsonString(json, "friend_id"));
                news.setNickname(getJsonString(json, "nickname"));
                news.setContent(getJsonString(json, "content"));
                news.setHeadUrl(getJsonString(json, "head_url"));
                news.setArea(getJsonString(json, "area"));
                news.setCreated_at(getJsonString(json, "created_at"));
                // An attached class_info becomes a Course, with null for absent fields. Its
                // coordinates are split the same way as in jsonToCoursePageList, longitude first.
                if (!json.isNull("class_info")) {
                    JSONObject jsonC = json.optJSONObject("class_info");
                    Course course = new Course();
                    course.setId(getJsonString(jsonC, "class_id"));
                    course.setName(getJsonString(jsonC, "class_name"));
                    course.setCity(getJsonString(jsonC, "class_area"));
                    course.setType(getJsonString(jsonC, "class_type"));
                    course.setNumber(getJsonString(jsonC, "class_remain_num"));
                    course.setAddress(getJsonString(jsonC, "class_addr"));
                    course.setBeginTime(getJsonString(jsonC, "class_begin_at"));
                    if (!jsonC.isNull("coordinates")) {
                        String coordinates = jsonC.optString("coordinates");
                        if (coordinates.length() > 0) {
                            String[] sarr = coordinates.split(",");
                            if (sarr.length > 1) {
                                course.setLatitude(sarr[1].trim());
                                course.setLongitude(sarr[0].trim());
                            }
                        }
                    }
                    news.setCourse(course);
                }
                list.add(news);
            }
            // This response signals more data with has_more instead of has_next_page. The next
            // page is page plus one, so page 1 gives 2.
            pageList.setHasNext(jobj.optBoolean("has_more", false));
            if (pageList.isHasNext()) {
                pageList.setNextPageFlag(jobj.optInt("page") + 1);
            }
        }

        return message;
    }

    /**
     * Builds unpaged official notices. Absent fields become empty strings through optString.
     */
    public static ArrayList<OfficialNews> jsonToOfficialNewsList(JSONObject jobj) {
        ArrayList<OfficialNews> list = new ArrayList<OfficialNews>();
        if (jobj.isNull("infos")) {
            return list;
        }
        JSONArray arr = jobj.optJSONArray("infos");
        if (arr == null || arr.length() == 0) {
            return list;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            OfficialNews officialNews = new OfficialNews();
            officialNews.setId(json.optString("id"));
            officialNews.setDesc(json.optString("content"));
            officialNews.setPic(json.optString("pic_url"));
            officialNews.setTitle(json.optString("title"));
            list.add(officialNews);
        }
        return list;
    }

    /**
     * Paged form of jsonToOfficialNewsList. The list is attached before the early returns, and
     * paging uses has_more with page plus one.
     */
    public static PageList<OfficialNews> jsonToOfficialNewsPageList(
            JSONObject jobj) {
        PageList<OfficialNews> pageList = new PageList<OfficialNews>();
        Vector<OfficialNews> list = new Vector<OfficialNews>();
        pageList.setList(list);
        if (jobj.isNull("infos")) {
            return pageList;
        }
        JSONArray arr = jobj.optJSONArray("infos");
        if (arr == null || arr.length() == 0) {
            return pageList;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            OfficialNews officialNews = new OfficialNews();
            officialNews.setId(json.optString("id"));
            officialNews.setDesc(json.optString("content"));
            officialNews.setPic(json.optString("pic_url"));
            officialNews.setTitle(json.optString("title"));
            list.add(officialNews);
        }
        pageList.setHasNext(jobj.optBoolean("has_more", false));
        if (pageList.isHasNext()) {
            pageList.setNextPageFlag(jobj.optInt("page") + 1);
        }
        return pageList;
    }

    /**
     * Builds seats with an id, a row and a column. A missing row or column reads as 0, and a
     * missing id as an empty string.
     */
    public static ArrayList<Seat> jsonToSeatList(JSONObject jobj) {
        ArrayList<Seat> list = new ArrayList<Seat>();
        if (jobj.isNull("seats")) {
            return list;
        }
        JSONArray arr = jobj.optJSONArray("seats");
        if (arr == null || arr.length() == 0) {
            return list;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            Seat seat = new Seat();
            seat.setId(json.optString("id"));
            seat.setColAt(json.optInt("col_at"));
            seat.setRowAt(json.optInt("row_at"));
            list.add(seat);
        }
        return list;
    }

    /**
     * Reads the comments array of whatever object it is given, so it serves both a response root
     * and a single circle message. Each comment keeps review_user_id and review_user_nickname
     * along with its own id and text, all null when absent.
     */
    public static ArrayList<Comment> jsonToCommentList(JSONObject jobj) {
        ArrayList<Comment> list = new ArrayList<Comment>();
        if (jobj.isNull("comments")) {
            return list;
        }
        JSONArray arr = jobj.optJSONArray("comments");
        if (arr == null || arr.length() == 0) {
            return list;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            Comment comment = new Comment();
            comment.setFriendId(getJsonString(json, "friend_id"));
            comment.setCommendId(getJsonString(json, "comment_id"));
            comment.setNickname(getJsonString(json, "nickname"));
            comment.setContent(getJsonString(json, "content"));
            comment.setReuserId(getJsonString(json, "review_user_id"));
            comment.setReuserName(getJsonString(json, "review_user_nickname"));
            list.add(comment);
        }
        return list;
    }

    /**
     * Builds a page of circle posts, each with its likers, comments and picture URLs. hasNext is
     * cleared up front so that every early return means there is no further page.
     */
    public static PageList<CircleContent> jsonToCircleContentPage(JSONObject jobj) {
        PageList<CircleContent> pageList = new PageList<CircleContent>();
        Vector<CircleContent> al = new Vector<CircleContent>();
        pageList.setList(al);
        pageList.setHasNext(false);
        if (jobj.isNull("messages")) {
            return pageList;
        }
        JSONArray arr = jobj.optJSONArray("messages");
        if (arr == null || arr.length() == 0) {
            return pageList;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            CircleContent circleContent = new CircleContent();
            circleContent.setFriendId(getJsonString(json, "friend_id"));
            circleContent.setHeadUrl(getJsonString(json, "head_url"));
            circleContent.setJob(getJsonString(json, "job"));
            circleContent.setArea(getJsonString(json, "area"));
            circleContent.setMessageId(getJsonString(json, "message_id"));
            circleContent.setJob_start_year(getJsonString(json, "job_start_year"));
            circleContent.setNickname(getJsonString(json, "nickname"));
            circleContent.setContent(getJsonString(json, "content"));
            circleContent.setDate(getJsonString(json, "created_at"));
            circleContent.setZan(json.optBoolean("has_vote", false));
            // Likers and pictures are attached only when their arrays have entries. Otherwise
            // those fields keep whatever default the bean has.
            if (!json.isNull("praise_names")) {
                JSONArray arrZan = json.optJSONArray("praise_names");
                if (arrZan.length() > 0) {
                    ArrayList<Person> plist = new ArrayList<Person>();
                    for (int j = 0; j < arrZan.length(); j++) {
                        Person person = new Person();
                        JSONObject pj = arrZan.optJSONObject(j);
                        person.setId(getJsonString(pj, "friend_id"));
                        person.setName(getJsonString(pj, "nickname"));
                        plist.add(person);
                    }
                    circleContent.setZanList(plist);
                }
            }
            if (!json.isNull("comments")) {
                // Passes the message object itself so that jsonToCommentList finds its comments
                // key.
                ArrayList<Comment> comments = jsonToCommentList(json);
                circleContent.setCommentlist(comments);
            }

            if (!json.isNull("picture_urls")) {
                JSONArray arrPic = json.optJSONArray("picture_urls");
                if (arrPic.length() > 0) {
                    ArrayList<String> pic = new ArrayList<String>();
                    for (int j = 0; j < arrPic.length(); j++) {
                        pic.add(arrPic.optString(j));
                    }
                    circleContent.setPiclist(pic);
                }
            }
            al.add(circleContent);
        }
        // Paging here is cursor based: the next page flag is the message id of the last post, not
        // a page number, so posts ending with id "875" give "875". The array is non-empty by this
        // point, so al has a last element to read.
        if (jobj.optBoolean("has_more", false)) {
            pageList.setHasNext(true);
            pageList.setNextPageFlag(al.get(al.size() - 1).getMessageId());
        }
        return pageList;
    }

    // 获取动态详情
    public static CircleContent jsonToCircleContent(JSONObject jobj) {
        CircleContent circleContent = new CircleContent();
        if (jobj.isNull("message")) {
            return circleContent;
        }
        // The detail response wraps the post in an array. Only the first element is read, and any
        // further elements are ignored.
        JSONArray arr = jobj.optJSONArray("message");
        if (arr == null || arr.length() == 0) {
            return circleContent;
        }
        JSONObject json = arr.optJSONObject(0);

        circleContent.setFriendId(getJsonString(json, "friend_id"));
        circleContent.setHeadUrl(getJsonString(json, "head_url"));
        circleContent.setJob(getJsonString(json, "job"));
        circleContent.setArea(getJsonString(json, "area"));
        circleContent.setMessageId(getJsonString(json, "message_id"));
        circleContent.setJob_start_year(getJsonString(json, "job_start_year"));
        circleContent.setNickname(getJsonString(json, "nickname"));
        circleContent.setContent(getJsonString(json, "content"));
        circleContent.setDate(getJsonString(json, "created_at"));
        circleContent.setZan(json.optBoolean("has_vote", false));
        if (!json.isNull("praise_names")) {
            JSONArray arrZan = json.optJSONArray("praise_names");
            if (arrZan.length() > 0) {
                ArrayList<Person> plist = new ArrayList<Person>();
                for (int j = 0; j < arrZan.length(); j++) {
                    Person person = new Person();
                    JSONObject pj = arrZan.optJSONObject(j);
                    person.setId(getJsonString(pj, "friend_id"));
                    person.setName(getJsonString(pj, "nickname"));
                    plist.add(person);
                }
                circleContent.setZanList(plist);
            }
        }
        if (!json.isNull("comments")) {
            ArrayList<Comment> comments = jsonToCommentList(json);
            circleContent.setCommentlist(comments);
        }

        if (!json.isNull("picture_urls")) {
            JSONArray arrPic = json.optJSONArray("picture_urls");
            if (arrPic.length() > 0) {
                ArrayList<String> pic = new ArrayList<String>();
                for (int j = 0; j < arrPic.length(); j++) {
                    pic.add(arrPic.optString(j));
                }
                circleContent.setPiclist(pic);
            }
        }
        return circleContent;
    }

    /**
     * 获取轮播图集合数据
     *
     * @param jobj
     * @return 轮播图集合数据
     */
    public static List<BannerBean> getBannerData(JSONObject jobj) {
        List<BannerBean> listBannerBeans = new ArrayList<>();
        if (jobj.isNull("result")) {
            return listBannerBeans;
        }

        JSONArray arr = jobj.optJSONArray("result");
        if (arr == null || arr.length() == 0) {
            return listBannerBeans;
        }

        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            BannerBean bean = new BannerBean();
            // The picture path is appended to a fixed media host to form the image URL. The link
            // is stored as it is.
            bean.setImgurl("http://media.example" + getJsonString(json, "picture"));
            bean.setLink(getJsonString(json, "advert"));
            listBannerBeans.add(bean);
        }
        return listBannerBeans;
    }

    /**
     * 获取全部产品的分类数据
     *
     * @param jobj
     * @return 全部产品的分类数据
     */
    public static List<ProductClassifyBean> getProductClassifyData(JSONObject jobj) {
        List<ProductClassifyBean> listProductClassifyBeans = new ArrayList<>();
        if (jobj.isNull("result")) {
            return listProductClassifyBeans;
        }

        JSONArray arr = jobj.optJSONArray("result");
        if (arr == null || arr.length() == 0) {
            return listProductClassifyBeans;
        }

        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            ProductClassifyBean bean = new ProductClassifyBean();
            // getJsonInt gives -1 for a missing or non-numeric id, and the name is null when
            // absent.
            bean.setId(getJsonInt(json, "id"));
            bean.setName(getJsonString(json, "name"));
            listProductClassifyBeans.add(bean);
        }
        return listProductClassifyBeans;
    }

    /**
     * 解析搜索结果列表数据
     *
     * @param jobj
     * @return 搜索结果列表
     */
    public static List<AnswerSeachResult> getAnswerSeachResultData(JSONObject jobj) {
        List<AnswerSeachResult> listAnswerSeachResults = new ArrayList<>();
        if (jobj.isNull("result")) {
            return listAnswerSeachResults;
        }

        // Here result is an object holding list and total, not an array. total is copied onto
        // every bean, so each hit carries the overall count.
        JSONObject result = jobj.optJSONObject("result");
        JSONArray arr = result.optJSONArray("list");
        if (arr == null || arr.length() == 0) {
            return listAnswerSeachResults;
        }

        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            AnswerSeachResult bean = new AnswerSeachResult();
            bean.setTotal(result.optString("total"));
            bean.setId(getJsonString(json, "id"));
            bean.setTitle(getJsonString(json, "title"));
            bean.setUp(getJsonString(json, "up"));
            bean.setContent(getJsonString(json, "content"));
            listAnswerSeachResults.add(bean);
        }
        return listAnswerSeachResults;
    }

    /**
     * 解析答案详情中点顶和点踩信息
     *
     * @param jobj
     * @return 点顶和点踩信息
     */
    public static AnswerDetailVoteInfoBean getVoteInfo(JSONObject jobj) {
        AnswerDetailVoteInfoBean bean = new AnswerDetailVoteInfoBean();
        if (!jobj.isNull("result")) {
            JSONObject result = jobj.optJSONObject("result");
            // The counts default to -1 and the two flags to false when missing. A missing result
            // leaves the bean at its defaults.
            bean.setUp(getJsonInt(result, "up"));
            bean.setDown(getJsonInt(result, "down"));
            bean.setHas_down(getJsonBoolean(result, "has_down"));
            bean.setHas_up(getJsonBoolean(result, "has_up"));
        }
        return bean;
    }

    /**
     * 获取热搜词数据
     *
     * @param jobj
     * @return 热搜词数据
     */
    public static SearchHotWordsBean getHotWordsData(JSONObject jobj) {
        SearchHotWordsBean bean = new SearchHotWordsBean();
        if (!jobj.isNull("result")) {
            // The result value is kept as the single string getJsonString returns; no splitting
            // happens here.
            bean.setHotWords(getJsonString(jobj, "result"));
        }
        return bean;
    }

    /**
     * 解析LockListInfo数据
     *
     * @param jobj
     * @return LockListInfo集合
     */
    public static List<LockListInfo> getLocksNumbers(JSONObject jobj) {
        List<LockListInfo> listLocksInfos = new ArrayList<>();
        if (jobj.isNull("result")) {
            return listLocksInfos;
        }

        JSONArray arr = jobj.optJSONArray("result");
        if (arr == null || arr.length() == 0) {
            return listLocksInfos;
        }

        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            LockListInfo locksInfo = new LockListInfo();
            // lock_num becomes the lock field, and the account and sales fields are null when
            // absent.
            locksInfo.setLock(getJsonString(json, "lock_num"));
            locksInfo.setAccount_name(getJsonString(json, "account_name"));
            locksInfo.setSales_name(getJsonString(json, "sales_name"));
            locksInfo.setSales_phone(getJsonString(json, "sales_phone"));
            listLocksInfos.add(locksInfo);
        }
        return listLocksInfos;
    }

    /**
     * 解析请求锁信息返回的lockDetailInfo
     *
     * @param jobj
     */
    public static LockDetailInfo getLocksInfos(JSONObject jobj) {
        LockDetailInfo lockDetailInfo = new LockDetailInfo();
        // The products list is created before the result check but attached only when result is
        // present. With result present but no products, an empty list is still attached.
        List<LockProducts> listLockProducts = new ArrayList<>();
        if (jobj.isNull("result")) {
            return lockDetailInfo;
        }

        JSONObject result = jobj.optJSONObject("result");
        JSONArray arr = result.optJSONArray("products");
        // Product keys are capitalised in this response, except for the download and instruction
        // fields, which use snake_case.
        if (arr != null && arr.length() > 0) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject json = arr.optJSONObject(i);
                LockProducts lockProducts = new LockProducts();
                lockProducts.setProductId(getJsonString(json, "ProductId"));
                lockProducts.setProductName(getJsonString(json, "ProductName"));
                lockProducts.setProductType(getJsonString(json, "ProductType"));
                lockProducts.setNodeNum(getJsonString(json, "NodeNum"));
                lockProducts.setInstallDate(getJsonString(json, "InstallDate"));
                lockProducts.setPartNum(getJsonString(json, "PartNum"));
                lockProducts.setDownload_url(getJsonString(json, "download_url"));
                lockProducts.setInstruction_version(getJsonString(json, "instruction_version"));
                lockProducts.setInstruction_name(getJsonString(json, "instruction_name"));
                listLockProducts.add(lockProducts);
            }
        }
        lockDetailInfo.setAccount_name(getJsonString(result, "account_name"));
        lockDetailInfo.setSales_name(getJsonString(result, "sales_name"));
        lockDetailInfo.setSales_phone(getJsonString(result, "sales_phone"));
        lockDetailInfo.setLast_date(getJsonString(result, "last_date"));
        lockDetailInfo.setListLockProducts(listLockProducts);
        return lockDetailInfo;
    }

    /**
     * 获取服务地点列表数据
     *
     * @param jobj
     * @return 服务地点集合
     */
    public static List<ServicePlaceBean> getSubsidiariesData(JSONObject jobj) {
        List<ServicePlaceBean> listServicePlaceBeans = new ArrayList<>();
        if (jobj.isNull("result")) {
            return listServicePlaceBeans;
        }

        JSONArray arr = jobj.optJSONArray("result");
        if (arr == null || arr.length() == 0) {
            return listServicePlaceBeans;
        }

        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            ServicePlaceBean bean = new ServicePlaceBean();
            bean.setName(getJsonString(json, "name"));
            bean.setAddress(getJsonString(json, "address"));
            bean.setPhone(getJsonString(json, "phone"));
            bean.setPosition(getJsonString(json, "position"));
            bean.setCode(getJsonString(json, "code"));
            bean.setDistance_num(getJsonString(json, "distance_num"));
            listServicePlaceBeans.add(bean);
        }
        return listServicePlaceBeans;
    }

    /**
     * 获取订单详情数据
     *
     * @param jobj
     * @return 订单信息
     */
    public static LockOrderInfoBean getOrderInfo(JSONObject jobj) {
        LockOrderInfoBean bean = new LockOrderInfoBean();
        if (jobj.isNull("result")) {
            return bean;
        }
        JSONObject result = jobj.optJSONObject("result");
        bean.setOrderNumber(getJsonString(result, "order"));
        bean.setOrderMoney(getJsonString(result, "order_total"));
        JSONArray lockArr = result.optJSONArray("lock_list");
        // The lock list is set only when lock_list has entries. Otherwise the bean keeps its
        // default.
        if (lockArr != null && lockArr.length() > 0) {
            List<LockOrderInfoBean.OrderLockList> listOrderLockLists = new ArrayList<>();
            for (int i = 0; i < lockArr.length(); i++) {
                // OrderLockList is an inner class of LockOrderInfoBean, so each instance has to be
                // created through the bean it belongs to.
                LockOrderInfoBean.OrderLockList orderLockList = bean.new OrderLockList();
                JSONObject json = lockArr.optJSONObject(i);
                orderLockList.setSerialNum(getJsonString(json, "SerialNum"));
                orderLockList.setActionCode(getJsonString(json, "ActionCode"));
                orderLockList.setContactName(getJsonString(json, "ContactName"));
                orderLockList.setContactPhone(getJsonString(json, "ContactPhone"));
                listOrderLockLists.add(orderLockList);
            }
            bean.setListOrderLockLists(listOrderLockLists);
        }

        bean.setHas_survey(getJsonBoolean(result, "has_survey"));
        bean.setSaleName(getJsonString(result, "contact_name"));
        // bundling_count is -1 when absent, and the sale name is read from the contact_name key.
        bean.setBundling_count(getJsonInt(result, "bundling_count"));
        bean.setContact_phone(getJsonString(result, "contact_phone"));
        return bean;

    }

    /**
     * 获取订单列表数据
     *
     * @param jobj
     * @return 服订单列表
     */
    public static List<LockOrderListInfoBean> getLockOrderList(JSONObject jobj) {
        List<LockOrderListInfoBean> listLockOrderListInfoBeans = new ArrayList<>();
        if (jobj.isNull("result")) {
            return listLockOrderListInfoBeans;
        }

        JSONArray arr = jobj.optJSONArray("result");//必须为result底下的数据，根据实际返回数据
        if (arr == null || arr.length() == 0) {
            return listLockOrderListInfoBeans;
        }

        for (int i = 0; i < arr.length(); i++) {
            LockOrderListInfoBean bean = new LockOrderListInfoBean();
            JSONObject json = arr.optJSONObject(i);
            // phoneNum uses a camel-case key, unlike the snake_case keys read beside it.
            bean.setOrder(getJsonString(json, "order"));
            bean.setSaler(getJsonString(json, "saler"));
            bean.setOrder_total(getJsonString(json, "order_total"));
            bean.setPhoneNum(getJsonString(json, "phoneNum"));
            listLockOrderListInfoBeans.add(bean);
        }
        return listLockOrderListInfoBeans;
    }

    /**
     * 获取课程详情
     *
     * @param jobj
     * @return Course
     */
    public static Course getCourseInfoById(JSONObject jobj) {
        Course course = new Course();
        if (jobj.isNull("courses")) {
            return course;
        }
        JSONArray arr = jobj.optJSONArray("courses");
        if (arr == null || arr.length() == 0) {
            return course;
        }
        // Every entry writes into the same Course, so with several entries the fields of the last
        // one win. Unlike the list parsers, class_name is taken as it is, without
        // replaceAllLetter, and coordinates are not read.
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            course.setId(json.optString("class_id"));
            course.setType(json.optString("class_type"));
            course.setName(json.optString("class_name"));
            course.setNumber(json.optString("class_remain_num"));
            course.setCity(json.optString("class_area"));
            course.setAddress(json.optString("class_addr"));
            course.setSoft_type_id(getJsonString(json, "soft_type_id"));

            course.setLecturer_id(json.optString("lecturer_id"));
            course.setLecturer_name(json.optString("lecturer_name"));
            course.setCourse_introduction(json.optString("course_introduction"));
            course.setUp_num(json.optString("up_num"));
            course.setDown_num(json.optString("down_num"));
            course.setClass_type_id(json.optString("class_type_id"));
            course.setBeginTime(json.optString("class_begin_at"));
        }
        return course;
    }

    /**
     * 获取炼炼看banner轮播图
     *
     * @param jobj
     */
    public static List<LianLianKanBean> getLianLianKan(JSONObject jobj) {
        List<LianLianKanBean> listllk = new ArrayList<>();
        if (jobj.isNull("record")) {
            return listllk;
        }

        // Entries come from record, not result. The id defaults to 0 and the text fields to empty
        // strings.
        JSONArray arr = jobj.optJSONArray("record");
        if (arr == null || arr.length() == 0) {
            return listllk;
        }

        for (int i = 0; i < arr.length(); i++) {
            LianLianKanBean bean = new LianLianKanBean();
            JSONObject json = arr.optJSONObject(i);
            bean.setId(json.optInt("id"));
            bean.setDetail(json.optString("detail"));
            bean.setName(json.optString("name"));
            bean.setDownload_url(json.optString("download_url"));
            bean.setPic_url(json.optString("pic_url"));
            listllk.add(bean);
        }
        return listllk;
    }

    /**
     * 获取炼炼看初始化课程列表数据--直接用gson解析
     *
     * @param jobj
     * @return ObjectResult<NetCourseListBean>
     */
    public static ObjectResult<NetCourseListBean> getSearchResultData(JSONObject jobj) {
        // The JSONObject is written back to text and parsed by GsonUtil.fromJson. The anonymous
        // TypeToken subclass keeps the generic argument that erasure would otherwise drop, so Gson
        // builds NetCourseListBean objects instead of plain maps.
        ObjectResult<NetCourseListBean> result = GsonUtil.fromJson(jobj.toString(), new TypeToken<ObjectResult<NetCourseListBean>>() {
        }.getType());
        return result;

    }

    /**
     * 获取炼炼看二级科目列表--直接通过gson解析
     *
     * @param jobj
     * @return ObjectResult<NetCourseSecondCategoryBean>
     */
    public static ObjectResult<NetCourseSecondCategoryBean> getSonSubjectByOneSubjectId(JSONObject jobj) {
        // Same Gson round trip, typed with NetCourseSecondCategoryBean as the payload.
        ObjectResult<NetCourseSecondCategoryBean> result = GsonUtil.fromJson(jobj.toString(), new TypeToken<ObjectResult<NetCourseSecondCategoryBean>>() {
        }.getType());
        return result;

    }

    /**
     * 获取炼炼看热门课程推荐--直接用gson解析
     *
     * @param jobj
     * @return ListResult<NetCourseHotLikeBean>
     */
    public static ListResult<NetCourseHotLikeBean> getRecomendCourse(JSONObject jobj) {
        // Same round trip, typed as a ListResult of NetCourseHotLikeBean.
        ListResult<NetCourseHotLikeBean> result = GsonUtil.fromJson(jobj.toString(), new TypeToken<ListResult<NetCourseHotLikeBean>>() {
        }.getType());
        return result;

    }

    /**
     * 获取炼炼看课程详情--直接用gson解析
     *
     * @param jobj
     * @return ObjectResult<NetCourseDetailBean>
     */
    public static ObjectResult<NetCourseDetailBean> getNetCourseDetail(JSONObject jobj) {
        // Trims the written-out text before parsing; otherwise this is the same round trip, for
        // NetCourseDetailBean.
        ObjectResult<NetCourseDetailBean> result = GsonUtil.fromJson(jobj.toString().trim(), new TypeToken<ObjectResult<NetCourseDetailBean>>() {
        }.getType());
        return result;

    }

    /**
     * 获取炼炼看精品课程详情--直接用gson解析
     *
     * @param jobj
     * @return ObjectResult<ClassicDesignBean>
     */
    public static ObjectResult<ClassicDesignBean> getNetCourseDesign(JSONObject jobj) {
        // Same trimmed round trip for ClassicDesignBean.
        ObjectResult<ClassicDesignBean> result = GsonUtil.fromJson(jobj.toString().trim(), new TypeToken<ObjectResult<ClassicDesignBean>>() {
        }.getType());
        return result;

    }

    /**
     * 获取炼炼看课程近期时间信息--直接用gson解析
     *
     * @param jobj
     * @return ObjectResult<NetCourseNearTimeBean>
     */
    public static ObjectResult<NetCourseNearTimeBean> getNetCourseNearTime(JSONObject jobj) {
        // Same trimmed round trip for NetCourseNearTimeBean.
        ObjectResult<NetCourseNearTimeBean> result = GsonUtil.fromJson(jobj.toString().trim(), new TypeToken<ObjectResult<NetCourseNearTimeBean>>() {
        }.getType());
        return result;

    }

    /**
     * 获取用户的直播课程列表--直接用gson解析
     *
     * @param jobj
     * @return ListResult<NetCourseLiveBeginBean>
     */
    public static ListResult<NetCourseLiveBeginBean> queryUserByLiveList(JSONObject jobj) {
        // Same untrimmed round trip, typed as a ListResult of NetCourseLiveBeginBean.
        ListResult<NetCourseLiveBeginBean> result = GsonUtil.fromJson(jobj.toString(), new TypeToken<ListResult<NetCourseLiveBeginBean>>() {
        }.getType());
        return result;

    }

    /**
     * 获取炼炼看购买的课程列表--直接用gson解析
     *
     * @param jobj
     * @return ListResult<NetCurseAlreadyBuy>
     */
    public static ListResult<NetCurseAlreadyBuy> queryBuyCourseList(JSONObject jobj) {
        // Same untrimmed round trip, typed as a ListResult of NetCurseAlreadyBuy.
        ListResult<NetCurseAlreadyBuy> result = GsonUtil.fromJson(jobj.toString(), new TypeToken<ListResult<NetCurseAlreadyBuy>>() {
        }.getType());
        return result;

    }

    /**
     * 获取新闻资讯类广告
     *
     * @param jobj
     * @return advertBeans
     */
    public static List<AdvertBean> getAdverts(JSONObject jobj) {
        List<AdvertBean> result = new ArrayList<>();
        if (jobj.isNull("result")) {
            return result;
        }

        JSONArray arr = jobj.optJSONArray("result");
        if (arr == null || arr.length() == 0) {
            return result;
        }
        for (int i = 0; i < arr.length(); i++) {
            AdvertBean bean = new AdvertBean();
            JSONObject json = arr.optJSONObject(i);
            // optString yields empty strings for a missing picture or advert. getBannerData reads
            // the same two keys through getJsonString and adds a host prefix to the picture, which
            // this method does not.
            bean.setPicture(json.optString("picture"));
            bean.setAdvert(json.optString("advert"));
            result.add(bean);
        }
        return result;
    }
}
