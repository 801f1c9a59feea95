/*
 * Tests the quick library's helpers under Robolectric: the secure preference store, the permission
 * request flow and its three endings, and the loading and confirm dialogs. It also covers the list
 * adapter's footer and empty row, the tab page adapter, quiet logging and the APK download path.
 * setUp gives AppContext the application and builds a fresh activity before each test, so
 * permission requests, started intents and dialogs belong to that test alone. Robolectric shadows
 * record permission requests, dialogs, toasts, download requests and logs for the asserts. They
 * also let tests set the network state and the rationale answer.
 */
package cn.lanlelin.quicklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.base.dialog.ConfirmDialog;
import cn.lanlelin.quicklibrary.base.dialog.LoadingDialogHelper;
import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.permission.PermissionHelper;
import cn.lanlelin.quicklibrary.permission.PermissionRequest;
import cn.lanlelin.quicklibrary.permission.PermissionResults;
import cn.lanlelin.quicklibrary.tools.date.TimeFormat;
import cn.lanlelin.quicklibrary.ui.adapter.TabFragmentAdapter;
import cn.lanlelin.quicklibrary.ui.viewholder.BaseRecyclerViewHolder;
import cn.lanlelin.quicklibrary.util.DownloadUtils;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.PathUtils;
import cn.lanlelin.quicklibrary.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickJobsTest {

    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AppContext gets the application before any helper runs.
        AppContext.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void secureStoreRoundTripKeepsApartFromPlainPrefs() {
        // These keys are written only through the secure calls.
        SpUtils.putSecureString(app, "AccountCode", "A-1");
        SpUtils.putSecureBoolean(app, "isLoginedV2", true);
        assertEquals("A-1", SpUtils.getSecureString(app, "AccountCode"));
        assertTrue(SpUtils.getSecureBoolean(app, "isLoginedV2"));
        SpUtils.putSecureString(app, "AccountCode", "A-2");
        assertEquals("A-2", SpUtils.getSecureString(app, "AccountCode"));
        // The plain store has nothing under the same key and answers "", so the two stores are
        // separate.
        assertEquals("", SpUtils.getString(app, "AccountCode"));
        // An unknown key gives null from the secure string getter and false from the boolean one.
        assertNull(SpUtils.getSecureString(app, "never"));
        assertFalse(SpUtils.getSecureBoolean(app, "never"));
    }

    /**
     * Keeps only the name of the last callback that ran, or null if none has.
     */
    static class Outcome implements PermissionResults.Callback {
        String last;

        public void onExecuteSuccess(Object data, int code) {
            last = "success";
        }

        public void onExecuteFailAsNeverAskAgain(Object data, int code) {
            last = "never";
        }

        public void onExecuteFail(Object data, int code) {
            last = "fail";
        }
    }

    private String answer(int grant, boolean rationale) {
        Outcome outcome = new Outcome();
        // With the rationale turned off, the test expects the request to reach the activity at
        // once, where the shadow records it.
        PermissionRequest.with(activity).permissions(Manifest.permission.READ_PHONE_STATE)
                .setRationaleEnabled(false).setCallback(outcome).execute();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE), Arrays.asList(request.requestedPermissions));
        // The rationale answer is set after the request and before the result, because a denial is
        // split by it. True gives a plain fail; false gives never ask again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_PHONE_STATE, rationale);
        // The result is fed back under the same request code and permissions the activity
        // recorded.
        PermissionHelper.onRequestPermissionsResult(activity, request.requestCode, request.requestedPermissions,
                new int[]{grant});
        return outcome.last;
    }

    @Test
    public void permissionRequestEndsInOneOfThreeOutcomes() {
        // Granted gives success, denied with a rationale gives fail, and denied without one gives
        // never.
        assertEquals("success", answer(PackageManager.PERMISSION_GRANTED, false));
        assertEquals("fail", answer(PackageManager.PERMISSION_DENIED, true));
        assertEquals("never", answer(PackageManager.PERMISSION_DENIED, false));

        // Once the app holds the permission, execute reports success straight away, with no result
        // step.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Outcome granted = new Outcome();
        PermissionRequest.with(activity).permissions(Manifest.permission.READ_PHONE_STATE).setCallback(granted).execute();
        assertEquals("success", granted.last);
    }

    @Test
    public void loadingAndConfirmDialogs() {
        // showLoading returns the hint view, whose default text is checked. dismissLoading must
        // then close the latest dialog.
        TextView hint = LoadingDialogHelper.showLoading(activity, false);
        assertEquals("请求中…", hint.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        LoadingDialogHelper.dismissLoading();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        final List<String> clicks = new ArrayList<>();
        ConfirmDialog.DialogCallback callback = new ConfirmDialog.DialogCallback() {
            public void onConfirm() {
                clicks.add("confirm");
            }

            public void onCancel() {
                clicks.add("cancel");
            }
        };
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText("退出登录");
        dialog.setCallback(callback);
        dialog.showIfActive();
        assertEquals("退出登录", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // One click on confirm must both close the dialog and call onConfirm.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        ConfirmDialog second = new ConfirmDialog(activity);
        second.setCallback(callback);
        second.showIfActive();
        second.findViewById(R.id.tv_cancel).performClick();
        assertFalse(second.isShowing());
        // Each button ran its own callback exactly once, in click order.
        assertEquals(Arrays.asList("confirm", "cancel"), clicks);
    }

    static class Adapter extends RecyclerViewAdapter {
        Adapter(List<?> data) {
            // dataList holds the passed list itself, so items added later show up in the adapter.
            dataList = data;
        }

        public int getDataItemViewType(int dataPos) {
            return 0;
        }

        public void bindDataViewHolder(RecyclerView.ViewHolder holder, int dataPos) {
        }

        public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
            // Data rows are plain TextViews in an anonymous holder; the footer and empty rows come
            // from the base adapter.
            return new BaseRecyclerViewHolder(new TextView(parent.getContext())) {
            };
        }
    }

    private RecyclerView.ViewHolder bindRow(RecyclerViewAdapter adapter, int position) {
        ViewGroup parent = new FrameLayout(activity);
        // getItemCount is called first, as a RecyclerView does before making rows. Its result is
        // not used here.
        adapter.getItemCount();
        // Creates the row for its view type and binds it, the way a RecyclerView would.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void listShowsLoadMoreFooterAndEmptyView() {
        Adapter adapter = new Adapter(Arrays.asList("a", "b"));
        // Two data rows plus the load-more footer make 3, so position 2 is the footer.
        assertEquals(3, adapter.getItemCount());
        View footer = bindRow(adapter, 2).itemView;
        assertEquals("点击加载更多", ((TextView) footer.findViewById(R.id.loadmore_default_footer_tv)).getText().toString());
        // When idle, the footer shows its load-more text and hides the progress bar.
        assertEquals(View.GONE, footer.findViewById(R.id.loadmore_default_footer_progressbar).getVisibility());
        // After showLoading the footer is bound again, now with the loading text and a visible
        // progress bar.
        adapter.showLoading();
        footer = bindRow(adapter, 2).itemView;
        assertEquals("加载中…", ((TextView) footer.findViewById(R.id.loadmore_default_footer_tv)).getText().toString());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.loadmore_default_footer_progressbar).getVisibility());

        Adapter empty = new Adapter(new ArrayList<>());
        // An empty list still has one row, the empty tip.
        assertEquals(1, empty.getItemCount());
        View tip = bindRow(empty, 0).itemView;
        assertTrue(tip.findViewById(R.id.tv_tip) instanceof TextView);
        ImageView image = tip.findViewById(R.id.iv_tip);
        assertEquals(R.mipmap.image_empty, shadowOf(image.getDrawable()).getCreatedFromResId());
        // offline: the "no-network" picture
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Binding again picks up the network state, so the tip image changes without a new
        // adapter.
        image = bindRow(empty, 0).itemView.findViewById(R.id.iv_tip);
        assertEquals(R.mipmap.image_failure, shadowOf(image.getDrawable()).getCreatedFromResId());

        // no footer, empty view on: the first item replaces the tip
        List<String> items = new ArrayList<>();
        Adapter noFooter = new Adapter(items) {
            {
                // These are set in an instance initializer, so they already hold when the count
                // below is taken.
                showFooter = false;
                showEmpty = true;
            }
        };
        // Empty, with the footer off and the empty view on, the count is 1: the tip.
        assertEquals(1, noFooter.getItemCount());
        items.add("a");
        // After the shared list gains an item, position 0 binds a data row, a TextView, instead of
        // the tip.
        assertTrue(bindRow(noFooter, 0).itemView instanceof TextView);
    }

    @Test
    public void tabPagesAreBuiltFromTheirClassNames() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The anonymous subclass body is empty. Titles, fragment class names and type extras are
        // parallel arrays, one entry per page.
        TabFragmentAdapter adapter = new TabFragmentAdapter(host.getSupportFragmentManager(), new String[]{"一", "二"},
                new String[]{Fragment.class.getName(), Fragment.class.getName()}, new String[]{"a", "b"}, null) {
        };
        assertEquals(2, adapter.getCount());
        assertEquals("二", adapter.getPageTitle(1));
        // The page is created from its class name, with the type extra put in its arguments under
        // "type_extra".
        Fragment page = adapter.getItem(1);
        assertEquals("b", page.getArguments().getString("type_extra"));
        // A second request for the same position returns the same fragment, so a page is kept once
        // created.
        assertSame(page, adapter.getItem(1));
    }

    @Test
    public void logsStayQuietWhileLoggingIsOff() {
        // With logging left off, logError must write nothing under error_tag.
        Logger.logError("quiet");
        assertTrue(ShadowLog.getLogsForTag("error_tag").isEmpty());
    }

    @Test
    public void apkGoesToDownloadManagerOrElseTheBrowser() throws Exception {
        // A link whose path ends in .apk goes to the DownloadManager.
        DownloadUtils.downloadApk(activity, "https://example.com/files/app-1.2.apk");
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        // The download id is kept in plain preferences under "downloadId", which is how the
        // request is found here.
        DownloadManager.Request request = shadowOf(manager).getRequest(SpUtils.getLong(app, "downloadId"));
        // The saved file takes the link's last path segment as its name.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/app-1.2.apk"));
        assertEquals("开始下载更新", ShadowToast.getTextOfLatestToast());

        String page = "https://example.com/download?id=7";
        DownloadUtils.downloadApk(activity, page);
        // A link that is not an APK adds no download request, so the count stays at 1.
        assertEquals(1, shadowOf(manager).getRequestCount());
        // Instead, the browser is opened with an ACTION_VIEW intent on the link.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(page, browser.getDataString());
        // the failure is written to this month's crash log
        String log = new String(Files.readAllBytes(Paths.get(PathUtils.getLogFilePath(
                TimeFormat.formatNow("yyyy-MM") + "_crash.log"))), StandardCharsets.UTF_8);
        // The log file is named by the current year and month plus _crash.log. The test expects
        // the non-APK link to have raised StringIndexOutOfBoundsException inside downloadApk,
        // caught and logged rather than thrown to the caller.
        assertTrue(log, log.contains("downloadApk: java.lang.StringIndexOutOfBoundsException"));
    }
}
