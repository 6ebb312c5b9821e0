/*
 * Runs the about screen: it shows the app's version name, opens a web page for each link row, and
 * switches between the progress, error and content views as the view model's legal data loads. The
 * about link uses a URL fixed when the view model is made. The terms, privacy and opt-out rows
 * read their URLs from the loaded legal data.
 */
package com.belrelia.sdk.ui.content.account.about

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.widgets.DoubleTextLayout
import com.belrelia.sdk.ui.content.other.WebPageViewModel

class AccountAboutFragment : BaseFragment() {

    private val model by lazy { getViewModel<AccountAboutViewModel>() }

    init {
        // Set in init, so the settings are in place before any lifecycle callback runs.
        configureFragment {
            layout = R.layout.axs_account_about_fragment
            title  = R.string.axs_account_about_title
            homeIcon = R.drawable.axs_ic_toolbar_back

            botBarVisible = false
        }
    }

    //region Web Page
    private fun openWebPage(url: String, titleRes: Int) {
        // Sends the URL, the resolved title and a true flag to the web page destination.
        getNavController().navigate(
            R.id.action_axs_account_about_to_web_page,
            WebPageViewModel(url, getString(titleRes), true)
        )
    }
    //endregion


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            requireView().findViewById<DoubleTextLayout>(R.id.axsAccountAboutBuildVersion)
                .apply {
                    // Flags 0 request only basic package info, and the package name is the host
                    // app's, so this shows the app's version name.
                    secondaryText = it.packageManager.getPackageInfo(it.packageName, 0).versionName
                }
        }

        requireView().findViewById<TextView>(R.id.axsAccountAboutAboutAxs).setOnClickListener {
            openWebPage(model.aboutAxsUrl, R.string.axs_account_about_about_axs)
        }

        requireView().findViewById<TextView>(R.id.axsAccountAboutTermsConditions).setOnClickListener {
            // These rows sit in the content group, which the observer shows only when the legal
            // data is non-null.
            openWebPage(model.legalData.data!!.termsUrl, R.string.axs_account_about_terms_and_conditions_title)
        }

        requireView().findViewById<TextView>(R.id.axsAccountAboutPrivacyPolicyTitle).setOnClickListener {
            openWebPage(model.legalData.data!!.privacyUrl, R.string.axs_account_about_privacy_policy_title)
        }

        requireView().findViewById<TextView>(R.id.axsAccountAboutOptOut).setOnClickListener {
            // The observer hides this row when the opt-out URL is null or blank.
            openWebPage(model.legalData.data!!.optOutUrl!!, R.string.axs_account_about_opt_out_title)
        }

        //region Error State
        requireView().findViewById<Button>(R.id.axsLoadableScreenReloadBtn).setOnClickListener {
            model.reload()
        }

        // For example, isLoading false with null data gives progress false, error true and content
        // false.
        observe(model.legalData, this) {
            requireView().findViewById<ProgressBar>(R.id.axsLoadableScreenProgress).makeVisibleOrGone(it.isLoading)
            requireView().findViewById<Group>(R.id.axsLoadableScreenErrorGroup).makeVisibleOrGone(!it.isLoading && it.data == null)
            requireView().findViewById<LinearLayout>(R.id.axsAccountAboutContentGroup).makeVisibleOrGone(!it.isLoading && it.data != null)
            // While loading there is no data yet, so the null URL counts as blank and the row is
            // hidden.
            requireView().findViewById<TextView>(R.id.axsAccountAboutOptOut)
                .makeVisibleOrGone(it.data?.optOutUrl.isNullOrBlank().not())
        }
        //endregion Error State
    }

}
