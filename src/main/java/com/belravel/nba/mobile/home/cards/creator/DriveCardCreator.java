/*
 * Builds the drives page by reusing the box card's layout. The page gets a new title, one row per
 * quarter giving the number of drives, and a subtitle summing up the last drive of the game data.
 */
package com.belravel.nba.mobile.home.cards.creator;

import android.content.Context;
import android.view.ViewGroup;

import com.belravel.nba.mobile.gamestats.drive.data.Drive;
import com.belravel.nba.mobile.gamestats.drive.data.Quarter;
import com.belravel.nba.mobile.gamestats.football.FootballStatsCardData;
import com.belravel.nba.mobile.home.cards.CardCreator;

import uk.co.spurs.official.R;

/** Builds the drives page of a football game's stats card: each quarter's drives and the last one. */
public class DriveCardCreator {

    public ViewGroup getDriveCard(ViewGroup parent, FootballStatsCardData data, Context context, String resourceMajor) {
        // Starts from the box card and retitles it, then clears its rows so that only drive rows
        // remain.
        ViewGroup page = CardCreator.getBoxCard(parent, data, context, resourceMajor);
        ((android.widget.TextView) page.findViewById(R.id.card_stats_title)).setText(R.string.card_stats_drives);
        ViewGroup rows = page.findViewById(R.id.card_stats_rows);
        rows.removeAllViews();
        if (data != null && data.drives != null) {
            Drive last = null;
            for (Quarter quarter : data.drives.quarters) {
                // Inflated without attaching, so the row takes its layout params from rows; it is
                // then added explicitly.
                android.view.View row = android.view.LayoutInflater.from(context).inflate(R.layout.card_stats_row, rows, false);
                ((android.widget.TextView) row.findViewById(R.id.card_stats_row_label)).setText(quarter.name);
                ((android.widget.TextView) row.findViewById(R.id.card_stats_row_value)).setText(String.valueOf(quarter.drives.size()));
                rows.addView(row);
                // Keeps the last drive of the latest quarter that has any. If the fourth quarter
                // is empty, the third quarter's last drive is used.
                if (!quarter.drives.isEmpty()) {
                    last = quarter.drives.get(quarter.drives.size() - 1);
                }
            }
            // With no drive at all, the subtitle keeps what the box card set. Otherwise team "A",
            // result "TD" and yards 75 give "A TD (75)".
            if (last != null) {
                ((android.widget.TextView) page.findViewById(R.id.card_stats_subtitle)).setText(
                        last.team + " " + last.result + " (" + last.yards + ")");
            }
        }
        // Null data or drives give the retitled page with no rows.
        return page;
    }
}
