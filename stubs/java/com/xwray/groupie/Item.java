// Stand-in for the Groupie library (com.xwray:groupie), which the registry does not serve:
// one adapter row, laid out from getLayout() and bound by bind().
package com.xwray.groupie;

import android.view.View;

public abstract class Item<VH extends ViewHolder> implements Group {

    public abstract int getLayout();

    public abstract void bind(VH viewHolder, int position);

    @SuppressWarnings("unchecked")
    public VH createViewHolder(View itemView) {
        return (VH) new ViewHolder(itemView);
    }

    /** The columns of the adapter's grid the row takes: all of them. */
    public int getSpanSize(int spanCount, int position) {
        return spanCount;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Item getItem(int position) {
        return this;
    }

    /**
     * The observer is dropped here, while Groupie's Item keeps it so that notifyChanged reaches
     * the adapter.
     */
    @Override
    public void registerGroupDataObserver(GroupDataObserver observer) {
    }
}
