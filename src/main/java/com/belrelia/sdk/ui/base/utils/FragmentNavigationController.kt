/*
 * Wraps the Navigation component's controller for one fragment. navigate throws when the fragment
 * has no activity, and it logs and drops the call when the current fragment destination belongs to
 * another class, which catches the same navigation being fired twice. An optional ViewModel is
 * stored in an activity-scoped ModelProviderViewModel before navigating. navigateUp pops to a
 * given destination or up one level, and can finish the host activity when nothing was popped.
 */
package com.belrelia.sdk.ui.base.utils

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.belrelia.sdk.core.utils.LogUtils

class FragmentNavigationController(private val fragment: Fragment) {

    private fun getRawController() = NavHostFragment.findNavController(this.fragment)

    fun has(destinationId: Int): Boolean = has(getRawController(), destinationId)

    fun navigate(
        @IdRes action: Int,
        model: ViewModel? = null,
        options: NavOptions? = null,
        extras: Navigator.Extras? = null
    ) {
        if (this.fragment.activity == null)
            throw RuntimeException("Navigation not allowed here (activity is null / fragment not attached)")

        getRawController().currentDestination?.let {
            if (it is FragmentNavigator.Destination && this.fragment::class.java.name != it.className) {
                LogUtils.wtf("Wrong destination:\n\tSupposed: ${this.fragment::class.java}\n\tActual:   ${it.className}\n\tCommon case: you perform same navigation 2 times")
                return
            }
        }

        model?.let {
            val activity = this.fragment.activity!!
            activity.getModelProvider().get(ModelProviderViewModel::class.java).setModel(model)
        }
        getRawController().navigate(action, null, options, extras)
    }

    /**
     * Pop navigation up
     * @param id pop until id even not inclusive. Pops until latest if zero.
     * @param inclusive turns on inclusive popping.
     * @param finishIfNoBack finish host activity if there is no more backstack.
     */
    fun navigateUp(
        id: Int = 0,
        inclusive: Boolean = false,
        finishIfNoBack: Boolean = true
    ): Boolean {
        // popBackStack returns false when the id is not on the back stack, and navigateUp returns
        // false at the root; either false triggers finish when finishIfNoBack is set.
        val result = if(id != 0) getRawController().popBackStack(id, inclusive) else getRawController().navigateUp()
        if(finishIfNoBack && !result) {
            fragment.activity?.finish()
        }
        return result
    }
}
