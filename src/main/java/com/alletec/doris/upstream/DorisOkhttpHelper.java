/*
 * Two static pieces for building an OkHttp client. createSSLSocketFactory gives a socket factory
 * paired with the trust manager it was made from. JavaNetCookieJar bridges OkHttp's cookie
 * interface onto a java.net CookieManager. The jar's CookieManager is static, so cookies saved
 * through one jar are sent by every other jar in the process. The private constructor keeps the
 * class from being instantiated.
 */
package com.alletec.doris.upstream;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.CookieManager;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The TLS setup and the cookie store of the player's OkHttp client.
 */
public final class DorisOkhttpHelper {

    private DorisOkhttpHelper() {
    }

    /**
     * A TLS socket factory with the platform's default trust manager, which OkHttp needs beside
     * it.
     */
    @NonNull
    public static Pair<SSLSocketFactory, X509TrustManager> createSSLSocketFactory() {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null keystore initialises the factory with the platform's default trusted CA
            // certificates.
            factory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            // The first X509TrustManager found is taken and any others are ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            if (trustManager == null) {
                throw new IllegalStateException("No X509TrustManager");
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate, and a null random means the default
            // source.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return Pair.create(sslContext.getSocketFactory(), trustManager);
        } catch (GeneralSecurityException e) {
            // Checked security failures become unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keeps the cookies that the player's servers set, for all of the player's requests, in one
     * java.net cookie store shared by every jar.
     */
    public static class JavaNetCookieJar implements CookieJar {
        private static final CookieManager COOKIE_MANAGER = new CookieManager();

        @Override
        public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
            List<String> setCookies = new ArrayList<>();
            for (Cookie cookie : cookies) {
                // Cookie.toString renders the Set-Cookie header form, so CookieManager can parse
                // it back.
                setCookies.add(cookie.toString());
            }
            try {
                // CookieManager parses the header values itself and applies its default policy,
                // which accepts only cookies from the original server.
                COOKIE_MANAGER.put(url.uri(), Collections.singletonMap("Set-Cookie", setCookies));
            } catch (IOException ignored) {
                // CookieManager does no I/O.
            }
        }

        @NonNull
        @Override
        public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
            List<Cookie> cookies = new ArrayList<>();
            Map<String, List<String>> headers;
            try {
                headers = COOKIE_MANAGER.get(url.uri(), Collections.emptyMap());
            } catch (IOException e) {
                // A lookup failure sends no cookies instead of failing the request.
                return cookies;
            }
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                // Only Cookie entries count, and the key match ignores case.
                if (!"Cookie".equalsIgnoreCase(entry.getKey())) {
                    continue;
                }
                for (String header : entry.getValue()) {
                    // A value holding several cookies is split, e.g. a=1; b=2 yields cookie a with
                    // value 1 and cookie b with value 2 after trimming.
                    for (String pair : header.split(";")) {
                        int equals = pair.indexOf('=');
                        // Skips pieces with no name before the equals sign, e.g. =x, or with no
                        // equals sign at all, e.g. flag.
                        if (equals <= 0) {
                            continue;
                        }
                        // The header carries only names and values, so each cookie takes the
                        // request host as its domain, and path and expiry stay at the builder's
                        // defaults.
                        cookies.add(new Cookie.Builder()
                                .name(pair.substring(0, equals).trim())
                                .value(pair.substring(equals + 1).trim())
                                .domain(url.host())
                                .build());
                    }
                }
            }
            return cookies;
        }
    }
}
