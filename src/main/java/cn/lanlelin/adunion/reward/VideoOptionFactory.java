/*
 * Builds the video option for aggregated ads with every network's video muted and the AdMob app
 * volume set to zero.
 */
package cn.lanlelin.adunion.reward;

import com.bytedance.msdk.api.TTVideoOption;

/**
 * 聚合广告的视频设置
 */
public class VideoOptionFactory {

    public static TTVideoOption create() {
        return new TTVideoOption.Builder()
                .setMuted(true) // 控制所有SDK视频的静音和非静音
                .setAdmobAppVolume(0.0f) // admob 信号接入，设置已音量大小控制静音和非静音
                .build();
    }
}
