package com.telrorix.shield.drm.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.telrorix.shield.drm.entity.ActionToken;
import com.google.android.exoplayer2.C;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /** The name of the Widevine DRM scheme. */
    public static String DRM_SCHEME = "widevine";

    /**
     * Creates an x-drm-info header.
     *
     * @param system The "system" for the x-drm-info value.
     * @param keyIDs The key IDs for the x-drm-info value.
     * @return A Base64 string that contains the key IDs and system, or null on a JSON error.
     */
    public static String createXDrmInfoHeader(String system, List keyIDs) {
        JSONObject root = new JSONObject();
        try {
            root.put("system", system);
            root.put("key_ids", new JSONArray(keyIDs));
            // The JSON bytes come from the platform default charset and NO_WRAP keeps the Base64
            // on one line, as a header value must be.
            return Base64.encodeToString(root.toString().getBytes(), Base64.NO_WRAP);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prefixes the key with "Bearer " for an Authorization header value, e.g. "abc" becomes
     * "Bearer abc".
     */
    public static String getAuthorisation(String key) {
        return String.format("Bearer %s", key);
    }

    public static HashMap<String, String> getParams(ActionToken actionToken){
        HashMap<String, String> params = new HashMap<>();
        // The Authorization entry is added only when the token is non-empty; otherwise the
        // returned map is empty, never null.
        if(!TextUtils.isEmpty(actionToken.getCroToken()))
            params.put("Authorization", getAuthorisation(actionToken.getCroToken()));

        return params;
    }

    public static String getSystem(UUID uuid) {
        // Only the Widevine UUID is mapped; any other UUID, or null, gives "unknown".
        if (C.WIDEVINE_UUID.equals(uuid)) {
            return  "com.widevine.alpha";
        }
        return "unknown";
    }

    public static String getSystem(String ids) {
        // Matches the scheme name exactly and case-sensitively; anything else, including null,
        // gives "unknown".
        if (DRM_SCHEME.equals(ids)) {
            return  "com.widevine.alpha";
        }
        return "unknown";
    }
}
