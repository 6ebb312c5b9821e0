/*
 * Builds view hierarchies for match statistics from parsed TeamData. getStatsFromData walks every
 * section of statsSections and every stat inside it, picks a row view by each stat's type string,
 * and stacks the rows in one vertical LinearLayout, keeping section and stat order.
 * getHorizontalStatsFromData lays out the first named-value list side by side, with dividers
 * between items. Both return a new layout that the caller must attach; parent only supplies layout
 * parameters during inflation and is never added to.
 */
package com.belravel.lfp.common.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.ui.PercentArcView;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.nba.mobile.gamestats.boxscore.LinearGraphStatView;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;
import com.belravel.nba.mobile.statistics.team.NamedValueStat;
import com.belravel.nba.mobile.statistics.team.data.TeamData;

import uk.co.spurs.official.R;

/**
 * Holds only static builders and keeps no fields, so calls do not affect each other.
 */
public class LaLigaBoxScoreStats {

    /**
     * A stat whose type matches none of the four cases is skipped silently, and an empty section
     * list yields an empty layout. Values are set as strings, except in PercentCircle, where a
     * null or non-numeric value makes Float.parseFloat throw and aborts the whole build.
     */
    public static ViewGroup getStatsFromData(Context context, TeamData boxScoreStats, ViewGroup parent) {
        LinearLayout superLayout = new LinearLayout(context);
        superLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams superLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        superLayout.setLayoutParams(superLayoutParams);
        LayoutInflater inflater = LayoutInflater.from(context);
        superLayout.removeAllViews();
        for(BoxScoreStatList tOrS : boxScoreStats.statsSections) {
            int clientColor, nonClientColor;
            // The two variables hold the home-side and away-side colors. When the client team
            // plays at home, the home side gets the client color; otherwise the resources are
            // swapped so the client color lands on the away side. Colors are chosen per section,
            // so two sections can color the same side differently.
            if (tOrS.clientIsHome) {
                clientColor = context.getResources().getColor(R.color.stat_client_color);
                nonClientColor = context.getResources().getColor(R.color.stat_non_client_color);
            } else {
                nonClientColor = context.getResources().getColor(R.color.stat_client_color);
                clientColor = context.getResources().getColor(R.color.stat_non_client_color);
            }
            for (int i = 0; i < tOrS.stats.size(); i++) {

                BoxScoreStat stat = tOrS.stats.get(i);
                switch (stat.type) {
                    case "PercentCircle":
                        // Inflated with no root, so layout attributes on the XML root are not
                        // applied, and the view takes superLayout's default parameters when added.
                        LinearLayout percentCircleLayout = (LinearLayout) View.inflate(context, R.layout.percent_circle_dual_stat_layout, null);
                        PercentArcView teamOneArcView = (PercentArcView) percentCircleLayout.findViewById(R.id.percent_arc_team_one);
                        PercentArcView teamTwoArcView = (PercentArcView) percentCircleLayout.findViewById(R.id.percent_arc_team_two);
                        TextView percentCircleHeader = (TextView) percentCircleLayout.findViewById(R.id.percent_circle_title);
                        TextView teamOneValue = (TextView) percentCircleLayout.findViewById(R.id.serve_value_team_one);
                        TextView teamTwoValue = (TextView) percentCircleLayout.findViewById(R.id.serve_value_team_two);
                        percentCircleHeader.setText(stat.name);
                        teamOneValue.setText(stat.home);
                        teamTwoValue.setText(stat.away);
                        teamOneValue.setTextColor(clientColor);
                        teamTwoValue.setTextColor(nonClientColor);
                        // A neutral track color shared by both arcs.
                        int gray = Color.rgb(230, 231, 232);
                        teamOneArcView.setStrokeWidth(UiUtils.pixelsFromDips(10, context));
                        teamOneArcView.setFullColor(gray);
                        // The two arcs use mirrored color roles: team one draws gray as full and
                        // the home-side color as empty, while team two draws its color as full and
                        // gray as empty.
                        teamOneArcView.setEmptyColor(clientColor);
                        // Team one passes its maximum minus its value, e.g. homeMax "100" and
                        // homeValue "62.5" give 37.5, while team two passes awayValue unchanged.
                        teamOneArcView.setPercentage(Float.parseFloat(stat.homeMax) - Float.parseFloat(stat.homeValue));
                        teamTwoArcView.setStrokeWidth(UiUtils.pixelsFromDips(10, context));
                        teamTwoArcView.setFullColor(nonClientColor);
                        teamTwoArcView.setEmptyColor(gray);
                        teamTwoArcView.setPercentage(Float.parseFloat(stat.awayValue));
                        superLayout.addView(percentCircleLayout);
                        break;
                    case "FullBar":
                        LinearGraphStatView lstatview = new LinearGraphStatView(context);
                        lstatview.enableRoundedCorners();
                        // The home-side color fills the first and third slots and the away-side
                        // color the second and fourth.
                        lstatview.setColors(clientColor, nonClientColor, clientColor, nonClientColor);
                        lstatview.setValue(stat, LinearGraphStatView.Type.BOX_SCORE_FLEX);
                        // Clears the will-not-draw flag so the view's onDraw is called; this
                        // matters if the view is a ViewGroup, where the flag is set by default.
                        lstatview.setWillNotDraw(false);
                        superLayout.addView(lstatview);
                        break;
                    case "Text":
                        // Inflating against parent without attaching resolves the XML root's
                        // layout attributes for parent's type, while the view itself is added only
                        // to superLayout.
                        LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.box_stat_tpe_text, parent, false);
                        TextView homeValue = (TextView) itemLayout.findViewById(R.id.lfp_box_stat_type_text_home);
                        TextView awayValue = (TextView) itemLayout.findViewById(R.id.lfp_box_stat_type_text_away);
                        TextView categoryValue = (TextView) itemLayout.findViewById(R.id.lfp_box_stat_type_text_stat_header);
                        homeValue.setText(stat.home);
                        awayValue.setText(stat.away);
                        homeValue.setTextColor(clientColor);
                        awayValue.setTextColor(nonClientColor);
                        categoryValue.setText(stat.name);
                        superLayout.addView(itemLayout);
                        break;
                    case "StatHeader":
                        // Reuses the itemLayout variable declared in the Text case; a switch body
                        // is one scope, so this compiles even when the Text case never ran. Header
                        // rows fill only the home and away texts, and stat.name is not shown.
                        itemLayout = (LinearLayout) inflater.inflate(R.layout.lfp_box_stat_type_textheader, parent, false);
                        TextView statHeaderHomeValue = (TextView) itemLayout.findViewById(R.id.lfp_textheader_home);
                        TextView statHeaderAwayValue = (TextView) itemLayout.findViewById(R.id.lfp_textheader_away);
                        statHeaderHomeValue.setText(stat.home);
                        statHeaderAwayValue.setText(stat.away);
                        superLayout.addView(itemLayout);
                        break;
                }

            }
        }
        return superLayout;
    }

    /**
     * Only the first entry of stats is shown and any later entries are ignored; its items are
     * added left to right in list order.
     */
    public static ViewGroup getHorizontalStatsFromData(Context context, TeamData teamStatsWithDivider, ViewGroup parent) {
        LinearLayout superLayout = new LinearLayout(context);
        superLayout.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams superLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        superLayout.setLayoutParams(superLayoutParams);
        LayoutInflater inflater = LayoutInflater.from(context);

        TeamData.NamedValueStatArray namedValueStatArray = teamStatsWithDivider.stats.get(0);
        for(int i=0; i< namedValueStatArray.size(); ++i){
            LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.lfp_horizontal_stat_item_with_divider, parent, false);
            TextView statName = (TextView) itemLayout.findViewById(R.id.lfp_stat_label);
            TextView statValue = (TextView) itemLayout.findViewById(R.id.lfp_stat_value);
            View statDivider = itemLayout.findViewById(R.id.lfp_stat_divider);
            // Each element is cast to NamedValueStat, so an element of another type throws
            // ClassCastException.
            statName.setText(((NamedValueStat) namedValueStatArray.get(i)).statName);
            statValue.setText(((NamedValueStat) namedValueStatArray.get(i)).statValue);
            // Hiding the divider on the last item leaves dividers only between neighbours: with
            // three items, items 0 and 1 keep theirs and item 2 does not. GONE also gives up the
            // divider's space.
            if(i == namedValueStatArray.size() - 1){
                statDivider.setVisibility(View.GONE);
            }
            superLayout.addView(itemLayout);
        }
        return superLayout;

    }

}
