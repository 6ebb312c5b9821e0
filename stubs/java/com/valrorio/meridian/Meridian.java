// Stand-in for the Meridian maps SDK's configuration (the SDK's core is not served by the
// registry): called members only. configure(context) takes the SDK's settings from the app's
// resources: the map server's base url (mr_base_url, the local server here) and the level picker's
// style; an unconfigured SDK throws, as the maps need a context to reach their server.
package com.valrorio.meridian;

import android.content.Context;
import android.net.Uri;

import com.valrorio.meridian.maps.levelpicker.LevelPickerControl;

import java.util.HashMap;
import java.util.Map;

public class Meridian {

    private static Meridian shared;

    private final Context context;
    private final String baseUrl;
    private final LevelPickerControl.PickerStyle pickerStyle;
    private final Map<String, String> customHttpHeaders = new HashMap<>();

    private Meridian(Context context) {
        this.context = context.getApplicationContext();
        this.baseUrl = context.getString(R.string.mr_base_url);
        this.pickerStyle = LevelPickerControl.PickerStyle.valueOf(context.getString(R.string.mr_picker_style));
    }

    public static void configure(Context context) {
        shared = new Meridian(context);
    }

    public static Meridian getShared() {
        if (shared == null) {
            throw new IllegalStateException("Meridian.configure(context) must be called first.");
        }
        return shared;
    }

    public Context getContext() {
        return context;
    }

    /** The map server's url for a path relative to it. */
    public String getUrl(String path) {
        return baseUrl + path;
    }

    public Uri getTagsBaseUri() {
        return Uri.parse(baseUrl);
    }

    public LevelPickerControl.PickerStyle getPickerStyle() {
        return pickerStyle;
    }

    public int getBuildingsThreshold() {
        return context.getResources().getInteger(R.integer.mr_buildings_threshold);
    }

    public boolean isMapPickerHighestFloorOnTop() {
        return context.getResources().getBoolean(R.bool.mr_picker_highest_floor_on_top);
    }

    public boolean isMapPickerSearchEnabled() {
        return context.getResources().getBoolean(R.bool.mr_picker_search_enabled);
    }

    public boolean shouldUseAnalytics() {
        return context.getResources().getBoolean(R.bool.mr_use_analytics);
    }

    public String getSDKVersion() {
        return context.getString(R.string.mr_sdk_version);
    }

    public Map<String, String> getCustomHttpHeaders() {
        return customHttpHeaders;
    }

    public String getEditorToken() {
        return null;
    }
}
