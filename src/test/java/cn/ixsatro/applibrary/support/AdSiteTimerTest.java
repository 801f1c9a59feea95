/*
 * Checks the resource-site pop-up timer on Robolectric's clock. Once business info is loaded,
 * startSiteTimer shows the site dialog on the last activity it was given, more than 4 s and at
 * most 6 s of looper time later. Clicking the picture dismisses the dialog. A second start on the
 * same day shows nothing.
 */
package cn.ixsatro.applibrary.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.widget.TextView;

import cn.ixsatro.applibrary.AppTest;
import cn.ixsatro.applibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdSiteTimerTest extends AppTest {

    @Test
    public void resourceSiteDialogShowsOnceADayAfterTheCountdown() {
        AppHelper.fetchBusinessInfo(app);
        waitFor(() -> GlobalInfoManager.getBusinessGlobalInfoJson() != null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog shown before the timer, possibly null; comparing against it tells whether a
        // new one appeared.
        Dialog before = ShadowDialog.getLatestDialog();

        // a countdown started on an earlier screen restarts on the current one
        AdSiteTimer.getInstance().startSiteTimer(Robolectric.buildActivity(Activity.class).setup().get(), 1);
        // Second start right after one on another activity; the dialog must attach to this one, as
        // the base-context check confirms.
        AdSiteTimer.getInstance().startSiteTimer(activity, 1);
        // Nothing at 4 s; after 2 s more, the countdown has ended and a new dialog is showing.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertSame(before, ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        // The dialog's context wraps the activity, so its base context is the activity passed to
        // startSiteTimer.
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals("邀请好友", ((TextView) dialog.findViewById(R.id.tv_site_title)).getText().toString());

        dialog.findViewById(R.id.iv_site_pic).performClick();
        assertTrue(!dialog.isShowing());

        // shown today already: the next start shows nothing
        AdSiteTimer.getInstance().startSiteTimer(activity, 1);
        // Six seconds is past the delay that showed the first dialog, yet the latest dialog is
        // still that one.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
