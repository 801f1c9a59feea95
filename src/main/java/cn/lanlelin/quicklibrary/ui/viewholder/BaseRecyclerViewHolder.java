package cn.lanlelin.quicklibrary.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract base that the library's RecyclerView view holders extend.
 */
public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    protected BaseRecyclerViewHolder() {
        super(null);
    }
}
