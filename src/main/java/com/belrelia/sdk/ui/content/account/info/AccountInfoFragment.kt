/*
 * Shows and edits the signed-in user's account details, with AccountInfoViewModel as the source of
 * state. At construction the fragment hands toolbar, menu and layout settings to its base class.
 * In onViewCreated it observes the view model's account, Facebook state, form-modified flag and
 * save state and mirrors each into the views, while clicks call back into the view model or
 * navigate. Signing out from the menu clears view-model and activity-level work before returning
 * to the account screen.
 */
package com.belrelia.sdk.ui.content.account.info

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.lazyActivityViewModel
import com.belrelia.sdk.ui.base.utils.lazyViewModel
import com.belrelia.sdk.ui.base.utils.navController
import com.belrelia.sdk.ui.base.utils.ext.bind
import com.belrelia.sdk.ui.base.utils.ext.enableLayoutTransition
import com.belrelia.sdk.ui.base.utils.ext.hideKeyboard
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.ext.setText
import com.belrelia.sdk.ui.base.utils.ext.toast
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.content.account.Account
import com.belrelia.sdk.ui.content.account.MyAccountViewModel
import com.belrelia.sdk.ui.content.account.info.password.create.CreatePasswordViewModel
import com.belrelia.sdk.ui.template.social.FacebookDialog
import kotlinx.android.synthetic.main.axs_account_info_fragment.*

internal class AccountInfoFragment : BaseFragment() {

    // Screen-scoped view model that owns the account, zip code, Facebook and save state used
    // throughout onViewCreated.
    private val model by lazyViewModel<AccountInfoViewModel>()
    // Activity-scoped, so it is shared with other fragments; here it is used only to cancel
    // pending work on sign-out.
    private val appModel by lazyActivityViewModel<AppViewModel>()

    // Settings are set in init so the base class has them before the view is created; the bottom
    // bar is hidden on this screen.
    init {
        configureFragment {
            title = R.string.axs_account_info_title
            homeIcon = R.drawable.axs_ic_toolbar_back
            menu = R.menu.axs_menu_account_info
            layout = R.layout.axs_account_info_fragment
            botBarVisible = false
        }
    }

    // Hides the soft keyboard before the base class navigates up.
    override fun navigateUp() {
        view?.hideKeyboard()
        super.navigateUp()
    }

    // Sign-out runs logout, then cancelAll, then navigates with a new MyAccountViewModel already
    // carrying LoggedOut so the destination can react; it returns true to mark the item handled,
    // and other items go to the base class.
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.axs_menu_account_info_sign_out -> {
            model.logout()
            appModel.cancelAll()
            navController.navigate(
                action = R.id.action_axs_global_back_to_my_account,
                model = MyAccountViewModel().apply { notify(Account.Notification.LoggedOut) }
            )
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // CHANGING animates the group's size when a child changes visibility, such as the save
        // error switching between visible and gone.
        axsAccountContentGroup.enableLayoutTransition(LayoutTransition.CHANGING)
        // Touching outside the inputs dismisses the keyboard
        axsAccountContentGroup.setOnTouchListener { _, _ ->
            activity?.hideKeyboard().so(false)
        }

        // A null account means there is no user to show, so the screen navigates back instead of
        // filling the fields.
        model.userAccount.observe(this) {
            if (it == null) {
                navController.navigate(R.id.action_axs_global_back_to_my_account)
                return@observe
            }
            axsAccountInfoFirstName.setText(it.firstName)
            axsAccountInfoLastName.setText(it.lastName)
            axsAccountInfoEmail.setText(it.email)
        }

        // The lambda supplies the error text used when zip code validation fails.
        model.zipCode.bind(this, axsAccountInfoZipCode) {
            getString(R.string.axs_shared_account_add_field_validation_error_zip_code)
        }

        axsAccountInfoChangePassword.setOnClickListener {
            navController.navigate(R.id.action_axs_account_info_to_change_password)
        }

        axsAccountInfoFacebookBtn.setOnClickListener {
            when (model.fbState.value) {
                // Taps are ignored while the state is unknown or a request is running.
                null, AccountInfoViewModel.FBState.Processing -> {
                }
                AccountInfoViewModel.FBState.Connected -> {
                    // This relies on userAccount holding a value whenever the Facebook state is
                    // Connected.
                    if (model.userAccount.value!!.isNative)
                        model.disconnectFacebook()
                    else
                        // Non-native accounts create a password first, then Facebook is disconnected
                        navController.navigate(
                            action = R.id.action_axs_account_info_to_create_password,
                            model = CreatePasswordViewModel(model::disconnectFacebook)
                        )
                }
                AccountInfoViewModel.FBState.Disconnected -> {
                    // A non-null dialog result supplies the user id to connect; a null result
                    // shows a retry toast instead.
                    FacebookDialog().show(childFragmentManager) { _, data ->
                        if (data != null) {
                            model.connectFacebook(data.userId)
                        } else {
                            activity.toast(R.string.axs_app_unknown_error_action_retry)
                        }
                    }
                }
            }
        }

        // A null state gets the connect label and an enabled button, because only Connected and
        // Processing are checked.
        model.fbState.observe(this) {
            axsAccountInfoFacebookBtn.setText(
                if (it == AccountInfoViewModel.FBState.Connected) {
                    R.string.axs_account_info_disconnect_fb
                } else {
                    R.string.axs_account_info_connect_fb
                }
            )
            axsAccountInfoFacebookProgress.makeVisibleOrGone(it == AccountInfoViewModel.FBState.Processing)
            axsAccountInfoFacebookBtn.isEnabled = (it != AccountInfoViewModel.FBState.Processing)
        }

        // Save stays disabled until the form differs from the loaded values.
        model.inputForm.modified.observe(this) {
            axsAccountInfoSaveBtn.isEnabled = it
        }

        // While loading, the progress indicator takes the button's place; the button is made
        // invisible rather than gone, so it keeps its space. The error appears only after loading
        // ends with a false result.
        model.saveState.observeLater(this) {
            axsAccountInfoSaveProgress.makeVisibleOrInvisible(it.isLoading)
            axsAccountInfoSaveBtn.makeVisibleOrInvisible(!it.isLoading)
            axsAccountInfoSaveError.makeVisibleOrGone(!it.isLoading && !it.data)
        }
        axsAccountInfoSaveBtn.setOnClickListener {
            axsAccountInfoZipCode.clearFocus()
            model.save()
        }
    }
}
