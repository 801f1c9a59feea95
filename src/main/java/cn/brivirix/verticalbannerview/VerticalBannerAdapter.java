package cn.brivirix.verticalbannerview;

import android.view.View;

public abstract class VerticalBannerAdapter<T> {
    interface DataObserver {

    }

    /**
     * 创建轮播的view
     *
     * @param container 容器vertical banner
     * @return view
     */
    public abstract View createView(final VerticalBannerView container);

    /**
     * 设置显示的数据
     *
     * @param view                条目view
     * @param data 要设置的数据
     */
    public abstract void bindView(View view, final T data);

    public abstract T getItem(int position);

    public abstract int getCount();

    abstract void setObserver(DataObserver observer);
}
