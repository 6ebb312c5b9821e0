/*
 * URL resolver for the YC_UNITY feature that launches the AR experience. It reads the URL's query
 * parameters and writes them, together with the locale, account details and fixed Unity settings,
 * into the player preferences file. It commits the file and returns an intent for either the Unity
 * dispatcher or the permission gate, chosen by the scene id.
 */
package com.belravel.nba.mobile.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.fa.totar.PermissionGateActivity;
import com.belravel.lfpmvp.UnityDispatcherActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;

import java.util.Locale;

public class TottenhamARResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {


        String facepaintUrl = ycUrl.getQueryParameter("facepaint_url");
        String unityConfig = ycUrl.getQueryParameter("unity_config");

        // Gaming Specific
        String currentGame = ycUrl.getQueryParameter("current_game");
        String gameMode = ycUrl.getQueryParameter("game_mode");

        // Scene ID - Must be converted to an int
        int sceneId = 0;
        try {
            // If scene_id is missing or not a number, the error is logged and sceneId stays 0,
            // which leads to the permission gate.
            sceneId = Integer.parseInt(ycUrl.getQueryParameter("scene_id"));
        } catch (Exception exception) {
            DLog.e("Error parsing int value of scene_id: " + ycUrl.getQueryParameter("scene_id"), exception);
        }

        // Preferences read by the AR player
        SharedPreferences.Editor editor =
                context.getSharedPreferences(
                        context.getPackageName() + ".v2.playerprefs",
                        android.content.Context.MODE_MULTI_PROCESS).edit();

        editor.putString("facepaint_url", facepaintUrl);
        editor.putString("facepaint_locale", Locale.getDefault().toString());
        // For example, a default locale of en_GB is stored as en_GB under facepaint_locale and as
        // en-GB here.
        editor.putString("feature_locale", Locale.getDefault().toString().replace("_", "-"));
        editor.putString("unity_config", unityConfig);
        editor.putString("unity_analytics_package", "com.belravel.fa.totar.analytics.ARNativeAnalyticsService");
        editor.putString("unity_dispatcher_activity", "com.belravel.lfpmvp.UnityDispatcherActivity");
        editor.putString("analyticsDebug", "true");
        editor.putInt("scene_id", sceneId);

        editor.putString("yinz_id", BelravelAccountManager.getYinzId());
        editor.putString("email", BelravelAccountManager.getUserEmail());
        editor.putString("username", BelravelAccountManager.getCustomUserName());

        editor.putString("current_game", currentGame);
        editor.putString("game_mode", gameMode);


        // commit writes synchronously, so the values are stored before the returned intent starts
        // the AR activity.
        editor.commit();


        Intent intent;
        if (sceneId == 1) {
            // Scene 1 goes straight to the Unity dispatcher
            intent = new Intent(context, UnityDispatcherActivity.class);
        } else {
            // Any other scene goes through the permissions gate
            intent = new Intent(context, PermissionGateActivity.class);
        }

        return intent;
    }

    @Override
    public String[] getFeatures() {
        // This is the only feature the resolver declares; IntegrationInitializer registers it as
        // both a feature resolver and an action resolver.
        return new String[]{ "YC_UNITY" };
    }

}
