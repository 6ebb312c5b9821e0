/*
 * Stand-in for the SortableTableView library (de.codecrafters.tableview), which the registry does
 * not serve: the members that the app's StatsTable calls. A vertical LinearLayout that lays out a
 * header row from its TableHeaderAdapter and one row per item of its TableDataAdapter, each column
 * sized by its weight.
 */
package de.codecrafters.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TableView<T> extends LinearLayout {

    private final SparseIntArray columnWeights = new SparseIntArray();
    private int columnCount;
    private int headerBackgroundColor;
    private TableHeaderAdapter headerAdapter;
    private TableDataAdapter<T> dataAdapter;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attributes) {
        super(context, attributes);
        setOrientation(VERTICAL);
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        render();
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnWeight(int columnIndex, int weight) {
        columnWeights.put(columnIndex, weight);
    }

    public int getColumnWeight(int columnIndex) {
        return columnWeights.get(columnIndex, 1);
    }

    public void setHeaderAdapter(TableHeaderAdapter headerAdapter) {
        this.headerAdapter = headerAdapter;
        render();
    }

    public TableHeaderAdapter getHeaderAdapter() {
        return headerAdapter;
    }

    public void setDataAdapter(TableDataAdapter<T> dataAdapter) {
        this.dataAdapter = dataAdapter;
        render();
    }

    public TableDataAdapter<T> getDataAdapter() {
        return dataAdapter;
    }

    public void setHeaderBackgroundColor(int color) {
        headerBackgroundColor = color;
        if (headerAdapter != null && getChildCount() > 0) {
            getChildAt(0).setBackgroundColor(color);
        }
    }

    /** Lays out a row of cells, one per column, each weighted as its column. */
    LinearLayout row(CellFactory cells) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        for (int column = 0; column < columnCount; column++) {
            View cell = cells.cell(column, row);
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, getColumnWeight(column)));
        }
        return row;
    }

    /**
     * Every row is rebuilt as a plain child each time the column count or an adapter is set. The
     * library's TableView lists data rows in a scrolling ListView that recycles them and follows
     * the adapter's later changes.
     */
    private void render() {
        removeAllViews();
        if (headerAdapter != null) {
            LinearLayout header = row(headerAdapter::getHeaderView);
            header.setBackgroundColor(headerBackgroundColor);
            addView(header);
        }
        if (dataAdapter != null) {
            for (int i = 0; i < dataAdapter.getCount(); i++) {
                addView(dataAdapter.getView(i, null, this));
            }
        }
    }

    interface CellFactory {
        View cell(int column, ViewGroup parent);
    }
}
