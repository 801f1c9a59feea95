/*
 * Robolectric checks of app-wide rules. Global, business and user info round-trip through
 * GlobalInfoManager, and auth replies reach only listeners still registered. Only the app's own
 * scheme is routed in-app, and only from an activity. Stored offline copies are served for
 * matching URLs. The title bar and divider build correctly in code, and permission results reach
 * fragments.
 */
package cn.ixsatro.applibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivirix.web.UrlRouter;
import cn.brivirix.web.interceptor.WebInterceptor;
import cn.ixsatro.applibrary.data.bean.BusinessGlobalInfoDto;
import cn.ixsatro.applibrary.event.EventBus;
import cn.ixsatro.applibrary.support.GlobalInfoManager;
import cn.ixsatro.applibrary.ui.activity.CancellationConfirmActivity;
import cn.ixsatro.applibrary.ui.widget.ItemDivider;
import cn.ixsatro.applibrary.ui.widget.TitleNavigationbar;
import cn.lanlelin.quicklibrary.util.PathUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest extends AppTest {

    @Test
    public void savedGlobalBusinessAndUserInfoAreReadFromTheSameStore() {
        GlobalInfoManager manager = GlobalInfoManager.getInstance();
        // Each kind of info is saved and read back as JSON. The business info is read through a
        // static method, the others through the instance.
        manager.saveAppGlobalInfoMap(Collections.singletonMap("k", "app"));
        manager.saveBusinessGlobalInfo(new BusinessGlobalInfoDto());
        manager.saveUserDto(app, Collections.singletonMap("accountCode", "AC1"));
        assertTrue(manager.getAppGlobalInfoJson().contains("app"));
        assertTrue(GlobalInfoManager.getBusinessGlobalInfoJson().startsWith("{"));
        assertTrue(manager.getUserDtoJson().contains("AC1"));
    }

    @Test
    public void wechatRepliesReachOnlyTheListenersStillWaiting() {
        // Records what the listeners hear, in order, so the final list checks both content and
        // count.
        final List<String> heard = new ArrayList<>();
        EventBus.MessageListener waiting = new EventBus.MessageListener() {
            @Override
            public void onMessage(Object message) {
                heard.add("code:" + ((SendAuth.Resp) message).code);
            }

            @Override
            public void onAuthFailed() {
                heard.add("authFailed");
            }
        };
        EventBus.MessageListener gone = new EventBus.MessageListener() {
            @Override
            public void onMessage(Object message) {
                heard.add("gone");
            }

            @Override
            public void onAuthFailed() {
                heard.add("gone");
            }
        };
        EventBus.getInstance().addMessageListener(waiting);
        EventBus.getInstance().addMessageListener(gone);
        // Removed before any reply arrives, so its "gone" entries must never appear.
        EventBus.getInstance().removeMessageListener(gone);
        try {
            wechatReplies(BaseResp.ErrCode.ERR_OK, "c1");
            // Denied and cancelled replies both arrive as onAuthFailed, as the expected list
            // shows.
            wechatReplies(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
            wechatReplies(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        } finally {
            // finally unregisters the listener even if a reply throws, so it can't leak into other
            // tests.
            EventBus.getInstance().removeMessageListener(waiting);
        }
        assertEquals(java.util.Arrays.asList("code:c1", "authFailed", "authFailed"), heard);
    }

    @Test
    public void onlyAppLinksAreRoutedInApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(UrlRouter.handleUrl(activity, "https://service-two.example/a.html"));
        // With the application instead of an activity the link is refused, since there is no
        // screen to finish.
        assertFalse(UrlRouter.handleUrl(app, "zuiniufangdong://close"));
        assertFalse(activity.isFinishing());
        // The app-scheme close link is handled and finishes the activity.
        assertTrue(UrlRouter.handleUrl(activity, "zuiniufangdong://close"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineCopiesAreServedToPagesAndOthersGoToTheNetwork() throws Exception {
        // Offline copies are stored as H5Offline, then the host, then the path; this places one
        // for the page's host.
        File file = new File(PathUtils.getDirPath(app, "H5Offline") + "/audit.example/h5/app.js");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "var a = 1;".getBytes(StandardCharsets.UTF_8));

        // The query string is ignored when matching, so a versioned URL still gets the stored
        // file.
        WebResourceResponse served = WebInterceptor.getInstance().interceptUrl(app, null, "https://audit.example/h5/app.js?v=2");
        assertEquals("var a = 1;", new String(served.getData().readAllBytes(), StandardCharsets.UTF_8));
        // A URL with no stored file gives null, which leaves the request to the network.
        assertNull(WebInterceptor.getInstance().interceptUrl(app, null, "https://audit.example/h5/other.js"));
    }

    @Test
    public void titleBarBuiltInCodeShowsItsTitleAndDividersReserveTheirHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView title = new TitleNavigationbar(activity).findViewById(R.id.tv_title);
        // Built in code, the title still gets a non-zero colour and a text size.
        assertNotEquals(0, title.getCurrentTextColor());
        assertTrue(title.getTextSize() > 0);

        GradientDrawable line = new GradientDrawable();
        line.setSize(100, 2);
        Rect offsets = new Rect();
        // A drawable 2 pixels high gives a bottom offset of 2, reserving the line's height below
        // each item.
        new ItemDivider(line, 0, false).getItemOffsets(offsets, 0, new RecyclerView(activity));
        assertEquals(2, offsets.bottom);
    }

    public static class PermissionFragment extends Fragment {
        /**
         * Set by the callback so the test can see which request code arrived.
         */
        int heardCode;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            heardCode = requestCode;
        }
    }

    @Test
    public void permissionResultsReachTheScreensFragments() {
        CancellationConfirmActivity activity = Robolectric.buildActivity(CancellationConfirmActivity.class).setup().get();
        PermissionFragment fragment = new PermissionFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitNow();
        // The fragment asks with its own code 7, and the request is recorded on the activity.
        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 7);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity's recorded request code is fed back, and the fragment must still see its
        // original 7.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(7, fragment.heardCode);
    }
}
