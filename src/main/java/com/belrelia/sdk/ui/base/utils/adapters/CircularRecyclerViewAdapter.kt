/*
 * Makes a list scroll without end: a non-empty list reports Integer.MAX_VALUE rows, and each
 * position is folded back onto the data by modulo.
 */
package com.belrelia.sdk.ui.base.utils.adapters

import android.view.ViewGroup
import androidx.annotation.LayoutRes

open class CircularRecyclerViewAdapter<T> : SimpleRecyclerViewAdapter<T> {

    constructor(
        data: List<T>,
        idProvider: ((T) -> Long?)?,
        @LayoutRes layoutRes: Int,
        viewBinder: (SimpleViewHolder<T>, T) -> Unit
    ) : super(data, idProvider, layoutRes, viewBinder)

    constructor(
        data: List<T>,
        idProvider: ((T) -> Long?)?,
        viewHolderProvider: (ViewGroup) -> SimpleViewHolder<T>
    ) : super(data, idProvider, viewHolderProvider)

    /**
     * With three items, position 7 gives 7 % 3 = 1, the second item.
     */
    override fun getItemAt(position: Int) = super.getItemAt(position % data.size)

    /**
     * Reporting 0 rows when the list is empty means getItemAt is never called, so the modulo never
     * divides by zero.
     */
    override fun getItemCount(): Int =
        if (data.isEmpty()) 0 else Integer.MAX_VALUE
}
