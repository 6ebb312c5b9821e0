/*
 * Stand-in for the SortableTableView library's data adapter (de.codecrafters.tableview, not served
 * by the registry): a list adapter whose rows are made of one cell view per column of the table.
 */
package de.codecrafters.tableview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class TableDataAdapter<T> extends ArrayAdapter<T> {

    public TableDataAdapter(Context context, List<T> data) {
        super(context, 0, data);
    }

    public T getRowData(int rowIndex) {
        return getItem(rowIndex);
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }

    public abstract View getCellView(int rowIndex, int columnIndex, ViewGroup parentView);

    @Override
    public View getView(final int rowIndex, View convertView, ViewGroup parent) {
        if (parent instanceof TableView) {
            return ((TableView<?>) parent).row((column, row) -> getCellView(rowIndex, column, row));
        }
        // Outside a TableView only column 0's cell is returned, while the library's adapter builds
        // the full row for any parent.
        return getCellView(rowIndex, 0, parent);
    }
}
