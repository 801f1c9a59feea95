/*
 * Base for custom views built from a layout. Each constructor hands its context to init, which
 * stores it, inflates getLayoutId() into this frame, then calls initViews before initData.
 * Attaching to and detaching from a window are logged, and getActivity returns the view's context
 * only when that context is an Activity.
 */
package cn.ixsatro.applibrary.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.util.Logger;
import cn.ixsatro.applibrary.data.event.BaseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAppView extends FrameLayout implements View.OnClickListener {

    /**
     * Always the base class's simple name, so every subclass logs under the same tag.
     */
    protected final String tag = BaseAppView.class.getSimpleName();
    protected Context context;

    @Override
    public void onClick(View v) {

    }

    @Nullable
    public Activity getActivity() {
        Context context = getContext();

        if (context instanceof Activity) {
            return (Activity) context;
        }

        return null;
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initViews();

    /**
     * Runs inside the constructor, so subclass overrides of the three abstract methods execute
     * before the subclass's own field initialisers and constructor body.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        initViews();
        initData();
    }

    /**
     * Empty sticky main-thread subscriber for subclasses to override if they register this view
     * with EventBus.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }


    @Override
    protected void onAttachedToWindow() {
        Logger.logWithTag(tag, "onAttachedToWindow()");
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.logWithTag(tag, "onDetachedFromWindow()");
        super.onDetachedFromWindow();
    }

    public BaseAppView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BaseAppView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseAppView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
