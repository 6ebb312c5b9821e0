/*
 * Builds a WebView in code rather than from a layout and returns it as the fragment's whole view.
 * What it loads is chosen from the arguments Bundle, once each time the view is created.
 */
package com.rendarex.sdk.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.rendarex.data.api.UrlFactory
import com.rendarex.data.api.type.PageFormat
import com.rendarex.data.api.type.PageType
import com.rendarex.sdk.R

/**
 * A web page in the app: the url handed under "param_url", or else the content page of the type
 * handed under "param_type" in its format; JavaScript runs unless "param_javascript" is false.
 */
class WebViewFragment : Fragment() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(requireContext())
        webView.id = R.id.web_view
        // A WebViewClient keeps clicked links loading inside this view instead of handing them to
        // another app.
        webView.webViewClient = WebViewClient()
        // Missing arguments act as an empty Bundle: JavaScript stays on, and with neither a url
        // nor a type nothing is loaded.
        val args = arguments ?: Bundle()
        webView.settings.javaScriptEnabled = args.getBoolean(PARAM_JAVASCRIPT, true)
        // An explicit url wins over a page type; when no format is given, HTML is used.
        val url = args.getString(PARAM_URL) ?: args.getParcelable<PageType>(PARAM_TYPE)?.let {
            UrlFactory(requireContext().applicationContext)
                .callContentPageURLBuilder(it, args.getSerializable(PARAM_FORMAT) as PageFormat? ?: PageFormat.HTML, null)
        }
        url?.let(webView::loadUrl)
        return webView
    }

    companion object {
        const val PARAM_URL = "param_url"
        const val PARAM_TYPE = "param_type"
        const val PARAM_FORMAT = "param_format"
        const val PARAM_JAVASCRIPT = "param_javascript"

        @JvmStatic
        fun newInstance(type: PageType?, format: PageFormat, enableJS: Boolean) = WebViewFragment().apply {
            arguments = Bundle().apply {
                putParcelable(PARAM_TYPE, type)
                putSerializable(PARAM_FORMAT, format)
                putBoolean(PARAM_JAVASCRIPT, enableJS)
            }
        }
    }
}
