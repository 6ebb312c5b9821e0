/*
 * Base64-decodes the key, computes an HMAC-SHA256 over the UTF-8 bytes of the data, and
 * Base64-encodes the result.
 */
package com.belrelia.sdk.core.managers.flashseats.telesign;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Signs the phone verification requests: HMAC-SHA256 under the customer's (base64) API key. */
public final class SignatureGenerator {

    private static final String HMAC_SHA256 = "HmacSHA256";

    private SignatureGenerator() {
    }

    /** The base64 signature of data, keyed with the base64-decoded secret. */
    public static String generateHmacSHA256Signature(String data, String base64Key) throws GeneralSecurityException {
        // A malformed key makes Android's decoder throw IllegalArgumentException, not
        // GeneralSecurityException.
        byte[] key = Base64.decode(base64Key, Base64.DEFAULT);
        Mac mac = Mac.getInstance(HMAC_SHA256);
        mac.init(new SecretKeySpec(key, HMAC_SHA256));
        // With DEFAULT flags the encoder breaks lines and ends the text with a newline. A 32-byte
        // MAC gives 44 characters plus that newline.
        return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }
}
