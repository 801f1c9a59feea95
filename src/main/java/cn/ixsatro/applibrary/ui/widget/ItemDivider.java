/*
 * RecyclerView decoration that reserves space under every item equal to the drawable's intrinsic
 * height. It draws the drawable there over the list, from the left padding plus insetLeft to the
 * inner edge of the right padding. Optionally the first child gets no drawn divider.
 */
package cn.ixsatro.applibrary.ui.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义分割线
 *
 */
public class ItemDivider extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int insetLeft;// 分割线左边偏移距离
    private boolean skipFirstItem;

    public ItemDivider(Drawable divider, int insetLeft, boolean skipFirstItem) {
        this.divider = divider;
        this.insetLeft = insetLeft;
        this.skipFirstItem = skipFirstItem;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        int startLeft = parent.getPaddingLeft();
        int endRight = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount; i++) {
            // Index 0 is the first attached child, not adapter position 0, so after scrolling the
            // topmost visible row is the one skipped.
            if (skipFirstItem && i == 0) {
                continue;
            }
            View childView = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
            // Example: a child bottom of 120 with bottomMargin 8 and a 2px drawable gives a
            // divider from 128 to 130.
            int startTop = childView.getBottom() + params.bottomMargin;
            int endBottom = startTop + divider.getIntrinsicHeight();
            divider.setBounds(startLeft + insetLeft, startTop, endRight, endBottom);
            divider.draw(c);
        }
    }
}
