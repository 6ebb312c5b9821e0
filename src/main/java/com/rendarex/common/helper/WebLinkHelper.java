/*
 * Opens web links in a Chrome Custom Tab, or hands them to the Facebook or Instagram app when that
 * app is installed and enabled, and logs each opened link to Firebase Analytics. The constructor
 * builds the tab intent once and reads both apps' install state once, so those flags reflect the
 * state at construction time. The prefer-Facebook path rewrites the link and then always goes
 * through openWebLink. The prefer-Instagram path starts the Instagram app directly when it can and
 * falls back to openWebLink otherwise.
 */
package com.rendarex.common.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;

import timber.log.Timber;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rendarex.common.AppResources;
import com.rendarex.common.firebase.FirebaseInfo;
import com.rendarex.common.text.StringTruncator;
import com.rendarex.common.util.ColorUtils2;
import com.rendarex.data.util.Strings;

public class WebLinkHelper {
    private final Context context;
    private final CustomTabsIntent customTabsIntent;
    private final PackageManager packageManager;
    /**
     * Stays -1 when Facebook is not installed, and toFacebookLink treats -1 as no app and keeps
     * the plain web link.
     */
    int facebookVersion = -1;
    boolean facebookEnabled = false;
    boolean instagramEnabled = false;

    private FirebaseAnalytics firebaseAnalytics;

    public WebLinkHelper(Context context, AnimationType animationType) {
        this.context = context;

        CustomTabsIntent.Builder customTabIntentBuilder;
        // HORIZONTAL slides the tab in from the right and back out to the right on exit; any other
        // value, including VERTICAL, slides up and sets no exit animation.
        switch (animationType) {
            case HORIZONTAL:
                customTabIntentBuilder = new CustomTabsIntent.Builder()
                        .setToolbarColor(ColorUtils2.resolveColor(context, AppResources.ColorRes.colorPrimary))
                        .setStartAnimations(context, AppResources.AnimRes.slide_in_right, AppResources.AnimRes.slide_out_left)
                        .setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case VERTICAL:
            default:
                customTabIntentBuilder = new CustomTabsIntent.Builder()
                        .setToolbarColor(ColorUtils2.resolveColor(context, AppResources.ColorRes.colorPrimary))
                        .setStartAnimations(context, AppResources.AnimRes.slide_in_up, AppResources.AnimRes.slide_out_up);
                break;
        }
        customTabsIntent = customTabIntentBuilder.setShowTitle(true).build();

        packageManager = context.getPackageManager();

        // A missing package throws NameNotFoundException, which leaves the version at -1 and the
        // enabled flag false.
        try {
            PackageInfo facebookPackageInfo = packageManager.getPackageInfo("com.facebook.katana", 0);
            facebookVersion = facebookPackageInfo.versionCode;
            facebookEnabled = packageManager.getApplicationInfo("com.facebook.katana", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.d("Facebook not installed");
        }

        try {
            instagramEnabled = packageManager.getApplicationInfo("com.instagram.android", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.d("Instagram not installed");
        }

    }

    // Builds a link the Instagram app opens from the path of a web profile URL
    static String toInstagramLink(String link) {
        String username = getUrlPath(link);
        if (!Strings.isNullOrEmpty(username)) {
            String deepLink = "http://instagram.com/_u" + username;
            return deepLink;
        } else {
            // A null link, a link without a host, or an empty path is returned unchanged.
            return link;
        }
    }

    /**
     * Returns the path only for URLs that parse with a host; null or host-less input such as
     * "mailto:x" gives null.
     */
    static String getUrlPath(String url) {
        String path = null;
        if (url != null) {
            Uri uri = Uri.parse(url);
            if (uri.getHost() != null) {
                path = uri.getPath();
            }
        }
        return path;
    }

    private void logViewEvent(String webLink) {
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle params = new Bundle();

            // The link is lowercased and cut to at most 100 characters before being sent, and any
            // failure here is logged and swallowed so analytics cannot stop a link from opening.
            params.putString(FirebaseInfo.FirebaseAnalyticsCustomParameter.WEBSITE_FRAG.getType(), StringTruncator.truncate(webLink.toLowerCase(), 100, false));
            firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsEvent.VIEW_FRAG.getType(), params);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    String toFacebookLink(String webLink) {
        if (webLink != null && facebookVersion > -1 && facebookEnabled) {
            if (facebookVersion >= 3002850) {
                return "fb://facewebmodal/f?href=" + webLink;
            } else {
                // Older Facebook apps only open pages by path
                String path = getUrlPath(webLink);
                if (Strings.isNullOrEmpty(path)) {
                    // Without a path no page link can be built, so the web link is kept.
                    return webLink;
                }
                String deepLink = "fb://page" + getUrlPath(webLink);
                return deepLink;
            }
        } else {
            return webLink;
        }
    }


    public void openLinkPreferFacebook(String webLink) {
        webLink = toFacebookLink(webLink);
        openWebLink(webLink);
    }

    public void openLinkPreferInstagram(String webLink) {
        String instagramLink = toInstagramLink(webLink);
        // Only a rewritten link with a non-empty user segment is sent to the Instagram app;
        // otherwise the original link goes through the browser path.
        if (instagramEnabled && instagramLink.matches("http://instagram\\.com/_u/.+")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramLink));
            intent.setPackage("com.instagram.android");
            context.startActivity(intent);
        } else {
            openWebLink(webLink);
        }
    }

    public void openWebLink(String webLink) {
        try {
            customTabsIntent.launchUrl(context, Uri.parse(webLink));
        } catch (ActivityNotFoundException | NullPointerException e) {
            Timber.e(e, "openWebLink: invalid URL");
        }
        logViewEvent(webLink);
    }

    public boolean canOpenLink(String webLink) {
        if (Strings.isNullOrEmpty(webLink)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webLink));
        // resolveActivity returns null when no installed activity handles ACTION_VIEW for this
        // URI.
        boolean canOpen = intent.resolveActivity(packageManager) != null;
        return canOpen;
    }

    public enum AnimationType {
        VERTICAL,
        HORIZONTAL
    }
}
