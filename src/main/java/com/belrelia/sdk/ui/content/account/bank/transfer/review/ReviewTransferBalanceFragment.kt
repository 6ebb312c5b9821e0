/*
 * Shows a review screen for moving an account balance to a bank account and starts that transfer
 * from its button. The screen fills the amount, remaining balance and destination from the view
 * model once, when the view is created. The view model's loader then drives the screen: while
 * loading, the progress bar replaces the button. When loading ends with Success, it navigates back
 * to the sales balance screen. When it ends with Error, the error text appears.
 */
package com.belrelia.sdk.ui.content.account.bank.transfer.review

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.lazyViewModel
import com.belrelia.sdk.ui.base.utils.navController
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.ext.region
import com.belrelia.sdk.ui.base.utils.widgets.DoubleTextLayout
import com.belrelia.sdk.ui.content.account.Account
import com.belrelia.sdk.ui.content.account.bank.template.BankAccountBaseFragment

class ReviewTransferBalanceFragment : BankAccountBaseFragment() {

    /**
     * These settings are made at construction, so layout, title, back icon and hidden bottom bar
     * are set before onViewCreated runs.
     */
    init {
        configureFragment {
            setLayout(R.layout.axs_account_bank_review_transfer_balance_fragment)
            setTitle(R.string.axs_review_transfer_balance_title)
            setHomeIcon(R.drawable.axs_ic_toolbar_back)
            setBotBarVisible(false)
        }
    }

    private val model by lazyViewModel<ReviewTransferBalanceViewModel>()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.axsReviewTransferBalanceTransferBtn).setOnClickListener { model.transfer() }

        model.loader.observeLater(this) {
            // The button and progress bar trade places while loading. The error text stays hidden
            // during loading and appears only when the finished result is an Error.
            requireView().findViewById<Button>(R.id.axsReviewTransferBalanceTransferBtn).makeVisibleOrInvisible(!it.isLoading)
            requireView().findViewById<ProgressBar>(R.id.axsReviewTransferBalanceProgress).makeVisibleOrInvisible(it.isLoading)
            requireView().findViewById<TextView>(R.id.axsReviewTransferBalanceError).makeVisibleOrGone(!it.isLoading && it.data is Account.SimpleResponse.Error)

            // The loader starts with null data, so before any transfer has finished neither branch
            // matches and nothing navigates or changes text.
            if (!it.isLoading) {
                if (it.data is Account.SimpleResponse.Success) {
                    navController.navigate(R.id.action_axs_review_transfer_balance_back_to_sales_balance)
                } else if (it.data is Account.SimpleResponse.Error) {
                    // An Error whose message is null shows the generic retry string instead.
                    requireView().findViewById<TextView>(R.id.axsReviewTransferBalanceError).let { tv ->
                        tv.text = it.data.message
                                ?: getString(R.string.axs_app_unknown_error_action_retry)
                    }
                }
            }
        }

        // Both amounts go through the user's regional currency formatter, while the destination
        // uses the bank account's own format().
        model.user.region.currencyFormat.let { currencyFormatter ->
            requireView().findViewById<DoubleTextLayout>(R.id.axsReviewTransferBalanceAmount).secondaryText = currencyFormatter.format(model.amount)
            requireView().findViewById<DoubleTextLayout>(R.id.axsReviewTransferBalanceRemainingBalance).secondaryText = currencyFormatter.format(model.remainingBalance)
            requireView().findViewById<DoubleTextLayout>(R.id.axsReviewTransferBalanceDestination).secondaryText = model.account.format()
        }

    }
}
