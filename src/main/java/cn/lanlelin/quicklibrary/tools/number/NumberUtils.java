/*
 * d equals asLong only after the long converts to double, e.g. 3.0 and 3 give true.
 */
package cn.lanlelin.quicklibrary.tools.number;

public class NumberUtils {

    /**
     * d没有小数部分时为true，如 3.0 与 3L
     */
    public static boolean isWholeNumber(double d, long asLong) {
        return d == asLong;
    }
}
