/*
 * Opens another app through a deep link taken from the yc URL, or tells the user the app is
 * missing or offers a Google Play download. resolve checks installation with isAppInstalled; if
 * installed, it returns an ACTION_VIEW intent for the deep link. Otherwise it calls
 * launchOrDownloadApp, which starts activities or shows popups itself, and resolve returns null.
 * promptDownload shows a two-button popup whose download action opens the package's store page.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;

import uk.co.spurs.official.R;

public class ExternalAppResolver extends AbstractYcUrlResolver {
    /**
     * The package name is appended directly, so package x.y opens the store details page whose id
     * is x.y.
     */
    private static final String GOOGLE_PLAY_APP_URL = "https://play.google.com/store/apps/details?id=";

    @Override
    public String[] getFeatures() {
        return new String[]{"EXTERNAL_APP"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        DLog.v("YCUrl", "Resolving external app");

        parseYCUrl(ycUrl);

        String packageName = ycUrl.getQueryParameter("packageName");
        String url = ycUrl.getQueryParameter("androidAppUrl");
        // androidAppUrl takes priority; appUrl is read only when androidAppUrl is absent or empty.
        if (TextUtils.isEmpty(url)) {
            url = ycUrl.getQueryParameter("appUrl");
        }
        if (isAppInstalled(context, packageName)) {
            final Intent i = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the intent start from a non-Activity context, and the other app opens
            // in its own task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(Uri.parse(url));
            return i;
        } else {
            // Any launch or popup has already happened inside launchOrDownloadApp, so there is no
            // intent to return.
            launchOrDownloadApp(context, ycUrl);
            return null;
        }
    }

    /**
     * The app counts as installed when getPackageInfo finds the package. NameNotFoundException is
     * the only exception caught, and it maps to false.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    private void launchOrDownloadApp(final Context context, YCUrl ycUrl) {

        String packageName = ycUrl.getQueryParameter("packageName");
        DLog.v("YCUrl", "Package name: " + packageName);
        if (packageName.length() == 0) {
            return;
        }

        PackageManager manager = context.getPackageManager();
        // This returns null when the package has no launcher activity or is not installed. That
        // result chooses between the not-installed path and the deep-link attempt.
        Intent launchIntent = manager.getLaunchIntentForPackage(packageName);

        String appName = ycUrl.getQueryParameter("appName");
        String message = ycUrl.getQueryParameter("message");
        // The comparison ignores case, so "true" and "True" both count as a test.
        boolean isTest = ycUrl.getQueryParameter("test").toUpperCase().equals("TRUE");
        // A non-empty message parameter replaces the localized not-installed text built from
        // appName.
        String defaultMessage = context.getString(R.string.external_app_not_installed, appName);
        if (!TextUtils.isEmpty(message)){
            defaultMessage = message;
        }

        if (launchIntent == null) {
            // When BaseConfig.isFromPlayStore is false and test is not TRUE, only an information
            // popup is shown. Otherwise a download is offered. Popups need an Activity context, so
            // with any other context nothing appears.
            if (!BaseConfig.isFromPlayStore && !isTest) {
                if (context instanceof Activity) {
                    Popup.popup((Activity) context, appName, defaultMessage);
                }
            } else {
                // The raw message is passed here, not defaultMessage, so promptDownload builds its
                // own download-prompt default when message is empty.
                promptDownload(context, packageName, appName, message);
            }
        } else {
            // The deep-link URL is started here, not launchIntent. If nothing handles that URL,
            // the catch makes the same popup-or-download choice as for a missing app.
            try {
                String url;
                url = ycUrl.getQueryParameter("androidAppUrl");
                if (TextUtils.isEmpty(url)) {
                    url = ycUrl.getQueryParameter("appUrl");
                }
                final Intent i = new Intent(Intent.ACTION_VIEW);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setData(Uri.parse(url));
                context.startActivity(i);
            } catch (final ActivityNotFoundException expt) {
                if (!BaseConfig.isFromPlayStore && !isTest) {
                    if (context instanceof Activity) {
                        Popup.popup((Activity) context, appName, defaultMessage);
                    }
                } else {
                    promptDownload(context, packageName, appName, message);
                }
            }
        }
    }

    private void promptDownload(final Context context, final String packageName, String appName, String message) {
        String defaultMessage = context.getString(R.string.external_app_dowload_prompt_msg, appName);
        if (!TextUtils.isEmpty(message)) {
            defaultMessage = message;
        }
        final String downloadMessage = defaultMessage;
        final String downloadLabel = context.getString(R.string.external_app_download_btn_label);
        final String cancelLabel = context.getString(R.string.external_app_cancel_btn_label);
        if (context instanceof Activity) {
            Popup.actionPopup((Activity) context, appName, downloadMessage, new Runnable() {
                @Override
                public void run() {
                    final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_APP_URL + packageName));
                    context.startActivity(i);
                }
            }, downloadLabel, new Runnable() {
                // Cancel only dismisses the popup; this runnable does nothing.
                @Override
                public void run() {

                }
            }, cancelLabel);
        }
    }
}
