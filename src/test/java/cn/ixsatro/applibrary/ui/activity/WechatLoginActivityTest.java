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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WechatLoginActivityTest extends AppTest {

    private ActivityController<WechatLoginActivity> openForRegisteredUser() {
        Result registered = new Result();
        AccountApi.registerLogin(app, registered);
        registered.await();
        int sent = StubWXAPI.SENT.size();
        ActivityController<WechatLoginActivity> controller = Robolectric.buildActivity(WechatLoginActivity.class).setup();
        assertEquals(sent + 1, StubWXAPI.SENT.size());
        assertTrue(StubWXAPI.SENT.get(sent) instanceof SendAuth.Req);
        return controller;
    }

    @Test
    public void wechatReplyBindsTheAccountAndRefreshesTheUser() {
        ActivityController<WechatLoginActivity> controller = openForRegisteredUser();
        assertFalse(GlobalInfoManager.getInstance().getUserDto().hasBindWeChat());

        wechatReplies(BaseResp.ErrCode.ERR_OK, "wx-code-demo");

        waitFor(() -> controller.get().isFinishing());
        assertTrue(served("POST service-one.example /mapi/session/binding"));
        // the bound user is fetched again and saved
        waitFor(() -> GlobalInfoManager.getInstance().getUserDtoJson().contains("o-demo-0001"));
        assertTrue(GlobalInfoManager.getInstance().getUserDto().hasBindWeChat());
        controller.destroy();
    }

    @Test
    public void cancelledAuthorizationClosesTheScreen() {
        ActivityController<WechatLoginActivity> controller = openForRegisteredUser();
        wechatReplies(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertTrue(controller.get().isFinishing());
        assertFalse(served("POST service-one.example /mapi/session/binding"));
        controller.destroy();
    }
}
