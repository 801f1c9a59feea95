// Stand-in for the GroMore mediation SDK type TTRewardedAdLoadCallback (no ad service here).
package com.bytedance.msdk.api.reward;

import com.bytedance.msdk.api.AdError;

public interface TTRewardedAdLoadCallback {
    void onRewardVideoCached();

    void onRewardVideoLoadFail(AdError error);

    void onRewardVideoAdLoad();
}
