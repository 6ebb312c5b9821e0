/*
 * Supplies one TextView for each cell of the table view. A cell's value comes from the row's first
 * StatsGroup, at the column index plus the offset. Its gravity comes from the per-column
 * alignments set beforehand. Its spoken description is the value followed by the stat's singular
 * or plural label.
 */
package com.belravel.nba.mobile.statistics;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.common.android.util.tablet.SortStat;
import com.belravel.common.android.util.tablet.StatsGroup;
import com.belravel.common.android.util.tablet.StatsGroups;

import de.codecrafters.tableview.TableDataAdapter;

import java.util.List;

/**
 * Cells of a stats table: each row is one StatsGroups, whose first group holds the row's stats in
 * column order. The offset skips the columns that another table (the frozen primary part) shows.
 */
public class StatsGroupTableAdapter<T extends StatsGroups> extends TableDataAdapter<T> {

    /**
     * Maps a column to its gravity; columns never set default to CENTER.
     */
    private final SparseIntArray mAlignments = new SparseIntArray();
    private int mOffset;

    public StatsGroupTableAdapter(Context context, List<T> data) {
        super(context, data);
    }

    public void setAlignColumn(int column, int gravity) {
        mAlignments.put(column, gravity);
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    @Override
    public View getCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        TextView cell = new TextView(getContext());
        cell.setGravity(mAlignments.get(columnIndex, Gravity.CENTER));
        T row = getRowData(rowIndex);
        if (row.size() > 0) {
            StatsGroup group = row.get(0);
            // For example, with an offset of 2, column 0 shows stat 2, because this table starts
            // after two columns that are shown elsewhere.
            int index = columnIndex + mOffset;
            // A row with fewer stats, or with no group at all, gives an empty cell instead of an
            // error.
            if (index < group.size()) {
                SortStat stat = group.get(index);
                cell.setText(stat.value);
                // The singular label is used only for exactly "1"; "0" or "1.0" read as plural.
                cell.setContentDescription(stat.value + " " + ("1".equals(stat.value) ? stat.singluarDesc : stat.pluralDesc));
            }
        }
        return cell;
    }
}
