/*
 * Shows a screen that confirms account cancellation. onCreate inflates the layout and wires the
 * title bar and the cancellation button, and a tap on that button hands the work to
 * AccountApi.logoutAccount with the current activity.
 */
package cn.ixsatro.applibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.framework.util.ViewHelper;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.api.AccountApi;
import cn.ixsatro.applibrary.ui.activity.base.BaseActivity;
import cn.ixsatro.applibrary.ui.widget.TitleNavigationbar;

public class CancellationConfirmActivity extends BaseActivity {

    TitleNavigationbar titleBar;

    /**
     * Launches with a bare intent that carries no extras, so the screen needs no data from its
     * caller.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CancellationConfirmActivity.class);
        context.startActivity(starter);
    }

    protected void initViews() {
        setStatusBarMode(false);
        // The inset is applied to the titlebar view before the same view is looked up again and
        // given its delegate.
        ViewHelper.applyTitleBarInset(findViewById(R.id.titlebar));
        titleBar = findViewById(R.id.titlebar);
        // Only the back action finishes the screen; close and right clicks just run the delegate's
        // default behaviour.
        titleBar.setDelegate(new TitleNavigationbar.NavigationDelegate() {
            @Override
            public void onBackClick() {
                super.onBackClick();
                finish();
            }

            @Override
            public void onCloseClick() {
                super.onCloseClick();

            }

            @Override
            public void onRightClick() {
                super.onRightClick();

            }
        });

        // The activity itself is the listener, so the tap arrives in onClick below.
        findViewById(R.id.tv_cancellation).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_cancellation) {
            // This method does not finish the screen itself; whatever follows the logout is up to
            // AccountApi.
            AccountApi.logoutAccount(activity);
        }
    }


    protected void loadData() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation_confirm);

        // initViews must come after setContentView because it looks up views from that layout.
        initViews();
        loadData();
    }
}
