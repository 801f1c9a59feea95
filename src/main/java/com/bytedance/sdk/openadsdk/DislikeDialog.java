/*
 * Dialog that lists the reasons carried by a DislikeInfo as tappable text rows. A tap passes the
 * chosen FilterWord to the optional listener and then dismisses. The listener may be set after
 * construction, because each click reads the field only when it happens.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义样式的不喜欢原因对话框：列出广告给出的原因，选中后回调并关闭
 */
public class DislikeDialog extends Dialog {

    private OnDislikeItemClick onDislikeItemClick;

    public DislikeDialog(Activity activity, DislikeInfo dislikeInfo) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // One row is made per filter word, so an empty list gives an empty dialog.
        for (final FilterWord filterWord : dislikeInfo.getFilterWords()) {
            TextView item = new TextView(activity);
            item.setText(filterWord.getName());
            // The padding values are raw pixels, not dp.
            item.setPadding(40, 30, 40, 30);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the tap still closes the dialog.
                    if (onDislikeItemClick != null) {
                        onDislikeItemClick.onItemClick(filterWord);
                    }
                    dismiss();
                }
            });
            content.addView(item);
        }
        setContentView(content);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
