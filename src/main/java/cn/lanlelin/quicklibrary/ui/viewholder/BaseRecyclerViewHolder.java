/*
 * Abstract RecyclerView.ViewHolder base whose constructor only passes the item view up.
 */
package cn.lanlelin.quicklibrary.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    protected BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
