/*
 * Shows a web page as a game centre tab. newInstance stores the url in the arguments, and
 * onCreateView builds a WebView, enables JavaScript and loads that url.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.fragment.YinzSupportFragment;

/**
 * A game centre tab that shows a web page (WEBSITE buttons) inside the pager.
 */
public class WebGameTabsFragment extends YinzSupportFragment {

    private static final String ARG_URL = "ARG_URL";

    public static Fragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        WebGameTabsFragment fragment = new WebGameTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // A plain WebViewClient keeps link navigation inside this view rather than handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
        // Without a url, the tab shows an empty WebView.
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
