/*
 * Wraps a one-type list in a MultiTypeRecyclerViewAdapter whose single handler accepts every item.
 * The second constructor builds each row holder by inflating a layout and binding it with the
 * given function.
 */
package com.belrelia.sdk.ui.base.utils.adapters

import android.view.ViewGroup
import androidx.annotation.LayoutRes

/** A list of one row type. */
open class SimpleRecyclerViewAdapter<T>(
    data: List<T>,
    idProvider: ((T) -> Long?)?,
    viewHolderProvider: (ViewGroup) -> SimpleViewHolder<T>
) : MultiTypeRecyclerViewAdapter<T>(data, idProvider, ViewTypeHandler<T, SimpleViewHolder<T>>({ true }, viewHolderProvider)) {

    // Each holder inflates its own copy of layoutRes into the parent, without attaching it.
    constructor(
        data: List<T>,
        idProvider: ((T) -> Long?)?,
        @LayoutRes layoutRes: Int,
        viewBinder: (SimpleViewHolder<T>, T) -> Unit
    ) : this(data, idProvider, { parent -> SimpleViewHolder(layoutRes, parent, viewBinder) })
}
