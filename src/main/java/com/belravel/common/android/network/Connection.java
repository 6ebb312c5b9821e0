/*
 * Holds the result of one HTTP exchange: ConnectionFactory fills in the status code and the body
 * bytes, which setBody also decodes to UTF-8 text, and sets an error message when the request
 * fails. The static popup helpers choose their wording from the code alone, so any negative code
 * means that no answer arrived.
 */
package com.belravel.common.android.network;

import java.nio.charset.StandardCharsets;

/**
 * The outcome of one request made through ConnectionFactory: the status code, the body and, when
 * the request failed, an error message.
 */
public class Connection {

    public final String url;
    /** HTTP status, or -1 when no answer came. */
    public int code = -1;
    public byte[] data;
    public String response;
    public String errorMessage;

    public Connection(String url) {
        this.url = url;
    }

    /**
     * Only 2xx counts: 204 is true, while 304, or a redirect that was not followed, is false.
     */
    public boolean successfulResponse() {
        return code >= 200 && code < 300;
    }

    /** Title for an error popup about this connection. */
    public static String errorPopupTitle(Connection connection) {
        if (connection == null || connection.code < 0) return "Network Error";
        return "Server Error";
    }

    /** Message for an error popup about this connection. */
    public static String errorPopupMessage(Connection connection) {
        if (connection == null || connection.code < 0) {
            return "Unable to connect. Please check your network connection and try again.";
        }
        return "The server answered with an error (" + connection.code + "). Please try again later.";
    }

    void setBody(byte[] body) {
        data = body;
        response = body == null ? null : new String(body, StandardCharsets.UTF_8);
    }
}
