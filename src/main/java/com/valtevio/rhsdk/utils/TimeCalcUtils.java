/*
 * Formats, parses, compares and subtracts date-time strings and does leap-year and month-length
 * arithmetic, all through one lazily created instance from getInstall. Every pattern and separator
 * is decoded at the point of use, and most methods build their own SimpleDateFormat;
 * getDateToString instead overwrites the shared dateFormat field. getNowTime builds the current
 * time from fields that thanTen pads, and compareNowTime parses that output, so the two formats
 * must agree. compareNowTime, compareTwoTime, compareTwoTime2, dataOne and getTimeDifferenceHour
 * catch ParseException and return false, 0 or their initial string rather than throwing.
 */
package com.valtevio.rhsdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.format.Time;
import android.util.Log;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间计算工具类
 *
 */

public class TimeCalcUtils {

    /**
     * Only getDateToString writes this field, replacing it on each call.
     */
    private SimpleDateFormat dateFormat = null;
    private static TimeCalcUtils timeCalcUtils;
    private TimeCalcUtils(){}

    /**
     * Creates the instance on the first call; each later call returns that same object.
     */
    public static TimeCalcUtils getInstall(){
        if (timeCalcUtils == null){
             timeCalcUtils = new TimeCalcUtils();
            return timeCalcUtils;
        }else {
            return timeCalcUtils;
        }
    }

    /**
     * @return 当前日期字符串
     */
    public String getCurrentDateString() {
        Locale locale=Locale.getDefault();
        // Uses the device's default locale, so localized field text follows the system language.
        SimpleDateFormat currentFormat = new SimpleDateFormat(decrypt_string.decrypt(new int[]{44836,93,93,93,93,9,105,105,9,64,64,4,108,108,30,73,73,30,87,87}),locale);
        Date dt = new Date();
        return currentFormat.format(dt);
    }
    public String getCurrentDate(){
        // Returns raw epoch milliseconds as text, not a formatted date.
        return String.valueOf(System.currentTimeMillis());
    }


    public boolean getTime24 (Context context) {//判断系统的时间制式设置
        // Reads a system setting that may be absent; a null result never equals the decoded
        // constant, so this method returns false.
        String timeFormat = Settings.System.getString(context.getContentResolver(), decrypt_string.decrypt(new int[]{40914,166,187,191,183,141,227,224,141,224,230}));
        if (decrypt_string.decrypt(new int[]{33724,142,136}).equals(timeFormat)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取当前时间
     * @return 当前时间字符串
     */
    public String getNowTime() {
        String csTime;
        Time time = new Time();
        time.setToNow();

        String days = thanTen(time.monthDay);

        // Time.month counts from 0, so January becomes 1 before padding.
        String month = thanTen(time.month + 1);

        String year = thanTen(time.year);

        String hours = thanTen(time.hour);

        String minutes = thanTen(time.minute);

        String second = thanTen(time.second);

        // Fields go in the order year, month, day, hour, minute, second, joined by decoded
        // separators.
        csTime = year + decrypt_string.decrypt(new int[]{31684,233}) + month + decrypt_string.decrypt(new int[]{31684,233}) + days + decrypt_string.decrypt(new int[]{52866,162}) + hours + decrypt_string.decrypt(new int[]{31229,199}) + minutes + decrypt_string.decrypt(new int[]{31229,199}) + second;


        Log.d(decrypt_string.decrypt(new int[]{42888,209,204,218,192,219,204,195}), decrypt_string.decrypt(new int[]{37365,146,144,129,187,154,130,161,156,152,144,213,216,216,203,213,129,156,152,144,166,129,135,156,155,146,213,200,213}) + csTime);
        return csTime;
    }

    /**
     * 返回指定年份中指定月份的天数
     */
    public int calculate(int year,int month){
        // Starts at 31 and lowers the value for February and for April, June, September and
        // November; the month is 1-based, so calculate(1900, 2) gives 28 and calculate(2000, 2)
        // gives 29.
        int day=31;
        boolean judge=judge(year);
        if (judge&&month==2) {
            day=29;
        }else if (!judge&&month==2) {
            day=28;
        }else if (month==4||month==6||month==9||month==11) {
            day=30;
        }
        return day;
    }

    /**
     * 判断是否为闰年
     */
    public boolean judge(int n) {
        // && binds tighter than ||, so this reads n%400==0 or (n%4==0 and n%100!=0): 2000 is a
        // leap year, 1900 is not.
        return (n % 400 == 0) || (n % 4 == 0) && (n % 100 != 0);
    }


    /**
     * 将整数转换为字符串，小于10时使用另一前缀
     * @param n
     * @return
     */
    public String thanTen(int n) {
        // Picks one of two decoded prefixes by whether n is below 10 and joins n to it by string
        // concatenation.
        return n<10 ? decrypt_string.decrypt(new int[]{22557,45})+n : decrypt_string.decrypt(new int[]{40101})+n;
    }

    /**
     * 获得给定的开始时间和结束时间相差的分钟数（不计整天和整小时部分）
     *
     */
    public String getTimeDifference(String startTime, String endTime) {

        Log.d(decrypt_string.decrypt(new int[]{42177,152,133,147,137,146,133,138}), decrypt_string.decrypt(new int[]{32413,128316,66826,72555,125801,74611,250,248,233,201,244,240,248,217,244,251,251,248,239,248,243,254,248,189,176,176,163,189,238,233,252,239,201,244,240,248,189,160,189}) + startTime+ decrypt_string.decrypt(new int[]{10158,130,203,192,202,250,199,195,203,142,147,142}) + endTime);
        long chaMinute = 0;//时间相差的分钟数

        if ((startTime != null || endTime != null)&&(!startTime.isEmpty()||!endTime.isEmpty())) {
            String pattern=decrypt_string.decrypt(new int[]{54093,52,52,52,52,96,0,0,96,41,41,109,5,5,119,32,32,119,62,62});
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Date endDate = null;
            Date startDate = null;
            try {

                // endDate holds the end time, so the difference below is end minus start and is
                // negative when end comes first.
                endDate = format.parse(endTime);
                startDate = format.parse(startTime);

            } catch (ParseException e) {
                YDLogger.getInstance().e( decrypt_string.decrypt(new int[]{5756,8,21,17,25,92,65,66,92})+e.getMessage());
            }

            // The steps below remove whole days, then whole hours, from the millisecond difference
            // and keep only the minute part and the leftover seconds.
            long diff = endDate.getTime() - startDate.getTime();   // 差毫秒

            // 一天的毫秒数
            long day = 86400000;

            // Java integer division truncates toward zero, so a negative diff gives negative parts
            // throughout.
            long waitDay = diff / day;

            long diffDay = diff - waitDay * day;

            long hour = 60 * 60 * 1000;

            long waitHour = diffDay / hour;

            long diffHour = diffDay - waitHour * hour;

            long minute = 60 * 1000;

            long waitMinute = diffHour / minute;

            long diffMinute = diffHour - waitMinute * minute;

            long with = 1000;

            long waitSecond = diffMinute / with ;


            // Worked example: diff 93930000 ms is 1 day, 2 h, 5 min, 30 s; waitDay 1, waitHour 2,
            // waitMinute 5, waitSecond 30, so chaMinute becomes 5 and then 6 below.
            chaMinute = waitMinute;

            // A remainder below one minute leaves at most 59 seconds, so this adds a minute for 2
            // to 59 leftover seconds; 0 or 1 second, or any negative remainder, keeps the
            // truncated count.
            if (waitSecond >= 2 && waitSecond <= 60){
                chaMinute = chaMinute + 1;
            }

        }

        Log.d(decrypt_string.decrypt(new int[]{42177,152,133,147,137,146,133,138}), decrypt_string.decrypt(new int[]{44175,226,230,225,250,251,234,252,175,178,175}) + chaMinute);
        return String.valueOf(chaMinute);

    }
    /**
     * 获得给定的开始时间和结束时间相差的小时数
     *
     */
    public String getTimeDifferenceHour(String startTime, String endTime) {
        // Returned unchanged when either parse fails.
        String hour = decrypt_string.decrypt(new int[]{9521});
        String pattern=decrypt_string.decrypt(new int[]{11162,227,227,227,227,183,215,215,183,254,254,186,210,210,160,247,247});
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        long diff = 0;   // 差毫秒
        try {

            Date startDate = format.parse(startTime);

            Date endDate = format.parse(endTime);

            diff = endDate.getTime() - startDate.getTime();

            // Float division keeps fractions: 5400000 ms gives 1.5.
            hour =Float.toString(diff / 3600000F);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hour;
    }

    /**
     * 取得json解析中时间的格式
     *
     */
    public String getJsonParseShiJian(String input,int number){
        // All five parts are cut before the switch, so the input must contain all three decoded
        // delimiters in order, or substring throws even for a part that is not asked for.
        String day = decrypt_string.decrypt(new int[]{9640,133});
        String XingQi = input.substring(0 ,input.indexOf(day));
        String year = input.substring(input.indexOf(day)+1,input.lastIndexOf(day));
        String Month = input.substring(input.lastIndexOf(day)+1,input.indexOf(decrypt_string.decrypt(new int[]{42121,169})));
        String Day = input.substring(input.indexOf(decrypt_string.decrypt(new int[]{42121,169})) + 1, input.lastIndexOf(decrypt_string.decrypt(new int[]{56855,45})));
        String time = input.substring(input.lastIndexOf(decrypt_string.decrypt(new int[]{56855,45})) + 1, input.length());
        String acommell;
        // number selects a part from 1 to 5; any other value returns null.
        switch (number){
            case 1:
                acommell = XingQi;
                break;
            case 2:
                acommell = year;
                break;
            case 3:
                acommell = Month;
                break;
            case 4:
                acommell = Day;
                break;
            case 5:
                acommell = time;
                break;
            default:
                acommell = null;
                break;
        }
        return acommell;
    }

    /**
     * @param acommell
     * @Title: StrToInt
     * @Description: 将STRING转化为INT
     */

    public int strToInt(String acommell) {

        // Throws NumberFormatException for null or non-numeric text.
        return Integer.parseInt(acommell);

    }
    /**
     * 比较给定时间与当前时间，给定时间不早于当前时间时返回true
     *
     */
    public boolean compareNowTime (String compare){
        String pattern=decrypt_string.decrypt(new int[]{38973,68,68,68,68,16,112,112,16,89,89,29,117,117,7,80,80});
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {

            Date date1 = format.parse(compare);

            // The current time comes from getNowTime, so its separators and field order must match
            // this pattern.
            Date date2 = format.parse(getNowTime());

            long diff = date2.getTime()-date1.getTime();
            // Zero or negative means now is at or before the given time, so an equal time counts
            // as not earlier.
            return diff<=0;

        } catch (ParseException e) {

            e.printStackTrace();

        }
        return false;
    }

    /**
     * 得到时间的字符串
     *
     */
    public String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        // A new formatter is assigned to the shared field on each call, replacing the one from the
        // previous call.
        dateFormat = new SimpleDateFormat(decrypt_string.decrypt(new int[]{25867,114,114,114,114,38,70,70,38,111,111,43,67,67,49,102,102}));
        return dateFormat.format(date);
    }
    /**
     * 将时间字符串转换为时间戳
     *
     */
    public long dataOne(String time) {
        // Parsing uses Locale.CHINA whatever the device locale is.
        SimpleDateFormat sdr = new SimpleDateFormat(decrypt_string.decrypt(new int[]{15550,199,199,199,199,147,243,243,147,218,218,158,246,246,132,211,211}), Locale.CHINA);
        Date date;
        long times = 0;
        try {
            date = sdr.parse(time);
            times = date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Stays 0 when parsing fails, the same value as the epoch start.
        return times;
    }
    //比较时间大小
    public boolean compareTwoTime (String timeStar,String timeEnd){
        // Differs from compareTwoTime2 only in its decoded pattern.
        String pattern=decrypt_string.decrypt(new int[]{26066,171,171,171,171,255,159,159,255,182,182});
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        boolean labol = false;
        try {

            Date date1 = format.parse(timeStar);

            Date date2 = format.parse(timeEnd);

            // The long difference becomes a double; only its sign is used, and equal times count
            // as in order.
            double diff = date2.getTime()-date1.getTime();
            labol = diff>=0;

        } catch (ParseException e) {

            e.printStackTrace();

        }
        return labol;
    }

    //比较时间大小
    public boolean compareTwoTime2 (String timeStar,String timeEnd){
        String pattern=decrypt_string.decrypt(new int[]{17479,62,62,62,62,106,10,10,106,35,35,103,15,15,125,42,42});
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        boolean labol = false;
        try {

            Date date1 = format.parse(timeStar);

            Date date2 = format.parse(timeEnd);

            double diff = date2.getTime()-date1.getTime();
            labol = diff>=0;

        } catch (ParseException e) {

            e.printStackTrace();

        }
        return labol;
    }

    //获取时间年
    public String getTimeYear(String TimeString){

        // Keeps the text before the last decoded separator; with no separator, lastIndexOf gives
        // -1 and substring throws.
        return TimeString.substring(0,TimeString.lastIndexOf(decrypt_string.decrypt(new int[]{6418,50})));
    }
    /**
     * 将时间中分隔符后的小数部分换算为分钟数
     */
    private String convertTime(String time){
        // Splits at the last decoded separator: h is the text before it and temp the text after
        // it.
        String h=time.substring(0, time.lastIndexOf(decrypt_string.decrypt(new int[]{37709,99})));
        String temp=time.substring(time.lastIndexOf(decrypt_string.decrypt(new int[]{37709,99}))+1,time.length());
        // temp gets a decoded prefix, is parsed as a float and multiplied by 60.
        String Mins=Float.toString((Float.parseFloat(decrypt_string.decrypt(new int[]{6774,70,88})+temp))*60);
        // Cuts the Float.toString result at its last separator to drop the fraction before h and m
        // are joined.
        String m=Mins.substring(0,Mins.lastIndexOf(decrypt_string.decrypt(new int[]{37709,99})));
        return h+decrypt_string.decrypt(new int[]{60189,112402,102123})+m+decrypt_string.decrypt(new int[]{54675,100245});
    }
}
