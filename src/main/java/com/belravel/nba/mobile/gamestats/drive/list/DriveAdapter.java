/*
 * Backs a ListView with a flat list of DriveRow items, in which quarter headers and drives are
 * interleaved. Each row picks one of two platform list layouts according to its kind. The whole
 * list is replaced through setItems.
 */
package com.belravel.nba.mobile.gamestats.drive.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The drive list: quarter headers and, for each drive, its team and result over its start time,
 * plays, yards and duration.
 */
public class DriveAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private ArrayList<DriveRow> rows;

    public DriveAdapter(Context context, ArrayList<DriveRow> rows) {
        this.inflater = LayoutInflater.from(context);
        this.rows = rows;
    }

    public void setItems(ArrayList<DriveRow> rows) {
        // Replaces the reference rather than copying the list, then asks the list view to redraw.
        this.rows = rows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return !rows.get(position).isHeader();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).isHeader() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DriveRow row = rows.get(position);
        if (row.isHeader()) {
            View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            ((TextView) view.findViewById(android.R.id.text1)).setText(row.quarter.name);
            return view;
        }
        // The first line shows team and result; the second shows start time, number of plays,
        // yards and duration.
        View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(row.drive.team + "  " + row.drive.result);
        ((TextView) view.findViewById(android.R.id.text2)).setText(row.drive.start_time + "  " + row.drive.n_plays
                + " plays, " + row.drive.yards + " yards, " + row.drive.duration);
        return view;
    }
}
