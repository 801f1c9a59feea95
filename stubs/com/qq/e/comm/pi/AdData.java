// Stand-in for the GDT ad SDK type AdData (no ad service here): what a loaded ad holds.
package com.qq.e.comm.pi;

public interface AdData {
    /** 2 is a video ad. */
    int getAdPatternType();

    /** The ad's part of the given type, or null when it has none. */
    <T> T getProperty(Class<T> type);

    interface VideoPlayer {
        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }
}
