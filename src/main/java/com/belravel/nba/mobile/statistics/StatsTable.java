/*
 * Splits one header StatsGroup and a list of row objects across two TableViews: a primary table
 * holding columns 0 through the primary column index, and a data table holding every column after
 * it. populateData copies column descriptions onto the rows, then builds headers, column weights
 * and adapters for each table in turn. If the table is not scrollable, it also resizes the parent
 * view to fit the primary table's rows and header. setScrollable and setStatsHeaderCell only take
 * effect when called before populateData.
 */
package com.belravel.nba.mobile.statistics;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravel.common.android.util.tablet.SortStat;
import com.belravel.common.android.util.tablet.StatsGroup;
import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.nba.mobile.statistics.team.TableHeaderAdapter;

import de.codecrafters.tableview.TableView;

import java.util.ArrayList;
import java.util.List;

import uk.co.spurs.official.R;

/**
 * Each row of type T is iterated as a sequence of StatsGroup objects, and each group's stats line
 * up by position with the header group.
 */
public class StatsTable<T extends StatsGroups> {

    @BindView(R.id.primary_table)
    TableView<T> primaryTable;

    @BindView(R.id.data_table)
    TableView<T> dataTable;

    @BindView(R.id.table_divider)
    View tableDivider;

    @BindView(R.id.table_header)
    View tableHeader;

    /**
     * Holds the index of the last column in the primary table and is reset from stats.primary on
     * each populateData call; for example, primary 1 sends columns 0 and 1 to the primary table
     * and columns 2 onward to the data table.
     */
    private int mPrimaryColumn;
    private final Context mContext;
    private final ViewGroup mParentView;

    /**
     * These weights apply only to data-table columns, chosen by width code "L", "M" or anything
     * else; the primary table gives a fixed weight of 4 to "L" columns instead.
     */
    protected static int LARGE_COLUMN_WEIGHT = 5;
    protected static int MEDIUM_COLUMN_WEIGHT = 3;
    protected static int SMALL_COLUMN_WEIGHT = 2;
    /**
     * Layout resource used for every header cell of both tables.
     */
    private int mStatsHeaderCell = R.layout.stats_header_cell;

    /**
     * Defaults to false, so populateData sizes the parent to its content unless
     * setScrollable(true) was called first.
     */
    private boolean isScrollable;

    public StatsTable(Context context, ViewGroup view){
        mContext = context;
        mParentView = view;
        // Fills the four @BindView fields from the given view, so all four ids must exist in that
        // view.
        ButterKnife.bind(this,view);
    }

    public void populateData(StatsGroup stats, ArrayList<T> data) {
        mPrimaryColumn = stats.primary;

        // Copy the column descriptions from the header group onto every data row
        for (T d: data) {
            for (StatsGroup t : d) {
                // Index i is matched by position against the header group, so no row group may
                // hold more stats than the header group.
                for (int i = 0; i < t.size(); i++) {
                    SortStat dataInfo = t.get(i);
                    SortStat statInfo = stats.get(i);
                    dataInfo.pluralDesc = statInfo.pluralDesc;
                    dataInfo.singluarDesc = statInfo.singluarDesc;
                }
            }
        }

        List<TableHeaderAdapter.TableHeaderItem> primaryTableHeaders = new ArrayList<>();

        // The end index is primary+1, so the primary column itself is included; primary 0 gives
        // just column 0.
        List<SortStat> primTableHeaders = stats.subList(0, getPrimaryColumn()+1);

        for (int i=0; i< primTableHeaders.size(); i++){
            SortStat sortStat = primTableHeaders.get(i);
            primaryTableHeaders.add(new TableHeaderAdapter.TableHeaderItem(sortStat.value, sortStat.pluralDesc));

            // Only "L" columns get a weight here, and other primary columns keep the table's
            // default.
            if (sortStat.width.equals("L")) {
                primaryTable.setColumnWeight(i, 4);
            }
        }

        primaryTable.setColumnCount(primaryTableHeaders.size());

        TableHeaderAdapter statsPrimaryHeader = new TableHeaderAdapter(mContext, mStatsHeaderCell,
                primaryTableHeaders.toArray(new TableHeaderAdapter.TableHeaderItem[primaryTableHeaders.size()]));

        statsPrimaryHeader.setAlignColumn(0, Gravity.START);
        primaryTable.setHeaderAdapter(statsPrimaryHeader);

        StatsGroupTableAdapter<T> primaryDataAdapter = createPrimaryTableAdapter(mContext, data);
        // The loop below also covers column 0, so every primary column ends up CENTER_VERTICAL.
        primaryDataAdapter.setAlignColumn(0, Gravity.CENTER_VERTICAL);
        for (int i=0; i<primTableHeaders.size(); i++){
            primaryDataAdapter.setAlignColumn(i, Gravity.CENTER_VERTICAL);
        }

        primaryTable.setDataAdapter(primaryDataAdapter);

        primaryTable.setHeaderBackgroundColor(mContext.getResources().getColor(R.color.team_secondary));

        List<TableHeaderAdapter.TableHeaderItem> dataTableHeaders = new ArrayList<>();

        // Gives an empty list when the primary column is the last one.
        List<SortStat> secTableHeaders =stats.subList(getPrimaryColumn()+1, stats.size());
        // Restarts at 0 because data-table column indices count from the first column after the
        // primary one.
        int i=0;
        for (SortStat sortStat: secTableHeaders){
            dataTableHeaders.add(new TableHeaderAdapter.TableHeaderItem(sortStat.value, sortStat.pluralDesc));

            if (sortStat.width.equals("L")) {
                dataTable.setColumnWeight(i, LARGE_COLUMN_WEIGHT);
            }
            else if (sortStat.width.equals("M")){
                dataTable.setColumnWeight(i, MEDIUM_COLUMN_WEIGHT);
            }
            else{
                dataTable.setColumnWeight(i, SMALL_COLUMN_WEIGHT);
            }
            i++;
        }

        TableHeaderAdapter statsDataHeader = new TableHeaderAdapter(mContext, mStatsHeaderCell,
                dataTableHeaders.toArray(new TableHeaderAdapter.TableHeaderItem[dataTableHeaders.size()]));

        dataTable.setHeaderAdapter(statsDataHeader);

        StatsGroupTableAdapter<T> dataTableAdapter = createDataTableAdapter(mContext, data);
        // Passes primary+1, the number of columns held by the primary table, as the adapter's
        // offset.
        dataTableAdapter.setOffset(getPrimaryColumn()+1);

        dataTable.setColumnCount(dataTableHeaders.size());

        for(int j=0; j<dataTableHeaders.size(); j++){
            // Reapplies each current weight after setColumnCount has run.
            dataTable.setColumnWeight(j, dataTable.getColumnWeight(j));
        }

        // Runs after the primary table's data adapter is set, because the height is measured from
        // that adapter's row views.
        if (!isScrollable) {
            setHeightBasedOnItems();
        }

        dataTable.setDataAdapter(dataTableAdapter);

        dataTable.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.stats_group_table_column_width_small));
    }

    /**
     * Uses one colour for the header strip, the divider and both table headers; called after
     * populateData, it replaces the team_secondary colour given to the primary header.
     */
    public void setColorsForTableHeader(int color){
        tableHeader.setBackgroundColor(color);
        tableDivider.setBackgroundColor(color);
        primaryTable.setHeaderBackgroundColor(color);
        dataTable.setHeaderBackgroundColor(color);
    }

    /**
     * Builds from the stored context rather than the context argument.
     */
    public StatsGroupTableAdapter<T> createPrimaryTableAdapter(Context context, List<T> list) {
        return new StatsGroupTableAdapter<>(getContext(), list);
    }

    public StatsGroupTableAdapter<T> createDataTableAdapter(Context context, List<T> list) {
        return new StatsGroupTableAdapter<>(getContext(), list);
    }

    /**
     * Sums the measured heights of every row view in the primary table plus its first header cell,
     * then sets that total as the parent's height; for example, 10 rows of 48px plus a 40px header
     * gives 520. The primary table's data adapter must already be set.
     */
    protected void setHeightBasedOnItems() {

        ListAdapter dataAdapter = primaryTable.getDataAdapter();

        int totalHeight = 0;
        int items = dataAdapter.getCount();

        for (int j = 0; j < items; j++) {
            View listItem = dataAdapter.getView(j, null, primaryTable);
            // A measure spec of 0 is UNSPECIFIED, so each view reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // The header row's height is taken from the header cell of column 0 alone.
        View headerView = primaryTable.getHeaderAdapter().getHeaderView(0, primaryTable);

        headerView.measure(0, 0);
        totalHeight += headerView.getMeasuredHeight();

        ViewGroup.LayoutParams params = mParentView.getLayoutParams();
        params.height = totalHeight;
        mParentView.setLayoutParams(params);
        mParentView.requestLayout();
    }

    public void setScrollable(boolean scrollable) {
        isScrollable = scrollable;
    }

    protected Context getContext() {
        return mContext;
    }

    protected int getPrimaryColumn() {
        return mPrimaryColumn;
    }

    public void setStatsHeaderCell(int statsHeaderCell) {
        mStatsHeaderCell = statsHeaderCell;
    }
}
