package cn.ixsatro.applibrary.support;

import android.app.Activity;
import android.os.CountDownTimer;

import cn.ixsatro.applibrary.data.bean.ResourceSiteListVo;
import cn.ixsatro.applibrary.ui.dialog.AdDialog;

public class AdSiteTimer {
    private static final AdSiteTimer instance = new AdSiteTimer();
    CountDownTimer countDownTimer;
    private int siteId;

    private AdSiteTimer() {

    }

    public static AdSiteTimer getInstance() {
        return instance;
    }

    /**
     * Returns without starting the timer when no site is current or the dialog is not needed
     * today.
     */
    public void startSiteTimer(final Activity activity, int siteId) {
        this.siteId = siteId;
        ResourceSiteListVo listVo = GlobalInfoManager.getInstance().findResourceSite(this.siteId);
        if (listVo == null) {
            return;
        }
        boolean dialogNeededToday = PrefsHelper.isTodayDialogNeeded(activity, this.siteId, listVo.getId());
        if (!dialogNeededToday) {
            return;
        }
        // A repeated call cancels and restarts, so the 5 s countdown begins again on the
        // current activity. The siteId field is updated on every call.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countDownTimer == null) {
            // Counts 5 s in 1 s ticks, but only the finish matters. The timer is built on each
            // call, for the activity of that call.
            countDownTimer = new CountDownTimer(1000 * 5, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Both checks run again at finish, because the config or the daily state may
                    // change during the countdown.
                    ResourceSiteListVo listVo = GlobalInfoManager.getInstance().findResourceSite(AdSiteTimer.this.siteId);
                    if (listVo == null) {
                        return;
                    }
                    boolean dialogNeededToday = PrefsHelper.isTodayDialogNeeded(activity, AdSiteTimer.this.siteId, listVo.getId());
                    if (!dialogNeededToday) {
                        return;
                    }
                    // Skips showing the dialog once the activity is destroyed.
                    if (activity instanceof Activity && activity.isDestroyed()) {
                        return;
                    }
                    AdDialog.showAd(activity, listVo);
                    // The daily state is updated only after the dialog has been shown.
                    PrefsHelper.resetTodayDialog(activity, AdSiteTimer.this.siteId, listVo.getId());
                }
            };
        }
        countDownTimer.start();
    }
}
