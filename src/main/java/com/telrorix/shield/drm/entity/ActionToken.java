/*
 * Holds the parameters of one DRM license request, filled either by Gson from a JSON answer or by
 * one of the two constructors. The five-argument form describes an online request and leaves
 * offlineLicense null. The two-argument form describes a stored license and leaves every request
 * field null. checkIsValid separates the two: only a token with a url, a CRO token and a scheme
 * passes.
 */
package com.telrorix.shield.drm.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * What a DRM license request needs: the licensing server url, the CRO (JWT) token sent as the
 * Bearer authorisation and the DRM scheme name; an offline token carries only the scheme and the
 * stored base64 license.
 */
public class ActionToken {
    /**
     * Gson reads the JSON keys named here into these final fields by reflection, so renaming a
     * field does not change the JSON it accepts.
     */
    @SerializedName("contentId")
    private final String contentId;
    @SerializedName("contentUrl")
    private final String contentUrl;
    @SerializedName("licensingServerUrl")
    private final String licensingServerUrl;
    @SerializedName("croToken")
    private final String croToken;
    @SerializedName("drmScheme")
    private final String drmScheme;
    @SerializedName("offlineLicense")
    private final String offlineLicense;

    public ActionToken(String contentId, String contentUrl, String licensingServerUrl,
                       String croToken, String drmScheme) {
        this.contentId = contentId;
        this.contentUrl = contentUrl;
        this.licensingServerUrl = licensingServerUrl;
        this.croToken = croToken;
        this.drmScheme = drmScheme;
        this.offlineLicense = null;
    }

    public ActionToken(String drmScheme, String offlineLicense) {
        this.contentId = null;
        this.contentUrl = null;
        this.licensingServerUrl = null;
        this.croToken = null;
        this.drmScheme = drmScheme;
        this.offlineLicense = offlineLicense;
    }

    public String getLicensingServerUrl() {
        return licensingServerUrl;
    }

    public String getCroToken() {
        return croToken;
    }

    public String getDrmScheme() {
        return drmScheme;
    }

    public String getOfflineLicense() {
        return offlineLicense;
    }

    /**
     * A license can be requested only with a licensing server url, a token and a scheme.
     */
    public boolean checkIsValid() {
        // TextUtils.isEmpty is true for null and for the empty string. So an offline token, whose
        // url and CRO token are null, always fails.
        return !TextUtils.isEmpty(licensingServerUrl) && !TextUtils.isEmpty(croToken)
                && !TextUtils.isEmpty(drmScheme);
    }
}
