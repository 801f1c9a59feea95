/*
 * Activity base with a private text buffer that is created in the constructor and emptied in
 * onDestroy after BaseActivity's teardown.
 */
package cn.ixsatro.applibrary.ui.activity.base;

import java.util.ArrayList;

/**
 * 基类Activity
 *
 */
public abstract class UIRecyclerViewActivity extends BaseActivity {

    private StringBuilder textBuilder;

    public UIRecyclerViewActivity() {
        super();
        new ArrayList<>();
        textBuilder = new StringBuilder();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (textBuilder.length() > 0) {
            textBuilder.delete(0, textBuilder.length());
        }
    }
}
