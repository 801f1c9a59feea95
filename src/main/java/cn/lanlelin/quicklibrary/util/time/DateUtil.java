/*
 * Date helpers built on TimeFormat: today's date as text, and parsing of DEFAULT_FORMAT text to
 * epoch milliseconds in the device locale and time zone.
 */
package cn.lanlelin.quicklibrary.util.time;

import cn.lanlelin.quicklibrary.tools.date.TimeFormat;
import cn.lanlelin.quicklibrary.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    /**
     * 当天日期，如 2021-08-20
     */
    public static String getToday() {
        return TimeFormat.formatNow("yyyy-MM-dd");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转毫秒，无法解析（含空串）时为0
     */
    public static long toMillis(String time) {
        try {
            // A new SimpleDateFormat is made per call because that class isn't thread-safe. Null
            // or unparsable input throws and ends in the catch.
            return new SimpleDateFormat(TimeFormat.DEFAULT_FORMAT, Locale.getDefault()).parse(time).getTime();
        } catch (Exception e) {
            Logger.logException(e);
            return 0;
        }
    }
}
