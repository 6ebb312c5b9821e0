/*
 * A MaterialCardView that takes its corner radius in dp from RemoteConfig, injected as each
 * instance is constructed.
 */
package com.rendarex.common.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import com.google.android.material.card.MaterialCardView
import com.rendarex.common.di.AppComponentHolder
import com.rendarex.data.shared.RemoteConfig
import javax.inject.Inject

class ParameterizableCardView : MaterialCardView {

    @Inject
    lateinit var remoteConfig: RemoteConfig

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Injection has to come before applyCornerRadius, which reads the lateinit remoteConfig.
        injectDependencies()
        applyCornerRadius()
    }

    private fun injectDependencies() {
        AppComponentHolder.getComponent().inject(this)
    }

    private fun applyCornerRadius() {
        // Kept as a float pixel value, so 6 dp at density 2.625 stays 15.75, unlike the integer
        // radius of ParameterizableButton.
        radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            remoteConfig.getCornerRadius().toFloat(),
            resources.displayMetrics
        )
    }

}
