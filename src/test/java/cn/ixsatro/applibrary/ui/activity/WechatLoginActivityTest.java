/*
 * Checks WechatLoginActivity opened from the game's AppActivity. Opening it sends exactly one
 * SendAuth request through StubWXAPI. An OK reply binds WeChat on the server and hands the
 * refreshed user to the game's JS, while a cancel reply closes the screen with no binding request.
 * openFromTheGame sets the game field, and closeTheGame destroys that activity after each test.
 */
package cn.ixsatro.applibrary.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.ixsatro.applibrary.AppTest;
import cn.ixsatro.applibrary.api.AccountApi;
import cn.ixsatro.applibrary.support.GlobalInfoManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.StubWXAPI;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameAppUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WechatLoginActivityTest extends AppTest {

    private ActivityController<AppActivity> game;

    /** A registered user's game opens the screen as its JS does. */
    private ActivityController<WechatLoginActivity> openFromTheGame() {
        Result registered = new Result();
        AccountApi.registerLogin(app, registered);
        registered.await();
        game = Robolectric.buildActivity(AppActivity.class).setup();
        // Size before opening, so the auth request is found at index sent and exactly one can be
        // counted.
        int sent = StubWXAPI.SENT.size();
        // Started as the game's JS starts it; the intent fired from the game activity is read with
        // nextStarted and builds the screen.
        GameAppUtil.startWechatLoginActivity();
        ActivityController<WechatLoginActivity> controller = Robolectric.buildActivity(WechatLoginActivity.class, nextStarted(game.get())).setup();
        // Counted right after setup, so the screen sends the auth request while starting.
        assertEquals(sent + 1, StubWXAPI.SENT.size());
        assertTrue(StubWXAPI.SENT.get(sent) instanceof SendAuth.Req);
        return controller;
    }

    @After
    public void closeTheGame() {
        // Set by openFromTheGame, which each test calls first.
        game.destroy();
    }

    @Test
    public void wechatReplyBindsTheAccountAndRefreshesTheUser() {
        ActivityController<WechatLoginActivity> controller = openFromTheGame();
        // Starts unbound, so the bound flag checked later comes from this reply.
        assertFalse(GlobalInfoManager.getInstance().getUserDto().hasBindWeChat());

        wechatReplies(BaseResp.ErrCode.ERR_OK, "wx-code-demo");

        waitFor(() -> controller.get().isFinishing());
        // closed as the system closes a finished screen
        controller.pause().stop().destroy();
        assertTrue(served("POST service-one.example /mapi/session/binding"));
        // the bound user is fetched again, saved and handed to the game
        waitFor(() -> GameAppUtil.getUserJson().contains("\"isBindingWechatAccount\":1"));
        waitFor(() -> ShadowLog.getLogsForTag("Cocos2dxJsBridge").stream()
                .anyMatch(item -> item.msg.endsWith("cc[\"JsbUtil\"].refreshUserJson()")));
    }

    @Test
    public void cancelledAuthorizationClosesTheScreen() {
        ActivityController<WechatLoginActivity> controller = openFromTheGame();
        wechatReplies(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // Asserted without waiting: the cancel reply finishes the screen before wechatReplies
        // returns.
        assertTrue(controller.get().isFinishing());
        assertFalse(served("POST service-one.example /mapi/session/binding"));
        controller.destroy();
    }
}
