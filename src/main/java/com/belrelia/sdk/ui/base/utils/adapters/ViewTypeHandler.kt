/*
 * Pairs a test on the view type with a factory for the holder of that type. holdersPoolSize stays
 * null when no maxCount is given.
 */
package com.belrelia.sdk.ui.base.utils.adapters

import android.view.ViewGroup

/**
 * One row type of a MultiTypeRecyclerViewAdapter: which items it takes, how its holder is made, and
 * how many of its holders the pool keeps.
 */
class ViewTypeHandler<T, Holder : SimpleViewHolder<*>>(
    predicate: (T) -> Boolean,
    viewFactory: (ViewGroup) -> Holder,
    maxCount: Int? = null
) {
    val typeValidator: (T) -> Boolean = predicate
    val viewHolderProvider: (ViewGroup) -> Holder = viewFactory
    val holdersPoolSize: Int? = maxCount
}
