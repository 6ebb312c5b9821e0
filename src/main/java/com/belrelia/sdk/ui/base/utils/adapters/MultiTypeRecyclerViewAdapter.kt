/*
 * Shows a list in a RecyclerView with several row layouts, each one supplied by a handler. An
 * item's view type is the index of the first handler whose typeValidator accepts it.
 * onCreateViewHolder uses that index to pick the handler that builds the holder, and
 * onAttachedToRecyclerView uses it to size the recycled pool. Both bind overloads go through one
 * method that casts the holder and passes it the item and any payloads.
 */
package com.belrelia.sdk.ui.base.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

@Suppress("MemberVisibilityCanBePrivate")
open class MultiTypeRecyclerViewAdapter<T>(
    var data: List<T>,
    private val idProvider: ((T) -> Long?)? = null,
    private vararg val typeHandlers: ViewTypeHandler<T, *>
) : RecyclerView.Adapter<SimpleViewHolder<*>>() {

    init {
        // Stable ids are on only when an id provider is given; without one, getItemId uses the
        // base id.
        setHasStableIds(idProvider != null)
    }

    /**
     * The full-bind overload passes null payloads, which reach bindHolder as an empty list.
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun bindViewHolderInternal(
        holder: SimpleViewHolder<*>,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        (holder as SimpleViewHolder<T>).bindHolder(getItemAt(position), payloads ?: emptyList())
    }

    open fun getItemAt(position: Int): T = data[position]

    /** Replaces the rows; the caller notifies the change. */
    @JvmName("replaceData")
    fun setData(data: List<T>) {
        this.data = data
    }

    override fun getItemCount(): Int = data.size

    override fun getItemId(position: Int): Long {
        // When the provider returns null for an item, the superclass id is used instead.
        return idProvider?.let { it.invoke(getItemAt(position)) }
            ?: super.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int =
        typeHandlers.indexOfFirst { it.typeValidator(getItemAt(position)) }
            .let { index ->
                if (index < 0) {
                    // An item that no handler accepts fails here, because it has no layout to use.
                    throw Exception("Unregistered type for item at index: $position")
                } else {
                    index
                }
            }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        typeHandlers.forEachIndexed { index, viewTypeHandler ->
            viewTypeHandler.holdersPoolSize?.let {
                recyclerView.recycledViewPool.setMaxRecycledViews(index, it.toInt())
            }
        }
    }

    override fun onBindViewHolder(holder: SimpleViewHolder<*>, position: Int) =
        bindViewHolderInternal(holder, position, null)

    override fun onBindViewHolder(
        holder: SimpleViewHolder<*>,
        position: Int,
        payloads: MutableList<Any>
    ) = bindViewHolderInternal(holder, position, payloads)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SimpleViewHolder<*> = typeHandlers[viewType].viewHolderProvider.invoke(parent)
}
