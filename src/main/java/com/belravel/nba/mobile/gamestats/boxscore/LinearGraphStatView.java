/*
 * Draws one compared statistic as a centred text row over a two-coloured bar. setValue stores the
 * stat and type and calls populate, which writes the row and invalidates. onDraw then splits the
 * bar at homeShare, home on the left and away on the right. Bottom padding reserved in the
 * constructor gives the bar room below the text. setColors and enableRoundedCorners only store
 * settings; they take effect on the next populate or draw.
 */
package com.belravel.nba.mobile.gamestats.boxscore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;

/**
 * One compared statistic drawn as a label row ("home  name  away") over a bar split between the
 * two sides in proportion to their values. The LFP layout keeps the two values apart at the bar's
 * ends; the flex layout can hide the label text.
 */
public class LinearGraphStatView extends LinearLayout {

    /**
     * In this code only BOX_SCORE_FLEX changes anything, by letting the stat's name be hidden; the
     * other two draw alike.
     */
    public enum Type {
        BOX_SCORE_LFP, BOX_SCORE_FLEX, BOX_SCORE_E14
    }

    private static final int BAR_HEIGHT_DP = 6;

    private final TextView label;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private BoxScoreStat stat;
    private Type type = Type.BOX_SCORE_LFP;
    private int homeTextColor, awayTextColor, homeBarColor, awayBarColor;
    private int labelColor;
    private boolean showLabel = true;
    private boolean roundedCorners;

    public LinearGraphStatView(Context context) {
        this(context, null);
    }

    public LinearGraphStatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The bottom padding is twice the bar height, leaving a band below the label with the bar
        // in its middle.
        int barSpace = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BAR_HEIGHT_DP * 2, getResources().getDisplayMetrics()));
        setPadding(0, 0, 0, barSpace);
    }

    public void enableRoundedCorners() {
        roundedCorners = true;
    }

    /**
     * Does not redraw. Call it before setValue, or call populate afterwards, so the new colours
     * are used.
     */
    public void setColors(int homeTextColor, int awayTextColor, int homeBarColor, int awayBarColor) {
        this.homeTextColor = homeTextColor;
        this.awayTextColor = awayTextColor;
        this.homeBarColor = homeBarColor;
        this.awayBarColor = awayBarColor;
    }

    public void setValue(BoxScoreStat stat, Type type) {
        this.stat = stat;
        this.type = type;
        populate();
    }

    public void setValue(BoxScoreStat stat, Type type, int labelColor, boolean showLabel) {
        this.labelColor = labelColor;
        this.showLabel = showLabel;
        setValue(stat, type);
    }

    /** Writes the label row for the current stat and asks for the bar to be drawn again. */
    public void populate() {
        if (stat == null) {
            return;
        }
        // The name is blanked only for the flex type with showLabel false; the two values still
        // show.
        String name = (type == Type.BOX_SCORE_FLEX && !showLabel) ? "" : stat.name;
        label.setText(stat.home + "   " + name + "   " + stat.away);
        // A labelColor of 0 counts as unset and falls back to homeTextColor.
        label.setTextColor(labelColor != 0 ? labelColor : homeTextColor);
        invalidate();
    }

    /** The home side's share of the bar, 0.5 when neither side has a value. */
    public float homeShare() {
        float home = parse(stat == null ? null : stat.homeValue);
        float away = parse(stat == null ? null : stat.awayValue);
        // Values are parsed after dropping "%". For example, "60%" and "40%" give 60 / 100 = 0.6.
        // A sum of zero or less, including when both values are unparsable, gives an even 0.5.
        return home + away <= 0 ? 0.5f : home / (home + away);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stat == null) {
            return;
        }
        float barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BAR_HEIGHT_DP, getResources().getDisplayMetrics());
        // Places the bar in the middle of the padding band. At 2 px per dp the bar is 12 px and
        // the padding 24 px, so for height H the bar runs from H-18 to H-6, leaving 6 px on each
        // side.
        float top = getHeight() - getPaddingBottom() + barHeight / 2;
        // The home part ends at this x. For example, width 300 and share 0.6 split the bar at 180.
        float split = getWidth() * homeShare();
        // A radius of half the bar height gives fully round ends; 0 gives square ones.
        float radius = roundedCorners ? barHeight / 2 : 0;

        paint.setColor(homeBarColor);
        rect.set(0, top, split, top + barHeight);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(awayBarColor);
        rect.set(split, top, getWidth(), top + barHeight);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    private static float parse(String value) {
        try {
            // Removes "%" and spaces so values like "45.5 %" parse. Null or unparsable text counts
            // as 0.
            return value == null ? 0f : Float.parseFloat(value.replace("%", "").trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
