/*
 * Drives the whole app through ProgramDriver: each test starts from the launcher and calls one
 * static GameAppUtil entry as the game's JS would. It then checks the visible effect, such as the
 * scripts sent back to the JS bridge, the screen on top, the clipboard, a log line, a back-end
 * request or the login state. Entries that need an account first run the welcome flow through
 * login(). Each test gets a fresh driver, and it is closed afterwards.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivirix.web.WebViewActivity;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.support.PrefsHelper;
import cn.ixsatro.applibrary.ui.activity.CancellationConfirmActivity;
import cn.ixsatro.applibrary.ui.activity.WechatLoginActivity;
import cn.ixsatro.applibrary.ui.activity.WelcomeActivity;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.ui.activity.AdTestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each job of GameAppUtil, called as the game's JS calls it, with AppActivity started from the
 * launcher (and, where the job needs an account, after the welcome flow).
 */
@RunWith(RobolectricTestRunner.class)
public class GameAppUtilTest {

    private ProgramDriver program;

    @Before
    public void launch() {
        // Boolean.getBoolean reads the system property "program.print", so output prints only when
        // it is set to true.
        program = new ProgramDriver(Boolean.getBoolean("program.print") ? System.out : null);
    }

    @After
    public void close() {
        // Runs even after a failed assert, so no screen of this test survives into the next.
        program.close();
    }

    private void login() {
        // Succeeds only when the flow ends with the game alone on the stack and the init-data
        // script sent.
        assertTrue("welcome flow back to the game", program.playWelcome());
    }

    private void awaitScript(String script) {
        // Waits up to 15 s; on failure the message lists every script seen.
        assertTrue(program.scripts().toString(), program.runUntil(() -> program.scripts().contains(script), 15000));
    }

    private void awaitScreen(Class<?> type) {
        // Matches the exact class, not a subclass, within 5 s.
        assertTrue(type.getSimpleName(), program.runUntil(() -> program.top().getClass() == type, 5000));
    }

    private String webUrl() {
        awaitScreen(WebViewActivity.class);
        // The page address travels in the "weburl" extra.
        return program.top().getIntent().getStringExtra("weburl");
    }

    @Test
    public void uploadGameTracksTheNamedEvent() {
        // The "eventname" option names the event, and the other options become its parameters, as
        // the log line shows.
        GameAppUtil.uploadGame("[{\"option\":\"eventname\",\"value\":\"level\"},{\"option\":\"score\",\"value\":\"10\"}]");
        // Reads the first entry under that tag, so nothing else may log under it earlier in the
        // test.
        assertEquals("onEvent level {score=10}", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
    }

    @Test
    public void javaCopyPutsTheTextOnTheClipboard() {
        GameAppUtil.JavaCopy("#register|AB12#");
        ClipboardManager clipboard = (ClipboardManager) program.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("#register|AB12#", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void testadOpensTheAdTestScreenWithTheUnitIds() {
        GameAppUtil.Testad();
        awaitScreen(AdTestActivity.class);
        // The ad test screen keeps its unit ids in static fields, checked here right after it
        // opens; the banner id is expected empty.
        assertEquals("YOUR_TT_REWARD_UNIT_ID", AdTestActivity.rewardTtUnitId);
        assertEquals("", AdTestActivity.bannerKuaishouUnitId);
    }

    @Test
    public void playVideoAdAnswersTheRewardKey() {
        login();
        GameAppUtil.playVideoAd("reward_video_default_ad", "key7");
        // The key passed in comes back unchanged in the success script.
        awaitScript("cc[\"AdUtils\"].onVideoSuccess(\"key7\")");
    }

    @Test
    public void palyInteractionAdClosesWithTheCode() {
        login();
        GameAppUtil.palyInteractionAd("interstitial_default_ad");
        // The closing script carries the same ad code that was passed in.
        awaitScript("cc[\"AdUtils\"].closeInteractionAd(\"interstitial_default_ad\")");
    }

    @Test
    public void showBannerAdFillsTheBannerAndHideBannerAdEmptiesIt() {
        login();
        ViewGroup content = program.game().findViewById(android.R.id.content);
        GameAppUtil.showBannerAd("banner_default_ad");
        // The banner container is taken to be the last child the call appended to the content
        // view.
        ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertTrue(program.runUntil(() -> banner.getChildCount() > 0, 10000));
        GameAppUtil.hideBannerAd();
        // Checked without running the looper, so hiding empties the banner at once.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void getExcitationSwitchFollowsTheChannelInfo() {
        login();
        // Returns 1 or 0, mirroring the channel flag read after login.
        assertEquals(AdConfig.channelInfo.isExcitationSwitch() ? 1 : 0, GameAppUtil.getExcitationSwitch());
    }

    @Test
    public void packageInfoAndReleaseTime() {
        assertEquals(1, GameAppUtil.packageCode());
        assertEquals("1.0.0", GameAppUtil.packageName());
        assertEquals("2021/08/20 15:52:41", GameAppUtil.getReleaseTime());
    }

    @Test
    public void startWechatLoginActivityOpensTheWechatScreen() {
        GameAppUtil.startWechatLoginActivity();
        awaitScreen(WechatLoginActivity.class);
    }

    @Test
    public void showAgreementAndShowPrivateOpenTheirPages() {
        GameAppUtil.showAgreement();
        assertTrue(webUrl().contains("/agreement/yhxy.html"));
        // Finishing the agreement page lets the driver close it on its next step, and the URL
        // check tells the new page apart from the old one.
        program.top().finish();
        GameAppUtil.showPrivate();
        assertTrue(program.runUntil(() -> program.top() instanceof WebViewActivity
                && program.top().getIntent().getStringExtra("weburl").contains("/agreement/yszc.html"), 5000));
    }

    @Test
    public void cancellationCancelsTheAccountAndTellsTheGame() {
        login();
        GameAppUtil.cancellation();
        awaitScreen(CancellationConfirmActivity.class);
        // Taps the confirm view; the test then expects the logout request, the game script and a
        // cleared login.
        program.top().findViewById(R.id.tv_cancellation).performClick();
        awaitScript("cc[\"JsbUtil\"].cancellationGame()");
        assertTrue(program.server.requests().contains("POST service-one.example /mapi/session/logout_account"));
        assertFalse(PrefsHelper.isLoggedIn(program.app));
    }

    @Test
    public void logoutClearsTheSessionAndTellsTheGame() {
        login();
        assertTrue(PrefsHelper.isLoggedIn(program.app));
        GameAppUtil.logout();
        // Logout tells the game with the same script as account cancellation.
        awaitScript("cc[\"JsbUtil\"].cancellationGame()");
        assertFalse(PrefsHelper.isLoggedIn(program.app));
    }

    @Test
    public void startCustomerServiceOpensTheContactPage() {
        login();
        GameAppUtil.startCustomerService();
        assertTrue(webUrl().contains("contact"));
    }

    @Test
    public void refreshUserDataFetchesTheUserAndTellsTheGame() {
        login();
        // refreshUserJson is already sent during start-up (ProgramRun expects it), so only scripts
        // after this index count.
        int before = program.scripts().size();
        GameAppUtil.refreshUserData();
        assertTrue(program.runUntil(() -> program.scripts().subList(before, program.scripts().size())
                .contains("cc[\"JsbUtil\"].refreshUserJson()"), 10000));
        assertNotNull(GameAppUtil.getUserJson());
    }

    @Test
    public void inviteLinkOnTheClipboardAtStartKeepsTheGameAndBindsTheInviter() {
        ClipboardManager clipboard = (ClipboardManager) program.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Set before login so the welcome flow finds the invite text on the clipboard at start.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("invite", "快来一起玩 #register|FRIEND#"));
        login();
        assertTrue(program.runUntil(() -> program.server.requests().contains("POST service-one.example /mapi/session/sendShearPlateMsg"), 10000));
        // The game stays on top and is not finishing after the invite is handled.
        assertEquals(AppActivity.class, program.top().getClass());
        assertFalse(program.game().isFinishing());
        int before = program.scripts().size();
        GameAppUtil.refreshUserData();
        assertTrue(program.runUntil(() -> program.scripts().subList(before, program.scripts().size())
                .contains("cc[\"JsbUtil\"].refreshUserJson()"), 10000));
        // After a refresh, the user JSON must contain the inviter, and the message shows the JSON
        // on failure.
        assertTrue(GameAppUtil.getUserJson(), GameAppUtil.getUserJson().contains("inviterAccountId"));
    }

    @Test
    public void onInviteFriendShowsTheShareDialog() {
        login();
        GameAppUtil.onInviteFriend();
        assertTrue(program.runUntil(() -> ShadowDialog.getLatestDialog() instanceof cn.ixsatro.applibrary.ui.dialog.ShareDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    @Test
    public void onWithDrawOpensTheWithdrawPage() {
        login();
        GameAppUtil.onWithDraw();
        assertTrue(webUrl().contains("withdraw"));
    }

    @Test
    public void toastShowsTheMessage() {
        GameAppUtil.toast("hello");
        // The runUntil result is ignored; the assert below reports a missing toast.
        program.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 2000);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hideSplashHidesTheSplash() {
        // The splash is the content view's first child, showing the app label; hiding it is
        // checked at once, without the looper.
        TextView splash = (TextView) ((ViewGroup) program.game().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(program.app.getApplicationInfo().loadLabel(program.app.getPackageManager()).toString(), splash.getText().toString());
        GameAppUtil.hideSplash();
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void startSplashAdOpensTheWelcomeFlow() {
        // Opens the welcome screen without answering the agreement.
        GameAppUtil.startSplashAd();
        awaitScreen(WelcomeActivity.class);
    }
}
