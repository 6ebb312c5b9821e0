/*
 * Shows a list with up to one header row before the items and one footer row after them, and
 * shifts positions by headerCount so that data index i sits at position i + 1 when a header
 * exists. Header and footer rows get fixed view types and ids, and are bound with Unit. Items get
 * their view type from viewTypeProvider, or TYPE_ITEM when there is none. onCreateViewHolder then
 * builds the holder from the matching builder, or from the first ViewTypeHandler that accepts the
 * type.
 */
package com.belrelia.sdk.ui.base.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter with an optional header row before the items and an optional footer row after
 * them. Items are shown either by one item holder, or, in the second form, by the first handler
 * accepting the view type that viewTypeProvider gives the item.
 */
open class HeaderFooterRecyclerViewAdapter<T>(
    data: List<T>,
    private val itemIdProvider: (T.(T) -> Long?)?,
    private val headerHolderBuilder: ((ViewGroup) -> SimpleViewHolder<Unit>)?,
    private val footerHolderBuilder: ((ViewGroup) -> SimpleViewHolder<Unit>)?,
    private val itemHolderBuilder: ((ViewGroup) -> SimpleViewHolder<T>)?
) : MultiTypeRecyclerViewAdapter<T>(data, null) {

    /**
     * Only the second constructor sets this. While it is null, every item uses TYPE_ITEM and
     * itemHolderBuilder.
     */
    private var viewTypeProvider: ((T) -> Int)? = null
    private var viewTypeHandlers: Array<out ViewTypeHandler<Int, *>> = emptyArray()

    /**
     * Passes no id provider, so this form never has stable ids. It also passes no item holder
     * builder, so its item holders come only from the handlers.
     */
    constructor(
        data: List<T>,
        viewTypeProvider: (T) -> Int,
        headerHolderBuilder: ((ViewGroup) -> SimpleViewHolder<Unit>)?,
        footerHolderBuilder: ((ViewGroup) -> SimpleViewHolder<Unit>)?,
        vararg viewTypeHandlers: ViewTypeHandler<Int, *>
    ) : this(data, null, headerHolderBuilder, footerHolderBuilder, null) {
        this.viewTypeProvider = viewTypeProvider
        this.viewTypeHandlers = viewTypeHandlers
    }

    companion object {
        /**
         * A viewTypeProvider must not return any of these three values. If it did, its items would
         * be built with the header, footer or single item holder.
         */
        private const val TYPE_HEADER = Int.MIN_VALUE
        private const val TYPE_FOOTER = Int.MIN_VALUE + 1
        private const val TYPE_ITEM = Int.MIN_VALUE + 2
    }

    init {
        setHasStableIds(itemIdProvider != null)
    }

    private val headerCount: Int get() = if (headerHolderBuilder != null) 1 else 0
    private val footerCount: Int get() = if (footerHolderBuilder != null) 1 else 0

    private fun isHeader(position: Int) = position < headerCount
    /**
     * Example: with a header, three items and a footer, the count is 5. Position 0 is the header,
     * positions 1 to 3 map to data 0 to 2, and position 4 is the footer.
     */
    private fun isFooter(position: Int) = position >= headerCount + data.size

    override fun getItemCount(): Int = headerCount + data.size + footerCount

    override fun getItemAt(position: Int): T = data[position - headerCount]

    /**
     * An item whose id provider returns null gets NO_ID. The provider receives the item both as
     * its receiver and as its argument.
     */
    override fun getItemId(position: Int): Long = when {
        isHeader(position) -> Long.MIN_VALUE
        isFooter(position) -> Long.MIN_VALUE + 1
        else -> getItemAt(position).let { itemIdProvider?.invoke(it, it) } ?: RecyclerView.NO_ID
    }

    override fun getItemViewType(position: Int): Int = when {
        isHeader(position) -> TYPE_HEADER
        isFooter(position) -> TYPE_FOOTER
        else -> viewTypeProvider?.invoke(getItemAt(position)) ?: TYPE_ITEM
    }

    @Suppress("UNCHECKED_CAST")
    override fun bindViewHolderInternal(holder: SimpleViewHolder<*>, position: Int, payloads: MutableList<Any>?) {
        if (isHeader(position) || isFooter(position)) {
            (holder as SimpleViewHolder<Unit>).bindHolder(Unit, payloads ?: emptyList())
        } else {
            super.bindViewHolderInternal(holder, position, payloads)
        }
    }

    /**
     * The header and footer types are only returned while their builder is set, and the non-null
     * assertions rely on that. first throws NoSuchElementException when no handler accepts the
     * type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<*> = when (viewType) {
        TYPE_HEADER -> headerHolderBuilder!!.invoke(parent)
        TYPE_FOOTER -> footerHolderBuilder!!.invoke(parent)
        TYPE_ITEM -> itemHolderBuilder!!.invoke(parent)
        else -> viewTypeHandlers.first { it.typeValidator(viewType) }.viewHolderProvider.invoke(parent)
    }
}
