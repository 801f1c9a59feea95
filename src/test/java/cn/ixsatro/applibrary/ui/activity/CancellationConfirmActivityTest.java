/*
 * Checks that confirming on CancellationConfirmActivity finishes the screen, clears the logged-in
 * flag and calls the host's onLogout through SdkFacade. The server then answers this device as a
 * cancelled account. The callback is global, so it is set back to null before the test ends.
 */
package cn.ixsatro.applibrary.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.ixsatro.applibrary.AppTest;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.ads.SdkFacade;
import cn.ixsatro.applibrary.api.AccountApi;
import cn.ixsatro.applibrary.data.bean.UserDto;
import cn.ixsatro.applibrary.support.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CancellationConfirmActivityTest extends AppTest {

    @Test
    public void confirmCancelsTheAccountClearsTheSessionAndTellsTheHost() {
        Result registered = new Result();
        AccountApi.registerLogin(app, registered);
        registered.await();
        PrefsHelper.setLoggedIn(app, true);
        // One-element array so the anonymous callback can set a flag that the test reads.
        final boolean[] loggedOut = {false};
        SdkFacade.setCallback(new SdkFacade.Callback() {
            @Override
            public void onLogout() {
                loggedOut[0] = true;
            }

            @Override
            public void onUserInfoUpdated() {
            }
        });
        ActivityController<CancellationConfirmActivity> controller = Robolectric.buildActivity(CancellationConfirmActivity.class).setup();

        controller.get().findViewById(R.id.tv_cancellation).performClick();

        // onLogout marks the end of the confirm flow; the checks below rely on it having run.
        waitFor(() -> loggedOut[0]);
        assertTrue(controller.get().isFinishing());
        assertFalse(PrefsHelper.isLoggedIn(app));
        // the server now answers this device as a cancelled account
        Result again = new Result();
        AccountApi.registerLogin(app, again);
        assertTrue(((UserDto) again.await().success).isAccountCancellation());
        // Cleared so this callback does not stay set for later tests; an earlier failed assertion
        // skips this line.
        SdkFacade.setCallback(null);
        controller.destroy();
    }
}
