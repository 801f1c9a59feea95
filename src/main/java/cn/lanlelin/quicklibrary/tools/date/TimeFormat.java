/*
 * Formats the current device time with the given pattern in the default locale, using a new
 * formatter on each call.
 */
package cn.lanlelin.quicklibrary.tools.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormat {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
