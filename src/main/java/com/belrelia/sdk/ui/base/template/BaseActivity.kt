/*
 * Leaves the views to each subclass through the abstract getters and applies a screen's
 * FragmentConfiguration to them. The current screen is the navigation host's primary fragment.
 * applyConfiguration ends by rebuilding the menu, so onCreateOptionsMenu then inflates that
 * screen's menu. Home, menu and back presses go to that screen first and reach the activity's
 * default only when it declines them or is not a BaseFragment.
 */
package com.belrelia.sdk.ui.base.template

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment

/**
 * Hosts the SDK's screens: a toolbar with the menu and an optional bottom bar that each screen's
 * configuration shows or hides, and back/home presses and menu taps handed to the current screen first.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getToolbar(): Toolbar
    abstract fun getToolbarGroup(): ViewGroup
    abstract fun getToolbarOverlay(): FrameLayout
    /**
     * Null when the layout has no bottom bar; botBarVisible is then ignored.
     */
    abstract fun getBottomBar(): View?
    abstract fun getToolbarSize(): Int
    abstract fun getBottomBarSize(): Int

    /** The screen shown by the navigation host, if it is one of the SDK's. */
    protected fun currentFragment(): BaseFragment? =
        supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull()
            ?.childFragmentManager?.primaryNavigationFragment as? BaseFragment

    fun applyConfiguration(config: FragmentConfiguration) {
        getToolbarGroup().visibility = if (config.toolbarVisible) View.VISIBLE else View.GONE
        getBottomBar()?.visibility = if (config.botBarVisible) View.VISIBLE else View.GONE
        val title = if (config.title != 0) getString(config.title) else null
        // Through the action bar once there is one: its window title (the app's name, handed to it
        // after the first screen shows) then no longer replaces the screen's.
        supportActionBar?.let { it.title = title } ?: run { getToolbar().title = title }
        // A home icon of 0 hides the up button; a nonzero one both shows the button and sets its
        // image.
        supportActionBar?.setDisplayHomeAsUpEnabled(config.homeIcon != 0)
        if (config.homeIcon != 0) supportActionBar?.setHomeAsUpIndicator(config.homeIcon)
        // A dimension resource id; 0 leaves the previous screen's elevation in place.
        if (config.toolbarElevation != 0) getToolbarGroup().elevation = resources.getDimension(config.toolbarElevation)
        // Set or cleared on every call, so leaving a secure screen lifts the flag again.
        if (config.secure) window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        invalidateOptionsMenu()
    }

    /** The menu that the current screen's configuration names (read when the menu is rebuilt). */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        currentFragment()?.fragmentConfiguration?.menu?.takeIf { it != 0 }?.let { menuInflater.inflate(it, menu) }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The default onHomePressed navigates up and returns true. super therefore only sees
            // home when there is no BaseFragment or when the screen returns false.
            currentFragment()?.let { if (it.onHomePressed()) return true }
        }
        if (currentFragment()?.onOptionsItemSelected(item) == true) return true
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (currentFragment()?.onBackPressed() == true) return
        super.onBackPressed()
    }
}
