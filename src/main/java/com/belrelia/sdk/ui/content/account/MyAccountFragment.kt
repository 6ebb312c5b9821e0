/*
 * Drives the account screen, switching between signed-out and signed-in layouts and showing
 * profile details and a sales balance entry, all taken from MyAccountViewModel. onResume asks the
 * model to invalidate its auth state, and onPause clears its notification. onViewCreated sets up
 * the static click handlers, then registers two observers. The notificationData observer drives
 * the banner, and the data observer sets header visibility, enabled states and the balance row.
 * The balance click handler is set inside the data observer, so each emission replaces it.
 */
package com.belrelia.sdk.ui.content.account

import android.animation.LayoutTransition
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.ext.enableLayoutTransition
import com.belrelia.sdk.ui.base.utils.ext.getRegion
import com.belrelia.sdk.ui.base.utils.ext.isAXSApp
import com.belrelia.sdk.ui.base.utils.ext.launchInBrowser
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.widgets.ShimmerView
import com.belrelia.sdk.ui.content.account.bank.SalesBalanceViewModel
import com.belrelia.sdk.ui.content.account.bank.balances.SalesBalancesListViewModel
import com.belrelia.sdk.ui.content.account.customize.CustomizeViewModel
import com.belrelia.sdk.ui.content.auth.AuthViewModel
import com.belrelia.sdk.ui.template.AXSBanner

/**
 * Views are not cached: every handler and observer looks them up again through requireView(),
 * which throws if the fragment has no view at that moment.
 */
internal class MyAccountFragment : BaseFragment(){

    /**
     * Lazy, so getViewModel runs on first use, which is onViewCreated, rather than at
     * construction.
     */
    private val model by lazy { getViewModel(this, MyAccountViewModel::class) }

    init {
        // Given in init, so the layout and toolbar choice are already recorded when BaseFragment's
        // lifecycle callbacks run.
        configureFragment {
            setToolbarVisible(false)
            setLayout(R.layout.axs_account_my_account_fragment)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, for instance after the auth screen opened by the
        // sign-in or sign-up buttons is closed.
        model.invalidateAuthState()
    }

    override fun onPause() {
        super.onPause()
        model.clearNotification()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // CHANGING animates size and position changes inside the group, as happens when the data
        // observer shows or hides headers and the balance row.
        requireView().findViewById<LinearLayout>(R.id.axsMyAccountContentGroupRoot)
            .enableLayoutTransition(LayoutTransition.CHANGING)

        // Inside the AXS app the label depends on customization support, elsewhere on the special theme
        val customize = if (context?.isAXSApp() == true) {
            model.isCustomizationSupported
        } else {
            !model.isSpecialThemeCustomized
        }

        // Inside the AXS app with customization supported, this shows axs_my_account_customize.
        // Outside it, a customized special theme makes customize false, which shows
        // axs_my_account_view_id.
        requireView().findViewById<TextView>(R.id.axsMyAccountCustomizeLabel).text = getString(
            if (customize)
                R.string.axs_my_account_customize
            else
                R.string.axs_my_account_view_id
        )

        // The data observer disables this entry and Order History while signed out, and a disabled
        // view does not deliver clicks to this listener.
        requireView().findViewById<TextView>(R.id.axsMyAccountInfo).setOnClickListener {
            getNavController(this).navigate(R.id.action_axs_my_account_to_account_info)
        }

        requireView().findViewById<TextView>(R.id.axsMyAccountOrderHistory).setOnClickListener {
            getNavController(this).navigate(R.id.action_axs_my_account_to_order_history)
        }

        requireView().findViewById<TextView>(R.id.axsMyAccountSupport).setOnClickListener {
            // If the fragment is detached, context is null and nothing opens. The help URL is read
            // fresh on each tap.
            context?.run { launchInBrowser(Uri.parse(model.getHelpUrl())) }
        }

        requireView().findViewById<TextView>(R.id.axsMyAccountAbout).setOnClickListener {
            getNavController(this).navigate(R.id.action_axs_my_account_to_account_about)
        }

        requireView().findViewById<Button>(R.id.axsMyAccountSignInBtn).setOnClickListener {
            // Sign-in and sign-up share one destination. Only the Mode differs, and both pass the
            // model's current authState along.
            getNavController(this).navigate(
                R.id.action_axs_my_account_to_auth,
                AuthViewModel(AuthViewModel.Mode.SignIn, model.authState)
            )
        }

        requireView().findViewById<Button>(R.id.axsMyAccountSignUpBtn).setOnClickListener {
            getNavController(this).navigate(
                R.id.action_axs_my_account_to_auth,
                AuthViewModel(AuthViewModel.Mode.SignUp, model.authState)
            )
        }

        requireView().findViewById<LinearLayout>(R.id.axsMyAccountCustomize).setOnClickListener {
            // Before data with userData has arrived, a tap does nothing.
            model.data.data?.userData?.let {
                getNavController(this).navigate(
                    R.id.action_axs_my_account_to_customize,
                    CustomizeViewModel(it)
                )
            }
        }

        observe(model.notificationData, this) {
            // The banner is reset first, so a button or click handler from an earlier notification
            // does not carry into the next one.
            requireView().findViewById<AXSBanner>(R.id.axsMyAccountBanner).reset()
            when (it) {
                Account.Notification.LoggedOut -> {
                    // onClick(null) removes any tap handler, and autoHide lets the info message go
                    // away on its own.
                    requireView().findViewById<AXSBanner>(R.id.axsMyAccountBanner)
                        .message(AXSBanner.Type.Info, R.string.axs_my_account_sing_out_info_text)
                        .autoHide()
                        .onClick(null)
                        .show()
                }
                Account.Notification.LoadBalancesError -> {
                    // The Refresh button asks the model to reload the balance. Tapping elsewhere
                    // on the banner calls hide() on the handler's argument.
                    requireView().findViewById<AXSBanner>(R.id.axsMyAccountBanner)
                        .button(R.string.axs_my_account_balance_warning_refresh) {
                            model.reloadBalance()
                        }
                        .message(AXSBanner.Type.Warning, R.string.axs_shared_account_balance_warning_text)
                        .onClick {
                            it.hide()
                        }
                        .show()
                }
                else -> requireView().findViewById<AXSBanner>(R.id.axsMyAccountBanner).hide()
            }
        }

        // While data is null, for example during a first load, the whole content group is gone.
        observe(model.data, this) { liveData ->

            requireView().findViewById<NestedScrollView>(R.id.axsMyAccountContentGroup)
                .makeVisibleOrGone(liveData.data != null)

            liveData.data?.let { data ->

                val userData = data.userData

                // hasFsUsers comes from the user's linkedUsers, while allowedFsUsers comes from
                // the model's filter. The two can differ.
                val hasFsUsers = (userData?.linkedUsers?.isNotEmpty() == true)
                val allowedFsUsers = model.getAllowedFSUsers().isNotEmpty()

                // Exactly one header is visible. Signed out shows the unauthorized header. Signed
                // in with at least one linked user shows the authorized header, and signed in with
                // none shows the NoFs header.
                requireView().findViewById<LinearLayout>(R.id.axsMyAccountUnauthorizedHeader)
                    .makeVisibleOrGone(!data.authorized)
                requireView().findViewById<ConstraintLayout>(R.id.axsMyAccountAuthorizedHeader)
                    .makeVisibleOrGone(data.authorized && hasFsUsers)
                requireView().findViewById<LinearLayout>(R.id.axsMyAccountNoFsAuthorizedHeader)
                    .makeVisibleOrGone(data.authorized && !hasFsUsers)

                requireView().findViewById<TextView>(R.id.axsMyAccountInfo).isEnabled = data.authorized
                requireView().findViewById<TextView>(R.id.axsMyAccountOrderHistory).isEnabled = data.authorized
                requireView().findViewById<LinearLayout>(R.id.axsMyAccountSalesBalance).makeVisibleOrGone(data.authorized)

                // When authorized but userData is null, the name, icon and email views keep
                // whatever they showed before.
                if (data.authorized && userData != null) {
                    requireView().findViewById<TextView>(R.id.axsMyAccountUserName).text = getString(
                        R.string.axs_my_account_user_name_format,
                        userData.firstName
                    )

                    // Both icons get the image because hasFsUsers, not this branch, picks which
                    // header is visible.
                    requireView().findViewById<ImageView>(R.id.axsMyAccountProfileIcon)
                        .setImageBitmap(userData.image)
                    requireView().findViewById<ImageView>(R.id.axsMyAccountNoFsProfileIcon)
                        .setImageBitmap(userData.image)

                    requireView().findViewById<TextView>(R.id.axsMyAccountNoFsProfileName).text = getString(
                        R.string.axs_my_account_user_name_format,
                        userData.firstName
                    )

                    requireView().findViewById<TextView>(R.id.axsMyAccountNoFsProfileEmail).text = userData.email

                    // The row is visible whenever authorized, but it is only enabled, with the
                    // balance shown, when the model reports allowed users.
                    requireView().findViewById<LinearLayout>(R.id.axsMyAccountSalesBalance).isEnabled = allowedFsUsers
                    requireView().findViewById<ShimmerView>(R.id.axsMyAccountBalanceRoot).makeVisibleOrGone(allowedFsUsers)

                    if (allowedFsUsers) {
                        // The shimmer effect runs only while the data is still loading.
                        requireView().findViewById<ShimmerView>(R.id.axsMyAccountBalanceRoot)
                            .setEffectEnabled(liveData.isLoading())

                        // Three linked users give the multiple-balance string with 3. One or zero
                        // users format balance in the user's region currency, and a null balance
                        // gives null.
                        val salesBalance = if (userData.linkedUsers.size > 1) {
                            getString(R.string.axs_my_account_multiple_sales_balance, userData.linkedUsers.size)
                        } else {
                            userData.balance?.let {
                                it.user.getRegion().currencyFormat.format(it.balance)
                            }
                        }
                        requireView().findViewById<TextView>(R.id.axsMyAccountSalesBalanceValue).text = salesBalance
                        // The value is hidden only when there is no text and nothing is loading.
                        requireView().findViewById<TextView>(R.id.axsMyAccountSalesBalanceValue).makeVisibleOrGone(
                            salesBalance != null || liveData.isLoading()
                        )

                        // The list is read at tap time from getFSUsers. One item opens that
                        // balance, two or more open the list, and an empty list does nothing.
                        requireView().findViewById<LinearLayout>(R.id.axsMyAccountSalesBalance).setOnClickListener {
                            val items = model.getFSUsers()
                            when {
                                items.size == 1 ->
                                    getNavController(this).navigate(
                                        R.id.action_axs_my_account_to_sales_balance,
                                        SalesBalanceViewModel(items[0])
                                    )

                                items.size > 1 ->
                                    getNavController(this).navigate(
                                        R.id.action_axs_my_account_to_sales_balances_list,
                                        SalesBalancesListViewModel(items)
                                    )
                            }
                        }
                    }
                }
            }
        }
    }
}
