/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (2.x API), which no registry here
 * serves: a RecyclerView.ViewHolder that looks up the item's views by id.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) itemView.findViewById(id);
    }
}
