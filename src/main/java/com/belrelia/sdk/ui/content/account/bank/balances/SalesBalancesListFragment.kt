/*
 * Lists a sales balance per account region and lets the user open one. The view model's balances
 * state drives everything: each emission refills the adapter, and a row shows a shimmer while its
 * balance is still loading. A finished load with any missing balance shows a warning banner whose
 * button hides it and calls reload. Tapping a row navigates to the single-balance screen with that
 * row's user.
 */
package com.belrelia.sdk.ui.content.account.bank.balances

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrelia.sdk.core.managers.locale.LocalesRepository.RegionData
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.adapters.SimpleRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.getRegion
import com.belrelia.sdk.ui.base.utils.widgets.ShimmerView
import com.belrelia.sdk.ui.content.account.Account
import com.belrelia.sdk.ui.content.account.bank.SalesBalanceViewModel
import com.belrelia.sdk.ui.content.account.bank.template.BankAccountBaseFragment
import com.belrelia.sdk.ui.template.AXSBanner

class SalesBalancesListFragment : BankAccountBaseFragment() {
    /**
     * Created lazily on first use, so the view model is only looked up once the fragment is in
     * use, not at construction.
     */
    private val model: SalesBalancesListViewModel by lazy {
        getViewModel(SalesBalancesListViewModel::class, null)
    }

    init {
        // Runs at construction, so this setup is in place before any view is inflated.
        configureFragment {
            layout = R.layout.axs_account_bank_sales_balances_list_fragment

            title = R.string.axs_sales_balances_list_title

            homeIcon = R.drawable.axs_ic_toolbar_back

            botBarVisible = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts empty; rows only appear once the balances observer delivers data.
        val adapter = SimpleRecyclerViewAdapter<Account.SalesBalance>(emptyList(), null, {
            BalanceViewHolder(it)
        })

        val balancesList = requireView().findViewById<RecyclerView>(R.id.axsSalesBalancesList)

        balancesList.adapter = adapter

        // The list is vertical, with a divider drawn between rows.
        requireView().findViewById<RecyclerView>(R.id.axsSalesBalancesList).run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        // The banner is set up here but stays hidden until the observer shows it.
        requireView().findViewById<AXSBanner>(R.id.axsSalesBalancesBanner).run {
            message(AXSBanner.Type.Warning, getString(R.string.axs_app_unknown_error_action_retry))
                .button(R.string.axs_app_error_reload) {
                    // The banner is hidden before reloading, so the observer can show it again if
                    // the reload also leaves a balance missing.
                    requireView().findViewById<AXSBanner>(R.id.axsSalesBalancesBanner).hide()

                    model.reload()
                }
        }

        // Every state replaces the whole list and redraws all rows, so each row's shimmer is
        // recomputed against the new loading flag.
        observe(model.balances, this) { state ->
            adapter.setData(state.data)

            adapter.notifyDataSetChanged()

            // Offer a reload when any balance failed to load
            if (!state.isLoading && state.data.any { it.balance == null }) {
                requireView().findViewById<AXSBanner>(R.id.axsSalesBalancesBanner).show()
            }
        }
    }

    /**
     * An inner class, so rows can read the fragment's model and strings and navigate from the
     * fragment.
     */
    inner class BalanceViewHolder(parent: ViewGroup) : SimpleViewHolder<Account.SalesBalance>(R.layout.axs_account_bank_sales_balances_list_item, parent) {
        init {
            containerView.findViewById<LinearLayout>(R.id.axsListItemSaleBalancesRoot).run {
                setOnClickListener {
                    // The listener is set once per holder but reads itemData at click time, so a
                    // recycled row opens the item it currently shows; with no bound item, the tap
                    // does nothing.
                    itemData?.let { salesBalance ->
                        getNavController(this@SalesBalancesListFragment).navigate(
                            R.id.action_axs_sales_balances_list_to_sales_balance,
                            SalesBalanceViewModel(salesBalance.user)
                        )
                    }
                }
            }
        }

        override fun bind(item: Account.SalesBalance) {
            containerView.findViewById<ShimmerView>(R.id.axsListItemSaleBalancesShimmer).run {
                // A shimmer appears only for a missing balance during loading. For example, if the
                // balance is null and loading has finished, there is no shimmer, the amount is
                // blank, and the banner appears.
                setEffectEnabled(item.balance == null && model.balances.isLoading)
            }

            containerView.findViewById<TextView>(R.id.axsListItemSaleBalancesTitle).run {
                // UK, US and Vegas get localized labels; any other region shows its enum name.
                text = when(item.user.getRegion()) {
                    RegionData.UK -> getString(R.string.axs_shared_account_sales_balance_account_uk_label)
                    RegionData.US -> getString(R.string.axs_shared_account_sales_balance_account_us_label)
                    RegionData.VEGAS -> getString(R.string.axs_shared_account_sales_balance_account_vegas_label)
                    else -> item.user.getRegion().name
                }
            }

            // A null balance clears the amount text, since the row view may be recycled
            // from another item.
            containerView.findViewById<TextView>(R.id.axsListItemSaleBalancesAmount).run {
                // The amount uses the row user's own region currency format, so rows for different
                // regions can format differently.
                text = item.balance?.let { item.user.getRegion().currencyFormat.format(it) } ?: ""
            }
        }
    }
}
