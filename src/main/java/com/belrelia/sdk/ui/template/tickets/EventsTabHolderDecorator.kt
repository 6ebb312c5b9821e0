/*
 * Decoration predicate that is true for all positions but the last; with 5 items, positions 0 to 3
 * pass.
 */
package com.belrelia.sdk.ui.template.tickets

import androidx.recyclerview.widget.RecyclerView

internal object EventsTabHolderDecorator: (
    Int, RecyclerView, RecyclerView.State
) -> Boolean {

    override fun invoke(position: Int, parent: RecyclerView, state: RecyclerView.State): Boolean = position < state.itemCount - 1
}
