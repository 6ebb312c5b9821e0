/*
 * Stand-in for the SortableTableView library's header adapter (de.codecrafters.tableview, not
 * served by the registry): gives the view of each header cell.
 */
package de.codecrafters.tableview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class TableHeaderAdapter {

    private final Context context;

    public TableHeaderAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    public abstract View getHeaderView(int columnIndex, ViewGroup parentView);
}
