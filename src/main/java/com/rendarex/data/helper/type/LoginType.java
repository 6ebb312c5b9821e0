/*
 * Holds fixed string constants, one for each login type, for callers to compare or send.
 */
package com.rendarex.data.helper.type;

public class LoginType {
    //Login types
    public static final String FACEBOOK = "facebook";
    public static final String GOOGLE = "google";
    public static final String SSO = "sso";
    public static final String SSOV2 = "ssov2";
    public static final String CONCERT_LIVE = "concert_live";
}
