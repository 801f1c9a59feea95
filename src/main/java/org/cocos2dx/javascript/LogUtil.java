/*
 * Routes log messages to Logger.logWithTag under three fixed tags: GameTag for game messages,
 * uploadGame for uploads and GameHttpTag for HTTP.
 */
package org.cocos2dx.javascript;

import cn.lanlelin.quicklibrary.util.Logger;

public class LogUtil {


    public static void logGame(String message) {
        Logger.logWithTag("GameTag", message);
    }

    public static void uploadGame(String message) {
        Logger.logWithTag("uploadGame", message);
    }

    public static void logHttp(String message) {
        Logger.logWithTag("GameHttpTag", message);
    }
}
