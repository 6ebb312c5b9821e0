/*
 * WidgetSectionItem hands its bound list to attachList; snapHelperType reports the presenter's
 * preferred snapping.
 */
package com.rendarex.common.widget

import androidx.recyclerview.widget.RecyclerView

/**
 * The presenter behind a widget section's list: it says how the list snaps and fills the list
 * with its own items once the section is bound.
 */
interface SnapHelperPresenter {
    fun snapHelperType(): SnapHelperType

    fun attachList(list: RecyclerView)
}
