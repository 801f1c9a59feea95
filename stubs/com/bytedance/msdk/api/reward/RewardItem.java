// Stand-in for the GroMore mediation SDK type RewardItem (no ad service here): whether the reward was verified.
package com.bytedance.msdk.api.reward;

public class RewardItem {
    private final boolean verified;

    RewardItem(boolean verified) {
        this.verified = verified;
    }

    public boolean rewardVerify() {
        return verified;
    }
}
