/*
 * Builds one team-statistic row: init inflates a row layout and caches its text views and two bar
 * segments. The setters fill in text, colours and segment weights, and populate attaches the row
 * to this vertical layout. Because the views are found in init, the setters work before or after
 * populate.
 */
package com.belravel.nba.mobile.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import uk.co.spurs.official.R

class TeamStatBarView : LinearLayout {

    private lateinit var teamStatRow: LinearLayout
    private lateinit var teamStatTitle: TextView
    private lateinit var teamStatValue: TextView
    private lateinit var teamStatStanding: TextView
    private lateinit var fillValueContainer: ViewGroup
    private lateinit var emptyValueContainer: ViewGroup

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Every constructor calls this, so the cached views exist before any setter runs. The row is
     * inflated with a null root, so it stays detached and the root's layout_ attributes are
     * dropped.
     */
    fun init() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        teamStatRow = inflater.inflate(R.layout.card_team_stat_f4_layout, null) as LinearLayout
        teamStatTitle = teamStatRow.findViewById(com.belravel.nba.mobileapp.R.id.team_stat_title)
        teamStatValue = teamStatRow.findViewById(com.belravel.nba.mobileapp.R.id.team_stat_value)
        teamStatStanding = teamStatRow.findViewById(com.belravel.nba.mobileapp.R.id.team_stat_standing)
        fillValueContainer = teamStatRow.findViewById<LinearLayout>(com.belravel.nba.mobileapp.R.id.team_stat_fill_value_container)
        emptyValueContainer = teamStatRow.findViewById<LinearLayout>(com.belravel.nba.mobileapp.R.id.team_stat_empty_value_container)

    }

    fun setTeamStatTitle(text: String, color: Int) {

        teamStatTitle.text = text
        teamStatTitle.setTextColor(color)
    }

    fun setTeamStatValue(text: String, color: Int) {

        teamStatValue.text = text
        teamStatValue.setTextColor(color)

    }

    fun setTeamStatStandingValue(text: String, color: Int) {

        teamStatStanding.text = text
        teamStatStanding.setTextColor(color)

    }

    /**
     * The width is zero and the weight is value / total, so the parent splits its spare width by
     * ratio; for example, 30 of 100 gives 0.3. The total must be nonzero for a finite weight.
     */
    fun setFillContainerWeight(value: Float, total: Float, color: Int) {

        val layoutParams = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, value / total)
        fillValueContainer.layoutParams = layoutParams
        fillValueContainer.setBackgroundColor(color)
    }

    /**
     * Passing the remainder, such as 70 of 100 for a weight of 0.7, makes the two segment weights
     * sum to 1.
     */
    fun setEmptyContainerWeight(value: Float, total: Float, color: Int) {

        val layoutParams = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, value / total)
        emptyValueContainer.layoutParams = layoutParams
        emptyValueContainer.setBackgroundColor(color)
    }

    /**
     * Call this only once, because adding the same row again fails while it already has a parent.
     */
    fun populate() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        this.addView(teamStatRow)
        this.invalidate()
    }

}
