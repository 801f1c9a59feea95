/*
 * Receives a preload's outcome: success, or failure with code and message.
 */
package cn.lanlelin.adunion.reward;

public interface RewardLoadCallback {
    void onLoadedSuccess();
    void onLoadFailed(int code, String msg);
}
