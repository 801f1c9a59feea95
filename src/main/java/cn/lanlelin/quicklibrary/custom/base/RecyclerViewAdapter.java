/*
 * Abstract RecyclerView adapter that places subclass data rows between an optional header row at
 * position 0 and either a load-more footer row or a full-width empty placeholder. getItemViewType,
 * refreshFooter and the grid span lookup read the itemCount and emptyShown values that
 * getItemCount last stored, so they follow the data as of that call. Positions are shifted down by
 * one when a header exists before they reach getDataItemViewType and bindDataViewHolder. The
 * footer's text and spinner follow loadState, which showLoading changes before rebinding the
 * footer.
 */
package cn.lanlelin.quicklibrary.custom.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.base.listener.OnTapListener;
import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.util.FeatureFlags;

import java.util.List;

public abstract class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    //底部加载状态
    private static final int LOAD_MORE = 180162560;
    /**
     * Footer states held in loadState; onBindViewHolder maps each of these four values to a footer
     * text and a spinner visibility.
     */
    private static final int LOADING = 180162561;
    private static final int LOAD_NONE = 180162562;
    private static final int LOAD_ERROR = 180162563;

    //条目类型
    private static final int LOAD_FOOT = 180193688;
    /**
     * Reserved row types; a subclass's getDataItemViewType must return other values, because
     * onCreateViewHolder sends a matching type to the footer, header or empty branch instead of
     * createDataViewHolder.
     */
    private static final int LOAD_HEADER_VIEW = 180193689;
    private static final int LOAD_EMPTY = 180195328;

    /**
     * 当前条目数量（含底部和头部）
     */
    private int itemCount;
    /**
     * Runs on the first header bind and is then cleared, so later rebinds of the header do not
     * call it again.
     */
    private BindListener bindListener;

    /**
     * When non-null it adds one row at position 0, and onCreateViewHolder hands back this same
     * instance instead of inflating a new header.
     */
    private RecyclerView.ViewHolder headerHolder;
    /**
     * Notified when the tip view inside the empty placeholder is clicked.
     */
    private OnTapListener clickCallback;

    private int loadState = LOAD_MORE;//底部加载更多的布局和相关信息
    private String errorText;//加载失败时的文案
    private CharSequence noMoreText;//无更多数据的文案
    private String emptyText;//默认的无数据文案

    protected boolean showFooter = true;//是否展示底部
    protected boolean showEmpty = false;//是否展示默认的无数据提示，默认不展示
    protected boolean emptyShown = false;//当前阶段是否展示了无数据提示的状态

    /**
     * With showFooter on, a null list gives zero rows apart from any header, so not even the
     * footer appears.
     */
    protected List dataList; //数据源
    protected Context context;
    /**
     * Image for the empty placeholder while the network is available; null selects the app's
     * default empty image.
     */
    private Integer emptyImageRes = null;

    /**
     * Switches the footer to the spinner state and rebinds the footer row so the change shows.
     */
    public void showLoading() {
        this.loadState = LOADING;
        refreshFooter();
    }

    /**
     * Treats the last row as the footer and uses the count from the latest getItemCount call; when
     * that count is zero, nothing is notified.
     */
    protected void refreshFooter() {
        if (itemCount > 0) {
            notifyItemChanged(itemCount - 1);
        }
    }

    @Override
    public int getItemCount() {
        /**
         * 如果显示加载更多脚的时候，
         * 判断是否有数据，如果有就显示，没有则不显示
         */
        if (showFooter) {
            // Besides returning the count, this caches itemCount and may set emptyShown.
            // getItemViewType and refreshFooter read these cached values. For example, 3 items
            // with a footer and a header give 5 rows: 0 is the header, 1 to 3 are data (data
            // positions 0 to 2), and 4 is the footer.
            itemCount = (dataList != null ? dataList.size() + 1 : 0);
        } else {
            itemCount = (dataList != null ? dataList.size() : 0);
        }
        //开启空文案展示，且无加载脚且当前数据确实空，且展示的时候
        emptyShown = false;
        // The placeholder is only used when the footer is off, and it takes the single row.
        // Example: showEmpty on, no footer, an empty list and a header give 0, then 1, then 2
        // rows, with the header at 0 and the placeholder at 1.
        if (!showFooter && showEmpty && itemCount == 0) {
            emptyShown = true;
            itemCount = 1;
        }
        if (headerHolder != null) {
            //如果有头部，那么总数据多上一个头部
            itemCount++;
        }
        return itemCount;
    }


    /**
     * 将条目位置转换为数据位置（扣除头部）
     */
    private int toDataPosition(int position) {
        if (headerHolder != null) {
            //如果有头部，那么实际数据的position也会后移一个
            return position - 1;
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int dataPos = toDataPosition(position);
        if (headerHolder != null && position == 0) {
            return LOAD_HEADER_VIEW;//此处是根据顺序，保证首条是头部数据
        }
        //展示空的类型
        if (showEmpty && emptyShown) {
            // getItemCount sets emptyShown only when the count ends at 1, or at 2 with a header,
            // so this returns the placeholder type for the one non-header row.
            if ((headerHolder == null && itemCount == 1) || (headerHolder != null && itemCount == 2)) {
                return LOAD_EMPTY;
            }
        }
        if (!showFooter) {
            //无底部的时候最后一个条目也是基础条目
            return getDataItemViewType(dataPos);
        }
        // With the footer on, the last row is the footer, except when it is the only row. Example:
        // an empty list with no header gives 1 row, so position 0 is LOAD_EMPTY; with a header it
        // gives 2 rows, and position 1 is LOAD_FOOT.
        if (position + 1 == itemCount) {
            return (itemCount == 1 ? LOAD_EMPTY : LOAD_FOOT);
        } else {
            return getDataItemViewType(dataPos);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches; footer and empty rows then span all columns, and every other row, the header
        // included, takes one column.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    //确定哪类型的需要占据所有列
                    return (type == LOAD_FOOT || type == LOAD_EMPTY) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int dataPos = toDataPosition(position);
        if (getItemViewType(position) == LOAD_HEADER_VIEW) {
            if (bindListener != null) {
                bindListener.onBind();
                bindListener = null;
            }
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            switch (loadState) {
                case LOAD_MORE:
                    footHolder.textView.setText(AppContext.getAppString(R.string.recycler_loading_more));
                    footHolder.progressBar.setVisibility(View.GONE);
                    break;
                case LOADING:
                    footHolder.textView.setText(AppContext.getAppString(R.string.recycler_loading));
                    footHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
                case LOAD_NONE:
                    // A custom no-more text is used when it is non-empty; otherwise the string
                    // resource is shown.
                    if (!TextUtils.isEmpty(noMoreText)) {
                        footHolder.textView.setText(noMoreText);
                    } else {
                        footHolder.textView.setText(AppContext.getAppString(R.string.recycler_not_more_data));
                    }
                    footHolder.progressBar.setVisibility(View.GONE);
                    break;
                case LOAD_ERROR:
                    // errorText is shown as stored, with no fallback resource, unlike the no-more
                    // case.
                    footHolder.textView.setText(errorText);
                    footHolder.progressBar.setVisibility(View.GONE);
                    break;
            }
        } else if (holder instanceof EmptyViewHolder) {//展示无数据类型
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            //赋值文案
            if (!TextUtils.isEmpty(emptyText)) {
                emptyViewHolder.textView.setText(emptyText);
            }
            // When there is no network, the no-network image wins over any custom emptyImageRes.
            if (!FeatureFlags.isNetworkAvailable()) {
                emptyViewHolder.imageView.setImageResource(AppContext.noNetworkEmptyImageRes);
            } else if (emptyImageRes != null) {
                emptyViewHolder.imageView.setImageResource(emptyImageRes);
            } else {
                emptyViewHolder.imageView.setImageResource(AppContext.defaultEmptyImageRes);
            }
        } else {
            //普通数据条目
            bindDataViewHolder(holder, dataPos);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent of the first holder created and is kept for later
        // calls.
        if (context == null) {
            context = parent.getContext();
        }
        switch (viewType) {
            case LOAD_FOOT: {
                View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loadmore_default_footer, parent, false);
                return new FootViewHolder(footView);
            }
            case LOAD_HEADER_VIEW: {//头部的viewype
                return headerHolder;
            }

            case LOAD_EMPTY: {//创建无数据展示
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
                return new EmptyViewHolder(emptyView);
            }
            default:
                return createDataViewHolder(parent, viewType);
        }
    }


    public abstract int getDataItemViewType(int dataPos);

    public abstract void bindDataViewHolder(RecyclerView.ViewHolder holder, int dataPos);

    public abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType);


    @Override
    public void onClick(View v) {
    }

    protected class FootViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private ProgressBar progressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.loadmore_default_footer_tv);
            progressBar = itemView.findViewById(R.id.loadmore_default_footer_progressbar);
            progressBar.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a listener set after the holder was
                    // created still receives the click.
                    if (footClickListener != null) {
                        footClickListener.onFootClick();
                    }
                }
            });
        }

    }

    //创建空数据的holder
    protected class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private ImageView imageView;
        private View tipView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_tip);
            imageView = itemView.findViewById(R.id.iv_tip);
            tipView = itemView.findViewById(R.id.view_tip);
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Also read at click time; while it is null the click does nothing.
                    if (clickCallback != null) {
                        clickCallback.onClick();
                    }
                }
            });
        }
    }


    private FootClickListener footClickListener;

    public interface FootClickListener {
        void onFootClick();
    }

    //头部绑定时回调一次
    public interface BindListener {
        void onBind();
    }

}
