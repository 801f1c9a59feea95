/*
 * Drives the account, invite and global-info calls against the stub back end and checks what
 * GlobalInfoManager stores and which requests the server receives. Most tests first register this
 * device with registerLogin, and the later calls in the same test follow that registration. Calls
 * given a listener are awaited through AppTest.Result. Calls given none are awaited by polling the
 * stored JSON or the server's request log with waitFor.
 */
package cn.ixsatro.applibrary.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import cn.ixsatro.applibrary.AppTest;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.data.bean.InviteFriendSettingVo;
import cn.ixsatro.applibrary.data.bean.UserDto;
import cn.ixsatro.applibrary.support.AppHelper;
import cn.ixsatro.applibrary.support.GlobalInfoManager;
import cn.ixsatro.applibrary.support.WebViewPreloader;
import cn.lanlelin.quicklibrary.base.app.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class AccountApiTest extends AppTest {

    /**
     * Registers and blocks for the answer. If registration fails, success stays null, the cast
     * yields null and the caller's first getter throws.
     */
    private UserDto register() {
        Result result = new Result();
        AccountApi.registerLogin(app, result);
        return (UserDto) result.await().success;
    }

    @Test
    public void registeredUserIsFetchedSavedAndReadBackAndComesBackCancelled() throws Exception {
        UserDto registered = register();
        assertNotNull(registered.getAccountCode());

        Result fetched = new Result();
        AccountApi.fetchUserInfoWithListener(app, fetched);
        fetched.await();
        // Waits separately for the stored JSON, because the check reads the saved copy and not the
        // listener's answer.
        waitFor(() -> GlobalInfoManager.getInstance().getUserDtoJson() != null);
        JSONObject saved = new JSONObject(GlobalInfoManager.getInstance().getUserDtoJson());
        assertEquals(registered.getAccountCode(), saved.getString("accountCode"));
        assertEquals(registered.getExclusiveInviteCode(), GlobalInfoManager.getInstance().getExclusiveInviteCode());

        // logoutAccount takes an Activity, so a plain one is built and set up to host it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountApi.logoutAccount(host);
        // logoutAccount takes no listener, so the request log shows when the logout has been sent.
        waitFor(() -> served("POST service-one.example /mapi/session/logout_account"));
        // Registering the same device again after the logout gives a user marked as cancelled.
        assertTrue(register().isAccountCancellation());
    }

    @Test
    public void globalAndBusinessInfoAreFetchedAndKept() throws Exception {
        Result global = new Result();
        AppHelper.fetchGlobalInfo(app, global);
        global.await();
        AppHelper.fetchBusinessInfo(app);
        // fetchBusinessInfo takes no listener; the static JSON getter turns non-null once the
        // answer has been stored.
        waitFor(() -> GlobalInfoManager.getBusinessGlobalInfoJson() != null);

        // the stored copies, as a later start reads them
        assertTrue(new JSONObject(GlobalInfoManager.getInstance().getAppGlobalInfoJson())
                .getJSONObject("inviteFriendConfigDto").getString("shareLink").startsWith("http://audit.example/"));
        // The first resource site in the server's business data carries ad site id 1.
        assertEquals(1, GlobalInfoManager.getInstance().getBusinessGlobalInfo().getResourceSiteListVoList().get(0).getAdSiteId());
        assertTrue(served("POST service-two.example /api/global/get_global_info"));
    }

    @Test
    public void inviteTaskVideoReportsMoveTheTaskToCompletion() {
        register();
        AppHelper.fetchBusinessInfo(app);
        waitFor(() -> GlobalInfoManager.getBusinessGlobalInfoJson() != null);
        // Three reports, each awaited until the activated count equals its loop number (1, then 2,
        // then 3), so no report overlaps the next.
        for (int i = 1; i <= 3; i++) {
            InviteApi.reportInviteTvWatch(app);
            // Copied into an effectively final local so the lambda can capture it.
            final int count = i;
            waitFor(() -> GlobalInfoManager.getInstance().getBusinessGlobalInfo().getInviteFriendSettingVo().getActivatedCount() == count);
        }
        InviteFriendSettingVo setting = GlobalInfoManager.getInstance().getBusinessGlobalInfo().getInviteFriendSettingVo();
        // After the third report, needReport is false and the stored JSON also holds the count of
        // 3.
        assertFalse(setting.needReport());
        assertTrue(GlobalInfoManager.getBusinessGlobalInfoJson().contains("\"activatedCount\":3"));
    }

    @Test
    public void clipboardInviteLinkRegistersTheInviter() {
        register();
        // the data file's other account hands out the invite code FRIEND
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries the invite code FRIEND inside its #register|...# markers.
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "来玩吧 #register|FRIEND#"));

        // Idling 300 ms of looper time runs what handleDelayedLink posts within that delay; after
        // that, the activity is finishing and the clipboard message request follows.
        WebViewPreloader.handleDelayedLink(activity, AppContext.getMainHandler());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertTrue(activity.isFinishing());
        waitFor(() -> served("POST service-one.example /mapi/session/sendShearPlateMsg"));
        Result fetched = new Result();
        AccountApi.fetchUserInfoWithListener(app, fetched);
        // The refetched user data names an inviterAccountId, so the server linked this account to
        // the inviter.
        assertTrue(String.valueOf(((AppResponseDto) fetched.await().success).data).contains("inviterAccountId"));
    }
}
