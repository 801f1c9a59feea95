/*
 * Server flow config extended with two cursors. adIdIndex walks the low-price id list and
 * itemIndex walks the tier list, letting a loader move on to the next source after a failure. Both
 * cursors are transient, so Java serialization skips them and Gson, with default settings, neither
 * reads nor writes them; they start at 0.
 */
package cn.lanlelin.adunion.data;

import android.app.Activity;
import android.text.TextUtils;

import cn.lanlelin.adunion.init.AdUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器下发的广告流量：一个联盟代码位（leagueType/leagueCodeId），
 * 或低价模式下的代码位列表 adIds，或分层配置 items；后两者按顺序逐个尝试
 */
public class AdFlowVo extends AdLeagueDto {

    public String policyId;

    public String debugMsg;

    private String uuid;

    private boolean miniPrice;

    private List<String> adIds;

    private List<FlowPolicyPriceDetailDto> items;

    private transient int adIdIndex;

    private transient int itemIndex;

    public String getUuid() {
        return uuid;
    }

    public boolean isMiniPrice() {
        return miniPrice;
    }

    public boolean isNativeBannerAdType() {
        return adType == 2;
    }

    public boolean isDrawBannerAdType() {
        return adType == 3;
    }

    /**
     * 当前要加载的代码位，没有时为 null
     */
    public String getCurrentAdId() {
        return adIds != null && adIdIndex < adIds.size() ? adIds.get(adIdIndex) : null;
    }

    /**
     * adId 之后是否还有代码位，有则它成为当前代码位
     */
    public boolean hasNextAdId(String adId) {
        // Example with ids [a, b, c]: after b the index is 2 and c becomes current (true); after c
        // it is 3 and the result is false. An id not in the list gives indexOf -1, so the index
        // returns to 0 and a is current again.
        adIdIndex = adIds == null ? 0 : adIds.indexOf(adId) + 1;
        return adIds != null && adIdIndex < adIds.size();
    }

    /**
     * 取出下一条分层流量，取完返回 null
     */
    public FlowPolicyPriceDetailDto getCurrentAdItem() {
        // The post-increment consumes the entry, so each call returns the next tier, while
        // hasNextAdItem only peeks.
        return items != null && itemIndex < items.size() ? items.get(itemIndex++) : null;
    }

    public boolean hasNextAdItem() {
        return items != null && itemIndex < items.size();
    }

    public void resetLimitTimes(Activity activity) {
        if (items != null) {
            for (FlowPolicyPriceDetailDto item : items) {
                item.resetLimitTimes(activity);
            }
        }
    }

    /**
     * 开屏只走分层列表：没有分层时把流量本身的代码位当作唯一一条
     */
    public void compatibleSplash() {
        // The single entry copies adType, leagueType and leagueCodeId. An existing non-empty list
        // or an empty code id leaves items unchanged.
        if ((items == null || items.isEmpty()) && !TextUtils.isEmpty(leagueCodeId)) {
            items = new ArrayList<>();
            items.add(new FlowPolicyPriceDetailDto(adType, leagueType, leagueCodeId));
        }
    }

    /**
     * 按联盟提示加载失败的错误码
     */
    public void showErrorToast(int code, String msg) {
        // Leagues 1 and 6 share one error table.
        if (isTTLeagueType() || isTTUnionLeagueType()) {
            AdUtils.logPangleError(code, msg);
        } else if (isYLHLeagueType()) {
            AdUtils.logYlhError(code, msg);
        } else if (isKuaishouLeagueType()) {
            AdUtils.logKsError(code, msg);
        } else {
            AdUtils.logErrorCode(code, msg);
        }
    }
}
