/*
 * Returns fixed key prefixes for the ad show and click counters.
 */
package cn.lanlelin.quicklibrary.tools.constant;

/**
 * 广告计数在SharedPreferences中的key前缀
 */
public class PrefixKeys {

    public static String showCountPrefix() {
        return "ShowAdCountKey-";
    }

    public static String clickCountPrefix() {
        return "ClickAdCountKey-";
    }
}
