/*
 * A MaterialButton whose corner radius comes from RemoteConfig in dp, plus a helper that sets the
 * enabled flag and the matching text color together.
 */
package com.rendarex.common.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import com.google.android.material.button.MaterialButton
import com.rendarex.common.R
import com.rendarex.common.di.AppComponentHolder
import com.rendarex.common.util.ViewHelper
import com.rendarex.data.shared.RemoteConfig
import javax.inject.Inject

open class ParameterizableButton : MaterialButton {

    @Inject
    lateinit var remoteConfig: RemoteConfig

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Must come first, because applyCornerRadius reads the lateinit remoteConfig that
        // injection fills.
        injectDependencies()
        applyCornerRadius()
    }

    private fun injectDependencies() {
        AppComponentHolder.getComponent().inject(this)
    }

    private fun applyCornerRadius() {
        val cornerRadiusValue = remoteConfig.getCornerRadius().toFloat()
        // Converts dp to pixels and truncates the result; for example, 6 dp at density 2.625 gives
        // 15.75, stored as 15.
        cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            cornerRadiusValue,
            resources.displayMetrics
        ).toInt()
    }

    fun setEnabledState(enabled: Boolean) {
        isEnabled = enabled
        // Disabled buttons get colorTextTransparent text, and enabled ones get white.
        ViewHelper.setTextColorRes(this, if (!enabled) R.color.colorTextTransparent else R.color.white)
    }

}
