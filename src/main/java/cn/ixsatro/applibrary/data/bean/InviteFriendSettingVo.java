/*
 * Tracks invite-friend activation progress, counting rewarded-ad views against a target alongside
 * the reward, rule text and share details. doWatchVideoAdReport counts one view, and once the
 * target is reached reportComplete pins the count to the target. needReport tells whether more
 * views are still required.
 */
package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 邀请好友 配置与进度
 */
public class InviteFriendSettingVo extends BaseModel {
    /**
     * 激励广告已完成观看次数
     */
    private int activatedCount;
    /**
     * 完成激励广告达标值
     */
    private int activationConditionCount;
    /**
     * 是否需要激活 1=需要
     */
    private int isNeedActivation;

    /**
     * 奖励
     */
    private int reward;
    /**
     * 奖励说明
     */
    private String rule;
    /**
     * 分享图片
     */
    private String shareImg;
    /**
     * 分享链接
     */
    private String shareUrl;

    /**
     * Adds one view, then clamps to the target once it is met. With a target of 3, a count of 2
     * becomes 3 and stays 3, while a count of 5 becomes 6 and is reset to 3.
     */
    public void doWatchVideoAdReport() {
        activatedCount=activatedCount + 1;
        if (activatedCount >= activationConditionCount) {
            reportComplete();
        }
    }

    public int getActivatedCount() {
        return activatedCount;
    }

    public int getActivationConditionCount() {
        return activationConditionCount;
    }

    public int getIsNeedActivation() {
        return isNeedActivation;
    }

    public int getReward() {
        return reward;
    }

    public String getRule() {
        return rule;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * 需要上报
     */
    public boolean needReport() {
        // True only when isNeedActivation is exactly 1 and the count is still below the target.
        // For example, 1 with 2 of 3 gives true, and 1 with 3 of 3 gives false.
        return isNeedActivation == 1 && activatedCount < activationConditionCount;
    }

    /**
     * Marks progress as done by setting the count equal to the target, which makes needReport
     * return false afterwards.
     */
    public void reportComplete() {
        setActivatedCount(getActivationConditionCount());
    }

    public void setActivatedCount(int activatedCount) {
        this.activatedCount = activatedCount;
    }

    public void setActivationConditionCount(int activationConditionCount) {
        this.activationConditionCount = activationConditionCount;
    }

    public void setIsNeedActivation(int isNeedActivation) {
        this.isNeedActivation = isNeedActivation;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
