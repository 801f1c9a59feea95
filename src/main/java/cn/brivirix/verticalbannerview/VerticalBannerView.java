/*
 * A LinearLayout subclass whose single code-built constructor only forwards to the parent, adding
 * no behaviour of its own.
 */
package cn.brivirix.verticalbannerview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 垂直轮播的容器，条目由 VerticalBannerAdapter 创建
 */
public class VerticalBannerView extends LinearLayout {

    public VerticalBannerView(Context context) {
        super(context);
    }
}
