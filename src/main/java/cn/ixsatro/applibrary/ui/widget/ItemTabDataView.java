/*
 * Row view that inflates include_item_tab_data into itself and looks up its icon, title,
 * description and arrow children. Clicks on the item_view child are forwarded to an optional
 * TabDelegate. Setters write straight to those children. Setting content text or an icon also
 * makes that child visible, and hiding the icon or arrow uses INVISIBLE, so the row keeps its
 * layout space.
 */
package cn.ixsatro.applibrary.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsatro.applibrary.R;

@SuppressLint("NewApi")
public class ItemTabDataView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private View itemLayout;

    ImageView iconView;
    ImageView moreView;
    private TextView titleView, contentView;

    private TabDelegate delegate;

    public interface TabDelegate {
        void onItemClick();
    }

    public String getContentText() {
        return contentView.getText().toString();
    }

    public void setContentTextColor(int color) {
        contentView.setTextColor(color);
    }

    public String getTitleText() {
        return titleView.getText().toString();
    }

    public void setContentText(CharSequence text) {
        contentView.setText(text);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Null is allowed; clicks are then ignored.
     */
    public void setDelegate(TabDelegate delegate) {
        this.delegate = delegate;
    }

    public void setIconImageResource(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the arrow's space, so the row's content does not shift.
     */
    public void setMoreVisibility(boolean visible) {
        if (visible) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.INVISIBLE);
        }
    }

    public void setIconVisibility(boolean visible) {
        if (visible) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }


    public ItemTabDataView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ItemTabDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // 填充项布局
        itemLayout = LayoutInflater.from(context).inflate(R.layout.include_item_tab_data, this);
        iconView = itemLayout.findViewById(R.id.iv_icon);
        titleView = itemLayout.findViewById(R.id.tv_name);
        contentView = itemLayout.findViewById(R.id.tv_desc);
        moreView = itemLayout.findViewById(R.id.iv_more);
        View itemTab = itemLayout.findViewById(R.id.item_view);

        // Only item_view gets the listener, so onClick only ever sees that id.
        itemTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_view) {
            if (delegate != null) {
                delegate.onItemClick();
            }
        }
    }
}
