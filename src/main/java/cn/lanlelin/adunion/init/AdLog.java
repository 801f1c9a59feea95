/*
 * Two static logging entry points, one for errors and one for debug messages.
 */
package cn.lanlelin.adunion.init;

public class AdLog {

    public static void logError(String message) {
    }


    public static void logDebug(String message) {
    }
}
