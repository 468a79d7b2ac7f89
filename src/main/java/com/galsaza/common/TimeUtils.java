/*
 * Static date helpers built on Calendar, Date and SimpleDateFormat in the default locale and time
 * zone. They give the current timestamp as text, turn a second count into Chinese
 * day/hour/minute/second text, turn digit strings into weekday names, and advance a time by
 * fifteen minutes, capped at 23:59 of the same day.
 */
package com.galsaza.common;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @Type TimeUtils
 * @desc 时间格式化工具类
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    /**
     * 获取<b>[yyyy-MM-dd HH:mm:ss]</b>格式的当前时间
     * @desc: 格式化时间
     * @return
     */
    public static String currentDateTime() {
        return formatDate(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 格式化时间长度
     * @desc: 格式化时长
     * @param duration 时长，以秒为单位
     * @return
     */
    public static String formatDuration(long duration) {
        // Zero days, hours or minutes are left out, but seconds always print. Example: 90061 gives
        // 1天1小时1分1秒, 3600 gives 1小时0秒, and -5 gives -5秒.
        int day = 0;
        int hour = 0;
        int minute = 0;
        if(duration >= 86400L) {
            day = (int) duration / 86400;
            duration %= 86400L;
        }
        if(duration >= 3600L) {
            hour = (int) duration / 3600;
            duration %= 3600L;
        }
        if(duration >= 60) {
            minute = (int) duration / 60;
            duration %= 60;
        }
        String str = "";
        if(day != 0)
            str += day + "天";
        if(hour != 0)
            str += hour + "小时";
        if(minute != 0)
            str += minute + "分";
        str = str + duration + "秒";
        return str;
    }

    /**
     * 格式化“周”的时间
     * <p>如weekdays的值为1,则代表周一
     * @desc: 格式化“周”的时间
     * @param weekdays 对应“周”的字符串
     * @return
     */
    public static String formatWeekdays(String weekdays) {
        String s1 = "";
        // Each digit is checked on its own, so order and repeats don't matter. Example: "731"
        // gives 周一 周三 周日, Monday first, each followed by two spaces. Digits outside 1-7 are
        // ignored, and a null string throws NullPointerException.
        if(weekdays.contains("1"))
            s1 = s1 + "周一  ";
        if(weekdays.contains("2"))
            s1 = s1 + "周二  ";
        if(weekdays.contains("3"))
            s1 = s1 + "周三  ";
        if(weekdays.contains("4"))
            s1 = s1 + "周四  ";
        if(weekdays.contains("5"))
            s1 = s1 + "周五  ";
        if(weekdays.contains("6"))
            s1 = s1 + "周六  ";
        if(weekdays.contains("7"))
            s1 = s1 + "周日  ";
        return s1;
    }

    /**
     * 格式化日期
     * @desc: 格式化日期
     * @param date 需要格式化的日期
     * @param format 要格式化的样式
     * @return
     */
    public static String formatDate(Calendar date, String format) {
        // A null calendar means now, and a null or empty pattern falls back to the Chinese
        // default; a new formatter is built on each call.
        if (null == date) {
            date = Calendar.getInstance();
        }
        if (format == null || format.equals("")) {
            format = "yyyy年MM月dd日 HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date.getTime());
    }

    /**
     * @desc 时间前进十五分钟, 若在23:45之后则取当天23:59
     * @param date 标准时间
     * @return
     */
    public static Date advanceFifteenMinutes(Date date) {
        Date fifteenTime = date;
        // getHours and getMinutes read the default time zone. From 23:45 on, the result is
        // 23:59:00 of the same day, so 23:50:30 becomes 23:59:00, while 23:44 simply moves to
        // 23:59. If parsing fails, the input date is returned.
        if (date.getHours() == 23 && date.getMinutes() > 44) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String endTime = sdf.format(date) + " 23:59";
            try {
                fifteenTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(endTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Adds 900000 ms into a new Date; the input is left unchanged.
            fifteenTime = new Date(date.getTime() + 15 * 60 * 1000);
        }
        return fifteenTime;
    }
}
