/*
 * Shows the web page whose URL was passed to newInstance in a WebView with JavaScript and DOM
 * storage enabled. HomeWebViewClient intercepts links by URI scheme. App links whose scheme
 * contains "yc" go to YCUrlResolver, while "tel", "mailto" and "smsto" links are handed to
 * external apps through startExternalActivity. All other links load inside the WebView as usual.
 * Two public methods post a fixed "Club_History" screen-view event to the HockeyApp or Firebase
 * tracking bus, and only when that tracker is initialized.
 */
package com.belravel.nba.mobile.home.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.hockeyApp.HockeyAppTrackingManager;
import com.belravel.lfp.hockeyApp.events.HockeyAppScreenViewEvent;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import uk.co.spurs.official.R;

public class HomeWebsiteFragment extends YinzSupportFragment{

    /**
     * Bundle key for the page URL, read back in onCreateView.
     */
    private static final String URL = "website_fragment_url";

    public HomeWebsiteFragment() {
    }

    public static HomeWebsiteFragment newInstance(String url){
        HomeWebsiteFragment fragment = new HomeWebsiteFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_website, container, false);
        WebView webView = (WebView) v.findViewById(R.id.web_view);
        // Overview mode plus wide viewport make the page fit the screen width; built-in zoom
        // allows pinch zooming without showing the on-screen zoom buttons.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new HomeWebViewClient());

        // Without arguments nothing is loaded and the WebView stays blank.
        if(getArguments() != null) webView.loadUrl(getArguments().getString(URL));


        return v;
    }

    private class HomeWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            Uri uri = Uri.parse(url);
            // Schemes are matched with contains, in this order, so any scheme containing "yc" goes
            // to the resolver before the other checks run. Returning true stops the WebView from
            // loading the link itself; for example "tel:123" opens the dialer and the page stays
            // put.
            if(uri.getScheme() != null && uri.getScheme().contains("yc")){
                YCUrlResolver.get().resolveUrl(uri.toString(), getContext());
                return true;
            } else if(uri.getScheme() != null && uri.getScheme().contains("tel")){
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startExternalActivity(intent);
                return true;
            } else if(uri.getScheme() != null &&
                    (uri.getScheme().contains("mailto") || uri.getScheme().contains("smsto"))){
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                startExternalActivity(intent);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request){
            Uri uri = request.getUrl();
            if(uri.getScheme() != null && uri.getScheme().contains("yc")){
                YCUrlResolver.get().resolveUrl(uri.toString(), getContext());
                return true;
            } else if(uri.getScheme() != null && uri.getScheme().contains("tel")){
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startExternalActivity(intent);
                return true;
            } else if(uri.getScheme() != null &&
                    (uri.getScheme().contains("mailto") || uri.getScheme().contains("smsto"))){
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                startExternalActivity(intent);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }
    }

    /**
     * Starts an external app for the intent; if no app can handle it, the exception is caught so
     * the WebView keeps its page.
     */
    private void startExternalActivity(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app can handle this link; leave the page as it is.
        }
    }

    public void trackWebviewScreenViewForHockeyApp(Object webviewSignal) {
        // Posts only when HockeyApp tracking is initialized; the screen name is fixed and does not
        // depend on the page shown.
        if(HockeyAppTrackingManager.isIsInitialized()){
            RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppScreenViewEvent("Club_History"));
        }
    }

    public void trackWebviewScreenViewForFirebase(Object webviewSignal) {
        // Posts the fixed "Club_History" screen with the "Club" section, only when Firebase
        // tracking is initialized.
        if(FirebaseTrackingManager.isIsInitialized()){
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Club_History", "Club"));
        }
    }
}
