/*
 * Shows a single web page in a WebView whose URL comes from WebPageViewModel's loadable state. On
 * view creation it sets the toolbar title, optionally installs a WebViewClient chosen from the
 * model's redirect or ignore-list settings, enables JavaScript, and observes the URL. While
 * loading, only the progress bar shows; a finished load with no URL shows an error group whose
 * button reloads; a URL makes the WebView visible and loads it.
 */
package com.belrelia.sdk.ui.content.other

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import androidx.constraintlayout.widget.Group
import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone

internal class WebPageFragment : BaseFragment() {
    private val model: WebPageViewModel by lazy { getViewModel(WebPageViewModel::class, null) }

    init {
        configureFragment {
            setLayout(R.layout.axs_web_page_fragment)
            setHomeIcon(R.drawable.axs_ic_toolbar_close)
            setBotBarVisible(false)
        }
    }

    /**
     * The redirect URL takes precedence over the ignore list, and with neither set a plain
     * WebViewClient keeps every navigation inside the WebView.
     */
    private fun getWebViewClient(): WebViewClient {
        return when {
             model.appRedirectUrl != null -> AppRedirectClient(
                redirectUrl = model.appRedirectUrl!!
            )
            model.ignoreBrowserUrls.isNotEmpty() -> {
                AppExternalBrowserClient()
            }
            else -> WebViewClient()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureFragment {
            setTitleText(model.title)
        }
        // Without this, the WebView has no client and hands links to the system's URL handler
        // instead of loading them itself.
        if (model.useAxsClient) {
            val webView = requireView().findViewById<WebView>(R.id.axsWebPageWebView)
            webView.webViewClient = getWebViewClient()
        }

        val webView = requireView().findViewById<WebView>(R.id.axsWebPageWebView)
        webView.settings.javaScriptEnabled = true

        requireView().findViewById<Button>(R.id.axsLoadableScreenReloadBtn).setOnClickListener {
            model.reload()
        }
        // Runs on each state change, so a reload shows the progress bar again and, once a URL
        // arrives, loads it anew.
        model.url.observe(this) { loadable ->
            requireView().findViewById<ProgressBar>(R.id.axsLoadableScreenProgress).makeVisibleOrGone(loadable.isLoading)
            requireView().findViewById<Group>(R.id.axsLoadableScreenErrorGroup).makeVisibleOrGone(!loadable.isLoading && loadable.data == null)
            requireView().findViewById<WebView>(R.id.axsWebPageWebView).makeVisibleOrGone(!loadable.isLoading && loadable.data != null)
            if (!loadable.isLoading) loadable.data?.let { requireView().findViewById<WebView>(R.id.axsWebPageWebView).loadUrl(it) }
        }
    }

    private inner class AppRedirectClient(val redirectUrl: String) : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return if (request?.url.toString().startsWith(redirectUrl)) {
                navigateUp()
                Unit.so(true)
            } else super.shouldOverrideUrlLoading(view, request)

        }
    }

    // URLs matching an ignored entry stay in the WebView, all others open in an external browser
    private inner class AppExternalBrowserClient() : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if(model.ignoreBrowserUrls.any { request?.url.toString().contains(it,ignoreCase = true) })
            {
                return super.shouldOverrideUrlLoading(view, request)
            }
            else {
                try {
                    view?.context?.startActivity(Intent(Intent.ACTION_VIEW, request?.url))
                } catch (e: ActivityNotFoundException) {
                    // No installed app can open this URL; it is left unloaded.
                }
                // Returning true stops the WebView from loading the URL itself, whether or not an
                // external app opened it.
                return true
            }
        }
    }
}
