/*
 * Hosts a navigation graph inside a layout with its own toolbar, as a base for SDK screens.
 * onCreate applies the stored special theme, sets the content view, and optionally seeds an
 * initial view model. It then attaches the graph id passed to the constructor and installs the
 * toolbar as the action bar. The toolbar, group, overlay and nav fragment lookups need those ids
 * in the layout, so a subclass overriding getContentViewRes must keep them.
 */
package com.belrelia.sdk.ui.integration

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.LayoutRes
import androidx.annotation.NavigationRes
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.Services
import com.belrelia.sdk.ui.base.template.BaseActivity
import com.belrelia.sdk.ui.base.utils.setInitialModel
import com.belrelia.sdk.ui.base.utils.ext.applyTheme
import com.belrelia.sdk.ui.base.utils.ext.getThemePixelSize
import com.belrelia.sdk.ui.data.uiPreferences

/**
 * Android creates activities through a no-argument constructor, so a subclass has to pass its
 * graph id from one.
 */
open class AXSIntegrationActivity(
        @NavigationRes val navGraphId: Int
) : BaseActivity() {

    override fun getToolbar() : Toolbar = findViewById(R.id.axsIntegrationToolbar)

    override fun getToolbarGroup() : ViewGroup = findViewById<FrameLayout>(R.id.axsIntegrationToolbarGroup)

    override fun getToolbarOverlay() : FrameLayout = findViewById(R.id.axsIntegrationToolbarOverlay)

    /**
     * There is no bottom bar here, which is why getBottomBarSize reports 0.
     */
    override fun getBottomBar(): View? = null

    override fun getToolbarSize() = getThemePixelSize(R.attr.actionBarSize)

    override fun getBottomBarSize() = 0

    protected fun findNavController(): NavController = Navigation.findNavController(this, R.id.axsIntegrationNavFragment)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is applied before setContentView so the inflated views resolve its attributes.
        applyTheme(this, Services.uiPreferences.currentSpecialTheme.id)

        setContentView(getContentViewRes())

        getInitialViewModel()?.let { setInitialModel(it) }

        // The nav host fragment exists only after setContentView, so the graph can be attached
        // only at this point.
        findNavController().setGraph(navGraphId)
        setSupportActionBar(findViewById(R.id.axsIntegrationToolbar))
    }

    protected open fun getInitialViewModel(): ViewModel? = null

    @LayoutRes
    protected open fun getContentViewRes(): Int = R.layout.axs_integration_activity
}
