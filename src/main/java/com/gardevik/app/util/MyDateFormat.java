/*
 * Converts server timestamps between string formats using shared static SimpleDateFormat
 * instances; most methods expect input in yyyy-MM-dd HH:mm:ss and return an empty string for null
 * or unparseable input. formartD builds a relative label: the time for today, 昨天 for yesterday, a
 * weekday name for earlier days of the current week, and otherwise yy-MM-dd.
 */
package com.gardevik.app.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class MyDateFormat {
    public static SimpleDateFormat dateFormatYYYY = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat dateFormatYYYY2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat dateFormatYY = new SimpleDateFormat("yy-MM-dd HH:mm");
    public static SimpleDateFormat dateFormatYYMMDD = new SimpleDateFormat("yy-MM-dd");
    public static SimpleDateFormat dateFormatHH = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat dateFormatMMdd = new SimpleDateFormat("MM/dd");
    public static SimpleDateFormat dateFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");

    public static Date formart(String yyyyMMdd) throws ParseException {
        // Concatenating with "" turns null into the text "null", so a null argument fails as a
        // ParseException rather than a NullPointerException.
        return dateFormatYYYYMMDD.parse("" + yyyyMMdd);
    }

    public static String formartYYYYtoYY(String yyyy) {
        if (yyyy == null) {
            return "";
        }
        try {
            Date date = dateFormatYYYY.parse("" + yyyy);
            // Drops the century and the seconds, so yyyy-MM-dd HH:mm:ss becomes yy-MM-dd HH:mm.
            return dateFormatYY.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
    public static String formartMMdd(Date date) {
        return dateFormatMMdd.format(date);
    }
    public static String formartD(long time) {
        // Formats the millisecond time into the full pattern and then reuses the string path.
        return formartD(dateFormatYYYY.format(new Date(time)));
    }

    public static String formartD(String yyyy) {
        if (yyyy == null) {
            return "";
        }
        try {
            Date date = dateFormatYYYY.parse(yyyy);
            Date now = new Date(System.currentTimeMillis());
            Date yesDay = new Date(System.currentTimeMillis());
            // Date normalises day 0 to the previous month's last day, so this works across month
            // boundaries.
            yesDay.setDate(yesDay.getDate() - 1);
            String nowString = dateFormatYYYY.format(now);
            String yesDayString = dateFormatYYYY.format(yesDay);
            // Times after now go straight to yy-MM-dd, before the today check runs.
            if(date.getTime()>now.getTime()){
                return dateFormatYYMMDD.format(date);
            }else if (yyyy.substring(0, 10).equals(nowString.substring(0, 10))) {
                return dateFormatHH.format(date);
            } else if (yyyy.substring(0, 10).equals(yesDayString.substring(0, 10))) {
                return "昨天";
            } else {
                // 本周内（一周以内）的日期显示为星期几
                if(date.getDay()>0 && date.getDay()<(now.getDay()==0?7:now.getDay())){
                    if(date.getTime()>now.getTime()-60*60*24*7*1000){
                        switch (date.getDay()) {
                            case 1: {
                                return "星期一";
                            }
                            case 2: {
                                return "星期二";
                            }
                            case 3: {
                                return "星期三";
                            }
                            case 4: {
                                return "星期四";
                            }
                            case 5: {
                                return "星期五";
                            }
                            case 6: {
                                return "星期六";
                            }
                        }
                    }
                }
                return dateFormatYYMMDD.format(date);
            }
        } catch (Exception e) {
        }
        // Any failure, parse errors included, yields "".
        return "";
    }

    public static String formartYYYY2(String yyyy) {
        if (yyyy == null) {
            return "";
        }
        try {
            Date date = dateFormatYYYY.parse("" + yyyy);
            String s = dateFormatYYYY2.format(date);
            // The same-day test compares yy-MM-dd of both dates; today's entries then show 今天 and
            // the time only.
            if(dateFormatYYMMDD.format(new Date()).equals(dateFormatYYMMDD.format(date))){
                s="今天 "+dateFormatHH.format(date);
            }
            return s;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
