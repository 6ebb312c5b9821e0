/*
 * Builds header cells for a table view: each column index inflates a fresh TextView from the cell
 * layout, takes its label and spoken description from the item at that index, and takes its
 * gravity from the per-column alignments.
 */
package com.belravel.nba.mobile.statistics.team;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Header cells of a stats table: each column shows its stat's short label, read out as its long
 * description, laid out from the given cell layout (a TextView).
 */
public class TableHeaderAdapter extends de.codecrafters.tableview.TableHeaderAdapter {

    private final int mCellLayout;
    private final TableHeaderItem[] mItems;
    /**
     * Column index to Gravity value; columns never set fall back to Gravity.CENTER in
     * getHeaderView.
     */
    private final SparseIntArray mAlignments = new SparseIntArray();

    public TableHeaderAdapter(Context context, int cellLayout, TableHeaderItem[] items) {
        super(context);
        mCellLayout = cellLayout;
        mItems = items;
    }

    public void setAlignColumn(int column, int gravity) {
        mAlignments.put(column, gravity);
    }

    @Override
    public View getHeaderView(int columnIndex, ViewGroup parentView) {
        TextView cell = (TextView) getLayoutInflater().inflate(mCellLayout, parentView, false);
        // Columns past the end of the items keep an empty cell, so a table with more columns than
        // items shows blank headers but still gets its alignment.
        if (columnIndex < mItems.length) {
            cell.setText(mItems[columnIndex].value);
            cell.setContentDescription(mItems[columnIndex].description);
        }
        cell.setGravity(mAlignments.get(columnIndex, Gravity.CENTER));
        return cell;
    }

    /** One header cell: the short label shown and the description read out. */
    public static class TableHeaderItem {
        public final String value;
        public final String description;

        public TableHeaderItem(String value, String description) {
            this.value = value;
            this.description = description;
        }
    }
}
