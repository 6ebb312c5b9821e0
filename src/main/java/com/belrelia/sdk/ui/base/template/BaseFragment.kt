package com.belrelia.sdk.ui.base.template

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.belrelia.sdk.ui.base.utils.navController

/**
 * A screen of the SDK's navigation graphs: it inflates the layout its configuration names and hands
 * the configuration (toolbar, bottom bar, title, home icon) to the host BaseActivity.
 */
open class BaseFragment : Fragment() {

    /** The configuration as the screens' config values (help and explanation pages) name it. */
    class FragmentConfig : FragmentConfiguration()

    val fragmentConfiguration = FragmentConfig()

    fun configureFragment(block: FragmentConfig.() -> Unit) {
        fragmentConfiguration.block()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        // A screen without a layout (one that only forwards) still gets a view, so that
        // onViewCreated runs.
        fragmentConfiguration.layout.takeIf { it != 0 }?.let { inflater.inflate(it, container, false) }
            ?: FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? BaseActivity)?.applyConfiguration(fragmentConfiguration)
    }

    fun <T : View> findView(id: Int): T = requireView().findViewById(id)

    /** Hands the configuration, changed after the view was created, to the host again. */
    fun invalidateFragmentConfig() {
        (activity as? BaseActivity)?.applyConfiguration(fragmentConfiguration)
    }

    /** Shows a title that is not a resource (a web page's) in the host's toolbar. */
    fun setTitleText(title: String?) {
        (activity as? BaseActivity)?.getToolbar()?.title = title
    }

    /** Asks for the permissions; the answer comes to onRequestPermissionsResult(requestCode, granted). */
    fun requestPermissions(requestCode: Int, vararg permissions: String) {
        requestPermissions(arrayOf(*permissions), requestCode)
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
    }

    /** Whether all the permissions asked for with requestCode were granted. */
    open fun onRequestPermissionsResult(requestCode: Int, permissionsGranted: Boolean) {}

    /** True when the screen handled the back press itself. */
    open fun onBackPressed(): Boolean = false

    /** The toolbar's home button; by default goes up. */
    open fun onHomePressed(): Boolean {
        navigateUp()
        return true
    }

    open fun navigateUp() {
        navController.navigateUp()
    }
}
