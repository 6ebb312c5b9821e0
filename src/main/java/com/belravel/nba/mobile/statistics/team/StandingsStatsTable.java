/*
 * Standings table whose two adapters, for the primary part and the data part, are both
 * DividedAdapters, so the divider background lands on the same row across the whole table width.
 * The divider row is read from the field each time a cell is built.
 */
package com.belravel.nba.mobile.statistics.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.nba.mobile.statistics.StatsGroupTableAdapter;
import com.belravel.nba.mobile.statistics.StatsTable;

import java.util.List;

import uk.co.spurs.official.R;

/**
 * A standings table: one row per team, with a divider line under the row at the divider index
 * (the last place of a qualifying group); -1 draws none.
 */
public class StandingsStatsTable extends StatsTable<StatsGroups> {

    /**
     * Row index whose cells get the divider background; the default -1 matches no row, so no
     * divider is drawn until setDividerIndex is called.
     */
    private int mDividerIndex = -1;

    public StandingsStatsTable(Context context, ViewGroup view) {
        super(context, view);
    }

    /**
     * Only cells built after this call use the new index.
     */
    public void setDividerIndex(int dividerIndex) {
        mDividerIndex = dividerIndex;
    }

    @Override
    public StatsGroupTableAdapter<StatsGroups> createPrimaryTableAdapter(Context context, List<StatsGroups> list) {
        return new DividedAdapter(getContext(), list);
    }

    @Override
    public StatsGroupTableAdapter<StatsGroups> createDataTableAdapter(Context context, List<StatsGroups> list) {
        return new DividedAdapter(getContext(), list);
    }

    private class DividedAdapter extends StatsGroupTableAdapter<StatsGroups> {

        DividedAdapter(Context context, List<StatsGroups> data) {
            super(context, data);
        }

        @Override
        public View getCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
            View cell = super.getCellView(rowIndex, columnIndex, parentView);
            if (rowIndex == mDividerIndex) {
                cell.setBackgroundResource(R.drawable.standings_divider_cell);
            }
            return cell;
        }
    }
}
