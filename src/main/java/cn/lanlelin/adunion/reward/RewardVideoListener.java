/*
 * Playback events of a shown rewarded video; every provider here gates onAdClose on a reward flag.
 */
package cn.lanlelin.adunion.reward;

public interface RewardVideoListener {
    /**
     * 激励视频播放关闭
     */
    void onAdClose();

    /**激励视频广告展示 */
    void onAdShow();

    /**激励视频播放出错 */
    void onError(int code,String msg);
    /**激励视频播放完毕 */
    void onReward();
    /**激励视频播放跳过 */
    void onSkippedVideo();
}
