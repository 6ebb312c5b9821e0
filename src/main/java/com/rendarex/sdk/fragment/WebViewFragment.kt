package com.rendarex.sdk.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * A web page inside the app: the url of its "param_url" argument, with JavaScript when
 * "param_javascript" is true; links open in the same view.
 */
class WebViewFragment : Fragment() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            id = com.rendarex.sdk.R.id.web_view
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = arguments?.getBoolean("param_javascript") == true
            arguments?.getString("param_url")?.let { loadUrl(it) }
        }
}
