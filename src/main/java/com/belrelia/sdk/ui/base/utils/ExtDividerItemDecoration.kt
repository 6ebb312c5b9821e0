package com.belrelia.sdk.ui.base.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class ExtDividerItemDecoration(
        context: Context,
        orientation: Int,
        val dividerVisibilityProvider: (position: Int, RecyclerView, RecyclerView.State) -> Boolean
): DividerItemDecoration(context, orientation) {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The provider may be given NO_POSITION (-1) for a view being removed. When it returns
        // false, outRect is left untouched, so no space is reserved for the divider.
        if(dividerVisibilityProvider(position, parent, state)) {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
