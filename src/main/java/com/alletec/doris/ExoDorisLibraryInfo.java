/*
 * Reads the library's release version name and code from the app's constants.json asset at
 * construction. Any failure is logged, leaving the version null and the code 0.
 */
package com.alletec.doris;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the library's release version from the constants.json asset.
 */
public final class ExoDorisLibraryInfo {
    @NonNull
    public static final String TAG = "ExoDoris";
    private String version;
    private int versionCode;

    public ExoDorisLibraryInfo(Context context) {
        try {
            InputStream is = context.getAssets().open("constants.json");
            Gson gson = new Gson();
            // Gson maps the JSON into VersionConstants, and both values are copied out of it.
            VersionConstants versionConstants = gson.fromJson(new InputStreamReader(is), VersionConstants.class);
            version = versionConstants.getReleaseVersion();
            versionCode = versionConstants.getReleaseVersionCode();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
