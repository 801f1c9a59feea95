package org.cocos2dx.javascript;

import cn.lanlelin.quicklibrary.util.Logger;

/**
 * Sends messages through Logger under fixed tags: GameTag, uploadGame and GameHttpTag.
 */
public class LogUtil {


    public static void logGame(String mData) {
        Logger.logWithTag("GameTag", mData);
    }

    public static void uploadGame(String mData) {
        Logger.logWithTag("uploadGame", mData);
    }

    public static void logHttp(String mData) {
        Logger.logWithTag("GameHttpTag", mData);
    }
}
