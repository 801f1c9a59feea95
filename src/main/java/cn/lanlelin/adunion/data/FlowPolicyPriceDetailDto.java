/*
 * Decides whether one ad flow entry may be shown now, using three limits: a minimum gap between
 * shows, a per-hour cap and a per-day cap, each turned off by 0. The last show time and counts
 * come from AdUtils, keyed by leagueCodeId. The hour cap is compared with the click count and the
 * day cap with the show count. Both cap checks first call resetLimitTimes, which zeros a count
 * whose last show falls in an earlier clock hour or day.
 */
package cn.lanlelin.adunion.data;

import android.app.Activity;

import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.time.ServerClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 分层配置的一条流量，带展示限制。展示次数按联盟代码位记在本地：
 * 单小时次数记在 AdUtils 的点击计数，单日次数记在展示计数，上次展示时间见 AdUtils#getLastShowTime
 */
public class FlowPolicyPriceDetailDto extends AdLeagueDto {

    /**
     * 两次展示的最小间隔，秒，0 不限
     */
    private int intervalTime;

    /**
     * 单小时最多展示次数，0 不限
     */
    private int hourMaxTimes;

    /**
     * 单日最多展示次数，0 不限
     */
    private int dayMaxTimes;

    public FlowPolicyPriceDetailDto() {
    }

    /**
     * Sets only the inherited fields and leaves all three limits at 0, so none of the checks ever
     * limits this entry.
     */
    FlowPolicyPriceDetailDto(int adType, int leagueType, String leagueCodeId) {
        this.adType = adType;
        this.leagueType = leagueType;
        this.leagueCodeId = leagueCodeId;
    }

    public String getLeagueTypeName() {
        return AdUtils.getPlatformName(leagueType);
    }

    /**
     * 距上次展示还不到间隔时间
     */
    public boolean isIntervalTime(Activity activity) {
        long lastShowTime = AdUtils.getLastShowTime(activity, leagueCodeId);
        // Example: intervalTime 30 gives 30,000 ms. A last show 12 s ago gives 12,000 < 30,000, so
        // this returns true. The 1000L keeps the product in long.
        return intervalTime > 0 && ServerClock.getInstance().getTime() - lastShowTime < intervalTime * 1000L;
    }

    public boolean isWatchHourMaxTimes(Activity activity) {
        resetLimitTimes(activity);
        return hourMaxTimes > 0 && AdUtils.getAdClickCount(activity, leagueCodeId) >= hourMaxTimes;
    }

    public boolean isWatchDayMaxTimes(Activity activity) {
        resetLimitTimes(activity);
        return dayMaxTimes > 0 && AdUtils.getAdShowCount(activity, leagueCodeId) >= dayMaxTimes;
    }

    /**
     * 上次展示已不在本小时、本日时，清掉对应的计数（检查限制前先清，新时段从 0 计起）
     */
    void resetLimitTimes(Activity activity) {
        // With hour precision, a last show at 09:59 and a current time of 10:00 format
        // differently, so the hour count resets. The day pattern does the same at midnight.
        if (!isSamePeriod(activity, "yyyyMMddHH")) {
            AdUtils.resetClickCount(activity, leagueCodeId);
        }
        if (!isSamePeriod(activity, "yyyyMMdd")) {
            AdUtils.resetShowCount(activity, leagueCodeId);
        }
    }

    /**
     * 上次展示与现在是否在同一时段（按 pattern 格式化后相同）
     */
    private boolean isSamePeriod(Activity activity, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        long lastShowTime = AdUtils.getLastShowTime(activity, leagueCodeId);
        return format.format(new Date(lastShowTime)).equals(format.format(new Date(ServerClock.getInstance().getTime())));
    }
}
