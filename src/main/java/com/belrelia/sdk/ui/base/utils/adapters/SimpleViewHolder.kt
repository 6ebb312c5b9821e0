/*
 * Holds one list row's view and the item last bound to it. bindHolder records the item and then
 * calls bind, which runs the constructor's binder unless a subclass overrides it.
 */
package com.belrelia.sdk.ui.base.utils.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the SDK's lists: keeps the item it shows (itemData) and binds it through bind(), which
 * subclasses override, or through the binder given to the constructor.
 */
open class SimpleViewHolder<T>(
    val containerView: View,
    private val binder: (SimpleViewHolder<T>.(T) -> Unit)? = null
) : RecyclerView.ViewHolder(containerView) {

    /**
     * The view is inflated with the parent only for its layout params. RecyclerView attaches it
     * itself.
     */
    constructor(
        @LayoutRes layoutRes: Int,
        parent: ViewGroup,
        binder: (SimpleViewHolder<T>.(T) -> Unit)? = null
    ) : this(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false), binder)

    /**
     * Stays null until the first bindHolder call.
     */
    var itemData: T? = null
        private set

    /**
     * With no binder and no override, binding leaves the view unchanged.
     */
    open fun bind(item: T) {
        binder?.invoke(this, item)
    }

    open fun bindHolder(item: T, payloads: List<Any>) {
        // Set before bind, so overrides of bind can already read itemData.
        itemData = item
        bind(item)
    }

    fun <V : View> findContainerView(id: Int): V = containerView.findViewById(id)

    fun getString(@StringRes id: Int, vararg args: Any?): String =
        containerView.context.getString(id, *args)
}
