/*
 * Check box with three states: checked, unchecked and intermediate. The private state changes only
 * through setChecked(), setIntermediate() and setUnchecked(). Each change refreshes the drawable
 * state, which adds the intermediate state attribute when it applies, so drawables can show it.
 */
package com.belrelia.sdk.ui.base.utils.widgets

import android.content.Context
import android.util.AttributeSet
import com.belrelia.sdk.ui.base.R

internal class ExtCheckBox : FixedCheckBox {

    enum class State {
        Checked, Unchecked, Intermediate
    }

    companion object {
        private val STATE_INTERMEDIATE = intArrayOf(R.attr.state_axs_ui_intermediate)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var state: State = State.Unchecked
        set(value) {
            field = value
            refreshDrawableState()
        }

    /**
     * Left empty so clicks never change the state.
     */
    override fun toggle() {
    }

    /**
     * Intermediate counts as checked, so the usual checked drawable state stays on beside the
     * intermediate one.
     */
    override fun isChecked(): Boolean {
        return state === State.Checked || state === State.Intermediate
    }

    fun isIntermediate(): Boolean {
        return state === State.Intermediate
    }

    fun isUnchecked(): Boolean {
        return state === State.Unchecked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved for the intermediate attribute merged below.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isIntermediate()) {
            mergeDrawableStates(drawableState, STATE_INTERMEDIATE)
        }
        return drawableState
    }

    fun setChecked() {
        state = State.Checked
    }

    fun setIntermediate() {
        state = State.Intermediate
    }

    fun setUnchecked() {
        state = State.Unchecked
    }

}
