/*
 * Read-only holder for a channel's incentive switch and ad policy id; neither field has a setter.
 */
package cn.lanlelin.adunion.data;

/**
 * 渠道信息
 */
public class ChannelInfo {

    /**
     * 激励开关，关闭时不请求广告
     */
    private boolean excitationSwitch;

    private String adPolicyId;

    public boolean isExcitationSwitch() {
        return excitationSwitch;
    }

    public String getAdPolicyId() {
        return adPolicyId;
    }
}
