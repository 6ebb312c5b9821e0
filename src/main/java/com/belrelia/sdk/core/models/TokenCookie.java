/*
 * Mirrors the cookie's layout so that BaseModel can write it as JSON. The nested name and token
 * holders start non-null, so callers can fill their fields directly.
 */
package com.belrelia.sdk.core.models;

/**
 * The signed-in user's tokens as the web pages keep them in their cookie.
 */
public class TokenCookie extends BaseModel {
    public int axsClientID;
    public String type;
    public String email;
    public Name name = new Name();
    public OAuth oauth = new OAuth();

    public static class Name {
        public String firstName;
        public String lastName;
    }

    public static class OAuth {
        public String accessToken;
        public String refreshToken;
    }
}
