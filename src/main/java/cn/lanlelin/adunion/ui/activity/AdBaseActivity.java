/*
 * Base screen for the ad activities. onCreate fills the shared context, activity, handler and tag
 * fields for subclasses, and onDestroy clears every callback still queued on that handler.
 * Permission results are passed on to PermissionHelper.
 */
package cn.lanlelin.adunion.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.lanlelin.quicklibrary.permission.PermissionHelper;
import cn.lanlelin.quicklibrary.util.Logger;

public abstract class AdBaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected String tag;
    protected Context context;
    protected Activity activity;
    protected Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        // Bound to the main looper, so delayed runnables posted by subclasses run on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
        tag = this.toString();
        Logger.logRouter(tag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes all pending runnables and messages, so delayed work such as
        // timeouts cannot run against a destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
