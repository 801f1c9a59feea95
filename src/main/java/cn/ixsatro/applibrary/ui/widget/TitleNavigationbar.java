/*
 * Title bar built from layout_titlebar whose back, close, right icon and right text children
 * report clicks to an optional NavigationDelegate. The three-argument constructor reads the
 * TitleNavigationbar XML attributes into fields before inflating. initViews then applies only the
 * values that were set, using -1 or 0 as the not-set marker; the one-argument constructor sets the
 * same markers. The background is the custom drawable if given, otherwise white when isWhiteStyle
 * is set, otherwise colorPrimary. The public setters write straight to the child views after
 * construction.
 */
package cn.ixsatro.applibrary.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsatro.applibrary.R;

/**
 * 自定义标题栏。
 *
 */
@SuppressLint("NewApi")
public class TitleNavigationbar extends LinearLayout implements View.OnClickListener {

    private Context context;

    private ImageView backView, closeView, rightIconView;
    private TextView titleView, rightView;
    private View rootView;

    /**
     * Defaults to true when read from XML but stays false in the one-argument constructor, so a
     * bar made in code gets the colorPrimary background.
     */
    private boolean whiteStyle;

    private Drawable customBackground;
    private String customTitle, customRightText;
    private int customTitleColor;
    private float customTitleSize;
    private int customRightColor;
    private float customRightSize;
    /**
     * Resource id for the back icon; 0 keeps the layout's own icon.
     */
    private int customBackRes;

    private NavigationDelegate delegate;

    public void setDelegate(NavigationDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setLeftImgVis(int visibility) {
        backView.setVisibility(visibility);
    }

    /**
     * Also shows the right icon, which otherwise keeps the visibility the layout gives it.
     */
    public void setRightImgRes(int resId) {
        rightIconView.setImageResource(resId);
        rightIconView.setVisibility(View.VISIBLE);
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }

    public void setRightTextColor(int color) {
        rightView.setTextColor(color);
    }

    /**
     * TextView's single-argument setTextSize uses scaled sp units; the overload that takes a unit
     * is the one used for pixel values.
     */
    public void setRightTextSize(float size) {
        rightView.setTextSize(size);
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleTextSize(float size) {
        titleView.setTextSize(size);
    }

    public void setRightTextSize(int unit, float size) {
        rightView.setTextSize(unit, size);
    }

    public void setTitleTextSize(int unit, float size) {
        titleView.setTextSize(unit, size);
    }

    public TitleNavigationbar(Context context) {
        super(context);
        this.context = context;
        // 未设置的颜色与尺寸用 -1 表示
        customTitleColor = customRightColor = -1;
        customTitleSize = customRightSize = -1;
        initViews();
    }

    public TitleNavigationbar(Context context, AttributeSet attrs) {
        // Passes defStyleAttr 0, so no default style attribute is consulted.
        this(context, attrs, 0);
    }

    public TitleNavigationbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleNavigationbar,
                defStyleAttr, 0);

        whiteStyle = typedArray.getBoolean(R.styleable.TitleNavigationbar_isWhiteStyle, true);
        customBackground = typedArray.getDrawable(
                R.styleable.TitleNavigationbar_customBg);
        customTitle = typedArray.getString(R.styleable.TitleNavigationbar_customTitle);
        customTitleColor = typedArray.getColor(R.styleable.TitleNavigationbar_customTitleColor, -1);
        // Read with getInt, so the XML value is a plain integer, which initViews then applies as
        // pixels.
        customTitleSize = typedArray.getInt(R.styleable.TitleNavigationbar_customTitleSize, -1);
        customRightText = typedArray.getString(R.styleable.TitleNavigationbar_customRight);
        customRightColor = typedArray.getColor(R.styleable.TitleNavigationbar_customRightColor, -1);
        // getDimension converts to pixels, matching the pixel unit used in initViews; for example,
        // 16dp at density 2 gives 32.
        customRightSize = typedArray.getDimension(R.styleable.TitleNavigationbar_customRightSize, -1);
        customBackRes=typedArray.getResourceId(R.styleable.TitleNavigationbar_customBackRes,0);
        // All values are already copied into fields, so the TypedArray can be recycled before
        // inflation.
        typedArray.recycle();
        initViews();
    }

    private void initViews() {
        // Attaching to this returns this, so the lookups search the inflated children; each
        // clickable child routes to onClick.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_titlebar, this);

        backView = rootView.findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        closeView = rootView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        rightIconView = rootView.findViewById(R.id.iv_right);
        rightIconView.setOnClickListener(this);
        titleView = rootView.findViewById(R.id.tv_title);
        rightView = rootView.findViewById(R.id.tv_right);
        rightView.setOnClickListener(this);

        // Applied after the lookups because the setters use the child views; null or empty text
        // leaves the layout's title.
        if (!TextUtils.isEmpty(customTitle)) {
            setTitleText(customTitle);
        }
        if (customTitleColor != -1) {
            setTitleTextColor(customTitleColor);
        }
        if (customTitleSize != -1) {
            // 尺寸以像素为单位
            setTitleTextSize(TypedValue.COMPLEX_UNIT_PX, customTitleSize);
        }
        if (!TextUtils.isEmpty(customRightText)) {
            setRightText(customRightText);
        }
        if (customRightColor != -1) {
            setRightTextColor(customRightColor);
        }
        if (customRightSize != -1) {
            setRightTextSize(TypedValue.COMPLEX_UNIT_PX, customRightSize);
        }
        if(customBackRes!=0){
            backView.setImageResource(customBackRes);
        }

        if (customBackground != null) {
            setBackground(customBackground);
        } else if (whiteStyle) {
            setBackgroundResource(R.color.white);
        } else {
            setBackgroundResource(R.color.colorPrimary);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            if (delegate != null) {
                delegate.onBackClick();
            }
        } else if (id == R.id.iv_close) {
            if (delegate != null) {
                delegate.onCloseClick();
            }
        } else if (id == R.id.tv_right || id == R.id.iv_right) {
            if (delegate != null) {
                delegate.onRightClick();
            }
        }
    }

    /**
     * Abstract with empty bodies, so callers override only the callbacks they need.
     */
    public static abstract class NavigationDelegate {
        public void onBackClick() {
        }

        public void onRightClick() {

        }

        public void onCloseClick() {

        }
    }
}
