/*
 * A horizontal row container for a stats table; both constructors set horizontal orientation after
 * super, so rows inflated from XML end up horizontal whatever orientation the XML gives.
 */
package com.belravel.common.android.ui.tablet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** One row of a stats table; StatType says what its first column holds. */
public class StatsGroupStatRow extends LinearLayout {

    public enum StatType { NUMBER, NUMBER_POS, NAME, TEAM }

    public StatsGroupStatRow(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public StatsGroupStatRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
