/*
 * Checks the invite share flow end to end. After registration and global info are loaded, the
 * share dialog's WeChat button sends an image message through StubWXAPI and leaves a watermarked
 * copy of the picture on disk. The QQ button then shares that same file through Tencent. Sizes of
 * the static StubWXAPI.SENT and Tencent.SHARED lists are taken before each click, so only the
 * entry this test adds is read even if the lists already hold some.
 */
package cn.ixsatro.applibrary.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import cn.ixsatro.applibrary.AppTest;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.data.bean.InviteFriendConfigDto;
import cn.ixsatro.applibrary.support.AppHelper;
import cn.ixsatro.applibrary.support.GlobalInfoManager;
import cn.ixsatro.applibrary.support.PrefsHelper;
import cn.lanlelin.quicklibrary.util.Md5Util;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.StubWXAPI;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest extends AppTest {

    @Test
    public void inviteImageWithQrWatermarkIsSharedToWechatThenQq() throws Exception {
        Result registered = new Result();
        AccountApi.registerLogin(app, registered);
        registered.await();
        AppHelper.fetchGlobalInfo(app, new Result());
        // fetchGlobalInfo gets a throwaway Result, so completion is detected by the stored global
        // JSON instead.
        waitFor(() -> GlobalInfoManager.getInstance().getAppGlobalInfoJson() != null);
        InviteFriendConfigDto config = GlobalInfoManager.getInstance().getAppGlobalInfo().inviteFriendConfigDto;
        // The link the share is expected to encode: the share link with this user's exclusive
        // invite code as a query parameter. It is also part of the cache key below.
        String link = config.shareLink + "?inviteCode=" + GlobalInfoManager.getInstance().getExclusiveInviteCode();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Index of the first new entry; the request is read at SENT.get(sent).
        int sent = StubWXAPI.SENT.size();
        ShareHelper.shareInvite(activity);
        // The dialog shareInvite just showed; its buttons are clicked by id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_share_wechat).performClick();
        waitFor(() -> StubWXAPI.SENT.size() > sent);
        BaseReq req = StubWXAPI.SENT.get(sent);
        assertTrue(((SendMessageToWX.Req) req).message.mediaObject instanceof WXImageObject);
        assertNotNull(((SendMessageToWX.Req) req).message.thumbData);
        // the downloaded picture, watermarked with the QR code of the invite link, is kept on disk
        String saved = PrefsHelper.getPhoneBoundValue(activity, Md5Util.md5(config.sharePicture + link));
        byte[] original;
        try (InputStream in = new URL(config.sharePicture).openStream()) {
            original = in.readAllBytes();
        }
        // Bytes differ from the downloaded original, which shows the QR watermark was drawn into
        // the saved file.
        assertFalse(Arrays.equals(original, Files.readAllBytes(new File(saved).toPath())));

        int shared = Tencent.SHARED.size();
        // A second shareInvite opens a fresh dialog for the QQ choice.
        ShareHelper.shareInvite(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_qq).performClick();
        waitFor(() -> Tencent.SHARED.size() > shared);
        Bundle params = Tencent.SHARED.get(shared);
        // QQ receives the very file saved for WeChat, under imageLocalUrl, with req_type 5.
        assertEquals(saved, params.getString("imageLocalUrl"));
        assertEquals(5, params.getInt("req_type"));
    }
}
