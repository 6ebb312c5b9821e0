/*
 * Static helpers over a root view that holds the list_rows container and the list_empty text. add
 * inflates one row per call and appends it, so rows keep the order of the calls. clear removes
 * them all, and showEmpty fills in the empty text and reveals it.
 */
package com.rendarex.sdk.util

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.rendarex.sdk.R

/**
 * Rows of the sdk's plain list screens (layout activity_rendarex_list): a title and a detail, a
 * tap opening what the row names; the empty text when there is nothing to list.
 */
object ListRows {

    @JvmStatic
    fun add(root: View, title: String?, detail: String?, onClick: (() -> Unit)? = null): View {
        val rows = root.findViewById<LinearLayout>(R.id.list_rows)
        val row = View.inflate(root.context, R.layout.item_rendarex_row, null)
        row.findViewById<TextView>(R.id.row_title).text = title
        row.findViewById<TextView>(R.id.row_detail).text = detail
        // Without onClick the row gets no click listener.
        onClick?.let { click -> row.setOnClickListener { click() } }
        rows.addView(row)
        return row
    }

    /**
     * Only the rows are removed; the empty text keeps its current text and visibility.
     */
    @JvmStatic
    fun clear(root: View) = root.findViewById<LinearLayout>(R.id.list_rows).removeAllViews()

    @JvmStatic
    fun showEmpty(root: View, text: String) {
        root.findViewById<TextView>(R.id.list_empty).apply {
            this.text = text
            visibility = View.VISIBLE
        }
    }
}
