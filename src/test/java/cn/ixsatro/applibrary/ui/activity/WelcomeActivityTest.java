/*
 * Checks the start-up paths of WelcomeActivity. On first start, accepting the agreement leads to a
 * permission request, then registration and a move to WelcomeAdActivity, even when every
 * permission is denied; declining stops before any request. Two further tests first turn this
 * device into a cancelled account, with or without WeChat bound. They then check that the screen
 * offers register or login and continues after a WeChat reply. answerAgreement clicks a button on
 * the latest alert dialog and runs the main looper. opened checks which activity the next started
 * intent names.
 */
package cn.ixsatro.applibrary.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import cn.ixsatro.applibrary.AppTest;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.api.AccountApi;
import cn.ixsatro.applibrary.support.GlobalInfoManager;
import cn.ixsatro.applibrary.support.PrefsHelper;
import cn.lanlelin.adunion.ui.activity.WelcomeAdActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.StubWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import privacy.agreement.ui.dialog.AgreementHelper;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends AppTest {
    /**
     * Passed back as the requested permissions when answering; the last, index 4, is compared with
     * the real request below.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private void answerAgreement(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Runs what the click posts on the main looper, so later checks see its effects.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static boolean opened(Activity activity, Class<?> next) {
        Intent intent = nextStarted(activity);
        // Consumes one intent; a second call on the same activity sees the next start or null.
        return intent != null && next.getName().equals(intent.getComponent().getClassName());
    }

    @Test
    public void acceptedAgreementAsksPermissionsAndRegistersEvenWhenDenied() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = controller.get();
        answerAgreement(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AgreementHelper.isAgreed(activity));

        // the system asks; the user refuses every permission, and the start goes on
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[4]);
        // All five answers are PERMISSION_DENIED, the case in which the start must still go on.
        int[] denied = new int[PERMISSIONS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, PERMISSIONS, denied);

        // Finishing ends the start; by then WelcomeAdActivity is the next intent and the user is
        // logged in.
        waitFor(() -> activity.isFinishing());
        assertTrue(opened(activity, WelcomeAdActivity.class));
        assertTrue(PrefsHelper.isLoggedIn(activity));
        assertTrue(served("POST service-one.example /mapi/session/register_login"));
        assertTrue(served("POST service-one.example /mapi/userinfo/get_use_info"));
        // Polled rather than asserted, since this request need not be sent before the finish.
        waitFor(() -> served("POST service-one.example /mapi/global/record_last_startup_time"));
        controller.destroy();
    }

    @Test
    public void declinedAgreementStopsThere() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        answerAgreement(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(AgreementHelper.isAgreed(controller.get()));
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        // No request at all reached the server, which resetServer emptied before the test.
        assertTrue(server.requests().isEmpty());
        assertFalse(controller.get().isFinishing());
        controller.destroy();
    }

    /** Registers this device, binds WeChat if asked, and cancels the account, as another session did. */
    private void cancelledAccount(boolean wechatBound) {
        // Registration comes first; binding and logout then act on that registered account.
        Result registered = new Result();
        AccountApi.registerLogin(app, registered);
        registered.await();
        if (wechatBound) {
            Result bound = new Result();
            // A fixed code, so the later welcome screen sees an account that has WeChat bound.
            AccountApi.bindThirdPlatform(app, "earlier-code", bound);
            bound.await();
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountApi.logoutAccount(host);
        // logoutAccount takes no listener, so the request log shows when it has been sent.
        waitFor(() -> served("POST service-one.example /mapi/session/logout_account"));
    }

    /**
     * Returns the activity and hands its controller out through out[0], so the caller can destroy
     * it.
     */
    private WelcomeActivity welcomeAfterAgreement(ActivityController<WelcomeActivity>[] out) {
        // Granted before start, so no permission answer has to be fed in on these paths.
        shadowOf(app).grantPermissions(PERMISSIONS);
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        out[0] = controller;
        answerAgreement(DialogInterface.BUTTON_POSITIVE);
        return controller.get();
    }

    @Test
    public void cancelledAccountShowsRegisterAndBindsAfterWechatReply() {
        cancelledAccount(false);
        // Raw array of the controller type, since Java cannot create an array of a generic type.
        ActivityController<WelcomeActivity>[] controllers = new ActivityController[1];
        WelcomeActivity activity = welcomeAfterAgreement(controllers);
        View register = activity.findViewById(R.id.ll_register);
        // The register option appears only after the server answers, so it is polled.
        waitFor(() -> register.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_login).getVisibility());
        assertFalse(activity.isFinishing());

        // The click sends a SendAuth request, found as the last entry of SENT.
        register.performClick();
        assertTrue(StubWXAPI.SENT.get(StubWXAPI.SENT.size() - 1) instanceof SendAuth.Req);
        // 0 is WeChat's success code, the same value as BaseResp.ErrCode.ERR_OK.
        wechatReplies(0, "wx-code-demo");

        waitFor(() -> activity.isFinishing());
        // The cancelled account without WeChat is bound by the reply and then has WeChat bound.
        assertTrue(served("POST service-one.example /mapi/session/binding"));
        assertTrue(opened(activity, WelcomeAdActivity.class));
        assertTrue(GlobalInfoManager.getInstance().getUserDto().hasBindWeChat());
        controllers[0].destroy();
    }

    @Test
    public void loggedOutAccountShowsLoginAndLogsInAfterWechatReply() {
        // WeChat was bound before logout, so the screen offers login instead of register.
        cancelledAccount(true);
        ActivityController<WelcomeActivity>[] controllers = new ActivityController[1];
        WelcomeActivity activity = welcomeAfterAgreement(controllers);
        View login = activity.findViewById(R.id.ll_login);
        waitFor(() -> login.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_register).getVisibility());

        login.performClick();
        wechatReplies(0, "wx-code-demo");

        waitFor(() -> activity.isFinishing());
        // This path sends the login request instead of binding, and the user is no longer marked
        // logged out.
        assertTrue(served("POST service-one.example /mapi/session/login"));
        assertTrue(opened(activity, WelcomeAdActivity.class));
        assertFalse(GlobalInfoManager.getInstance().getUserDto().isLogout());
        controllers[0].destroy();
    }
}
