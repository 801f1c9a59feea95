/*
 * Base screen for the app's activities. onCreate fills the shared context, activity, handler and
 * tag fields, logs the tag and registers a connectivity receiver. onDestroy clears the handler's
 * queue and unregisters that receiver, so the two calls must stay paired. Clicks on views with the
 * back or close id call onBackPressed or finish. Permission results are also passed on to
 * PermissionHelper.
 */
package cn.ixsatro.applibrary.ui.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.lanlelin.quicklibrary.permission.PermissionHelper;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.statusbar.StatusBarUtils;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.receiver.NetworkChangeReceiver;

/**
 * 基类Activity
 *
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate to this.toString(), which unless overridden gives the class name plus a hash
     * code, so each instance logs under its own tag.
     */
    protected String tag;
    protected Context context;
    protected Activity activity;
    /**
     * Bound to the main looper; anything still posted to it is dropped in onDestroy, so nothing
     * runs after teardown.
     */
    protected Handler handler;

    private NetworkChangeReceiver networkReceiver;
    private IntentFilter networkFilter;

    @Override
    public void onClick(View v) {
        // Only views that a subclass wires to this listener and that carry these ids get back or
        // close behaviour; any other id is ignored.
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_close) {
            finish();
        }
    }

    /**
     * Registering builds a new filter and receiver each time, and unregistering uses the receiver
     * from the last registration, so a true call must come first.
     */
    private void setNetworkListening(boolean listening) {
        if (listening) {
            networkFilter = new IntentFilter();
            networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            networkReceiver = new NetworkChangeReceiver();
            registerReceiver(networkReceiver, networkFilter);
        } else {
            // 注销网络广播
            unregisterReceiver(networkReceiver);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        handler = new Handler(Looper.getMainLooper());
        tag = this.toString();
        Logger.logRouter(tag);
        setNetworkListening(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message of this handler.
        handler.removeCallbacksAndMessages(null);
        setNetworkListening(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the superclass (and so to fragments) and to PermissionHelper.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logWithTag("onResume", tag);
    }

    public void setStatusBarMode(boolean isLightMode) {
        StatusBarUtils.init(this);
        StatusBarUtils.setLightMode(isLightMode, this);
    }
}
