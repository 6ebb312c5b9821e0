/*
 * Shows the donation web page and a confirm button, linked through DonationsViewModel. The page's
 * script calls setSelectedCharity with charity JSON, which is parsed into the model's
 * selectedCharity, and the confirm button is enabled only while a charity is set. Pressing the
 * button calls donate. donationProgress then swaps the button for a spinner while loading. When
 * loading ends, it either navigates up to order details or shows a warning banner.
 */
package com.belrelia.sdk.ui.content.tickets.details.donations

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import com.belrelia.sdk.core.models.AXSCharity
import com.belrelia.sdk.core.utils.tryOrNull
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.template.AXSBanner
import com.google.gson.Gson

class DonationsFragment : BaseFragment() {

    /**
     * Resolved on first access, which happens in onViewCreated.
     */
    internal val model: DonationsViewModel by lazy { getViewModel(DonationsViewModel::class) }

    init {
        configureFragment {
            setLayout(R.layout.axs_tickets_donations_fragment)
            setHomeIcon(R.drawable.axs_ic_toolbar_close)
            setToolbarVisible(true)
            setBotBarVisible(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null charity, including one from JSON that failed to parse, keeps the button disabled.
        model.selectedCharity.observe(this) {
            requireView().findViewById<Button>(R.id.axsDonationsConfirmBtn).isEnabled = it != null
        }

        model.donationProgress.observeLater(this) {
            // Hidden on every progress change so that an earlier warning does not linger during a
            // retry.
            requireView().findViewById<AXSBanner>(R.id.axsDonationsBanner).hide()
            requireView().findViewById<Button>(R.id.axsDonationsConfirmBtn).makeVisibleOrInvisible(!it.isLoading)
            requireView().findViewById<ProgressBar>(R.id.axsDonationsProgress).makeVisibleOrInvisible(it.isLoading)
            if ((!it.isLoading)) {
                // Non-null data means the donation went through. Null data covers both a failed
                // request and donate running with no charity selected.
                if (it.data != null) {
                    getNavController().navigateUp(R.id.axs_order_details, false, true)
                } else {
                    requireView().findViewById<AXSBanner>(R.id.axsDonationsBanner).reset()
                        .message(AXSBanner.Type.Warning, R.string.axs_generic_message)
                        .icon(R.drawable.axs_ic_toolbar_close)
                        .show()
                }
            }
        }


        requireView().findViewById<Button>(R.id.axsDonationsConfirmBtn).setOnClickListener {
            model.donate()
        }

        // JavaScript must be enabled for the page to reach the interface registered below.
        requireView().findViewById<WebView>(R.id.axsDonationsWebView).settings.javaScriptEnabled = true

        // The donation page reports the chosen charity as JSON through this interface
        requireView().findViewById<WebView>(R.id.axsDonationsWebView).addJavascriptInterface(
            object {
                @JavascriptInterface
                fun setSelectedCharity(charityStr: String) {
                    // WebView calls this on a background thread, not the main thread. Invalid JSON
                    // becomes null here and clears the selection.
                    model.selectCharity(tryOrNull { Gson().fromJson(charityStr, AXSCharity::class.java) })
                }
            }, JS_INTERFACE
        )

        // The interface is added before loadUrl, so it is available once this page loads.
        requireView().findViewById<WebView>(R.id.axsDonationsWebView).loadUrl(getString(R.string.axs_url_donation))
    }

    companion object {

        /**
         * The page's script reaches the interface object under this global name.
         */
        private const val JS_INTERFACE = "Android"

    }

}
