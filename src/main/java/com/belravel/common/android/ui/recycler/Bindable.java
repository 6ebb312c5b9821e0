/*
 * Base holder for typed recycler items: adapters pass each item to bind, and the default bind
 * leaves the views unchanged.
 */
package com.belravel.common.android.ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A view holder that shows one item of type T. */
public class Bindable<T> extends RecyclerView.ViewHolder {

    public Bindable(View itemView) {
        super(itemView);
    }

    /** Shows the item; subclasses fill the views. */
    public void bind(T item) {
    }
}
