/*
 * Builds a stats table out of plain TextViews in a vertical LinearLayout. Each setData call clears
 * the view and rebuilds it: an optional bold header, then one row per entry whose cells follow the
 * header's columns, with widths shared out by weight. The row click listener is attached while the
 * rows are built, so it must be set before setData.
 */
package com.belravel.nba.mobile.gamestats.player.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.model.CardData;
import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.common.android.util.tablet.SortStat;
import com.belravel.common.android.util.tablet.StatsGroup;
import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;

import java.util.List;

/**
 * A stats table: a header row with the columns' labels, then one row a player (number and
 * position or name first, then his values in the header's column order). Each player row is a
 * StatsGroupStatRow tagged with its StatRow, so a click listener can open the player.
 */
public class StatsGroupView extends LinearLayout {

    /** What a clicked row stands for: the player's id and card action. */
    public static class StatRow {
        public final String tag;
        /**
         * Null for rows that are not StatisticsPlayer entries.
         */
        private final CardData cardData;

        public StatRow(String tag, CardData cardData) {
            this.tag = tag;
            this.cardData = cardData;
        }

        public CardData getCardData() {
            return cardData;
        }
    }

    private OnClickListener rowClickListener;

    public StatsGroupView(Context context) {
        this(context, null);
    }

    public StatsGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setRowClickListener(OnClickListener listener) {
        rowClickListener = listener;
    }

    /**
     * Draws the table.
     *
     * @param type       what the first column shows (NUMBER_POS: number and position, else the name)
     * @param header     the columns
     * @param rows       one entry a player; its first stats group holds his values
     * @param showHeader whether the labels row is drawn
     * @param clickable  whether player rows take clicks
     */
    public void setData(StatsGroupStatRow.StatType type, StatsGroup header, List<? extends StatsGroups> rows,
                        boolean showHeader, boolean clickable) {
        removeAllViews();
        if (showHeader) {
            StatsGroupStatRow headerRow = new StatsGroupStatRow(getContext());
            // The blank first header cell sits above the player column, which always has weight 3,
            // so the header and the rows line up.
            addCell(headerRow, "", true, 3);
            for (SortStat column : header) {
                // A column is labelled by its singluarDesc, or by its value when that text is
                // empty.
                addCell(headerRow, column.singluarDesc.length() > 0 ? column.singluarDesc : column.value, true, weight(column));
            }
            addView(headerRow);
        }
        for (StatsGroups row : rows) {
            StatsGroupStatRow statRow = new StatsGroupStatRow(getContext());
            String first = "";
            String id = "";
            CardData cardData = null;
            // Any other StatsGroups entry gets an empty first cell, an empty tag id and no card
            // data.
            if (row instanceof StatisticsPlayer) {
                StatisticsPlayer player = (StatisticsPlayer) row;
                // For example, number 7, name "A. Player" and position "G" give "#7 A. Player G"
                // under NUMBER_POS, and just "A. Player" otherwise.
                first = type == StatsGroupStatRow.StatType.NUMBER_POS
                        ? "#" + player.number + " " + player.name + " " + player.position : player.name;
                id = player.id;
                cardData = player.cardData;
            }
            addCell(statRow, first, false, 3);
            // Only the row's first group is read; a row with no groups is drawn with blank value
            // cells.
            StatsGroup values = row.isEmpty() ? new StatsGroup() : row.get(0);
            for (int i = 0; i < header.size(); i++) {
                // The header sets the column count: extra values are dropped and missing ones
                // become empty cells, e.g. 5 columns with 3 values leave the last 2 cells blank.
                addCell(statRow, i < values.size() ? values.get(i).value : "", false, weight(header.get(i)));
            }
            statRow.setTag(new StatRow(id, cardData));
            if (clickable && rowClickListener != null) {
                statRow.setOnClickListener(rowClickListener);
            }
            addView(statRow);
        }
    }

    /**
     * L gives weight 3, M gives 2, and anything else, including null, gives 1; e.g. columns L, M
     * and S beside the name cell split the row 3:3:2:1.
     */
    private static int weight(SortStat column) {
        if ("L".equals(column.width)) {
            return 3;
        } else if ("M".equals(column.width)) {
            return 2;
        }
        return 1;
    }

    private void addCell(LinearLayout row, String text, boolean bold, int weight) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        if (bold) {
            cell.setTypeface(cell.getTypeface(), Typeface.BOLD);
        }
        cell.setPadding(4, 8, 4, 8);
        // Zero width combined with a weight sizes each cell by its weight, not by its text.
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
    }
}
