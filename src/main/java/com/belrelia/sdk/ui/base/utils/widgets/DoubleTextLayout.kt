/*
 * Linear layout holding two text views, primary then secondary, whose text, style, color, size,
 * gravity and spacing come from XML attributes. Both children are built in the constructor, added
 * in that order and hidden when their text is blank. Later, the primaryText and secondaryText
 * properties keep that rule by showing a view only while its text is non-blank. Enabling or
 * disabling the layout is passed down to both views.
 */
package com.belrelia.sdk.ui.base.utils.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.belrelia.sdk.ui.base.R
import com.belrelia.sdk.ui.base.utils.ext.getColorStateListCompat
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone

internal class DoubleTextLayout : LinearLayout {

    val primaryTextView: AppCompatTextView
    val secondaryTextView: AppCompatTextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.DoubleTextLayout,
            defStyleAttr,
            0
        )

        // Each view is themed by wrapping the context with its own style resource, or with 0 when
        // the attribute is missing.
        primaryTextView = AppCompatTextView(
            ContextThemeWrapper(context, a.getResourceId(R.styleable.DoubleTextLayout_axsUIPrimaryTextStyle, 0))
        ).also {
            it.text = a.getString(R.styleable.DoubleTextLayout_axsUIPrimaryText)
            // The color is applied only when the attribute yields a color list; otherwise the
            // color from the style stays.
            a.getColorStateListCompat(
                context,
                R.styleable.DoubleTextLayout_axsUIPrimaryTextColor
            )?.run { it.setTextColor(this) }
            // -1 marks a missing size, so only a positive pixel size overrides the size from the
            // style.
            val sizePixel = a.getDimensionPixelSize(R.styleable.DoubleTextLayout_axsUIPrimaryTextSize, -1)
            if (sizePixel > 0) {
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePixel.toFloat())
            }
        }
        secondaryTextView = AppCompatTextView(
            ContextThemeWrapper(context, a.getResourceId(R.styleable.DoubleTextLayout_axsUISecondaryTextStyle, 0))
        ).also {
            it.text = a.getString(R.styleable.DoubleTextLayout_axsUISecondaryText)
            a.getColorStateListCompat(
                context,
                R.styleable.DoubleTextLayout_axsUISecondaryTextColor
            )?.run { it.setTextColor(this) }
            val sizePixel = a.getDimensionPixelSize(R.styleable.DoubleTextLayout_axsUISecondaryTextSize, -1)
            if (sizePixel > 0) {
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePixel.toFloat())
            }
        }
        // The same android:gravity value is also given to both text views to align their text;
        // NO_GRAVITY leaves their styled gravity untouched.
        val textGravity = a.getInteger(R.styleable.DoubleTextLayout_android_gravity, Gravity.NO_GRAVITY)
        if (textGravity != Gravity.NO_GRAVITY) {
            primaryTextView.gravity = textGravity
            secondaryTextView.gravity = textGravity
        }
        addView(primaryTextView)
        addView(secondaryTextView)
        // Blank checks run after addView, so hidden views stay in the layout and the text setters
        // can show them again later.
        if (primaryTextView.text.isBlank()) {
            primaryTextView.makeGone()
        }
        if (secondaryTextView.text.isBlank()) {
            secondaryTextView.makeGone()
        }
        val textMargin = a.getDimensionPixelSize(R.styleable.DoubleTextLayout_axsUITextMargin, 0)
        // The cast holds because addView has just given the view default LinearLayout params,
        // which carry margins.
        val params = secondaryTextView.layoutParams as ViewGroup.MarginLayoutParams
        // The LinearLayout constructor has already read orientation from XML, so the margin goes
        // above the second view when stacked and to its left when side by side; a later
        // orientation change does not move it.
        if (orientation == VERTICAL) {
            params.topMargin = textMargin
        } else {
            params.leftMargin = textMargin
        }
        a.recycle()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        primaryTextView.isEnabled = enabled
        secondaryTextView.isEnabled = enabled
    }

    /**
     * Setting blank or null text hides the view, and any other text shows it.
     */
    var primaryText: CharSequence?
        get() = primaryTextView.text
        set(value) {
            primaryTextView.text = value
            primaryTextView.makeVisibleOrGone(!value.isNullOrBlank())
        }

    var secondaryText: CharSequence?
        get() = secondaryTextView.text
        set(value) {
            secondaryTextView.text = value
            secondaryTextView.makeVisibleOrGone(!value.isNullOrBlank())
        }


}
