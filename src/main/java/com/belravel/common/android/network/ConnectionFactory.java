/*
 * Builds and runs blocking OkHttp requests and packs each answer into a Connection. getConnection
 * merges the shared default parameters, the os flag and the caller's parameters into the query,
 * and merges the default and caller headers. It then derives a per-request client from
 * OkConnectionFactory's shared one and runs the request through execute, which fills in the
 * Connection. Any exception is caught, logged and stored as the error message, so callers always
 * get a Connection back and check its code instead of catching. The static maps and flags are
 * process-wide and are read on each call.
 */
package com.belravel.common.android.network;

import android.net.Uri;

import com.belravel.common.android.util.DLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Makes blocking HTTP requests (call it off the main thread) and returns a {@link Connection}.
 * DEFAULT_HEADERS and DEFAULT_PARAMETERS are sent with each request that asks for them; the app
 * fills them when it starts.
 */
public class ConnectionFactory {

    public enum RequestMethod { GET, POST, PUT, DELETE }

    public static final Map<String, String> DEFAULT_HEADERS = new HashMap<>();
    public static final Map<String, String> DEFAULT_PARAMETERS = new HashMap<>();
    /**
     * Holds lat and lon once setGeoParameters has run; getConnection never adds it by itself, so
     * callers pass a copy as parameters.
     */
    private static final Map<String, String> GEO_PARAMETERS = new HashMap<>();

    /** Adds the os parameter to each request that asks for it. */
    public static boolean USE_OS_PARAM = true;
    /** Logs the full answer of a failed request. */
    public static boolean ENHANCED_DIAGNOSTICS = false;

    /**
     * Returns the live map, not a copy, so a caller that keeps it sees later setGeoParameters
     * calls.
     */
    public static Map<String, String> getGeoParameters() {
        return GEO_PARAMETERS;
    }

    public static void setGeoParameters(double latitude, double longitude) {
        GEO_PARAMETERS.put("lat", String.valueOf(latitude));
        GEO_PARAMETERS.put("lon", String.valueOf(longitude));
    }

    /** The url with each parameter appended to its query. */
    public static String addQueryParameters(String url, Map<String, String> parameters) {
        // Null or empty input returns the url unchanged. Entries with a null key or value are
        // skipped. appendQueryParameter encodes each value and appends it after any query already
        // there, so a url ending in ?x=1 with {os=android} ends in ?x=1&os=android. A name already
        // in the url is repeated, not replaced.
        if (url == null || parameters == null || parameters.isEmpty()) return url;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : parameters.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }

    public static Connection getConnectionNoParameters(String url) {
        return getConnection(url, RequestMethod.GET, null, null, null, false, false, false);
    }

    public static Connection getConnection(String url, RequestMethod method, byte[] body,
                                           Map<String, String> headers, Map<String, String> parameters,
                                           boolean addDefaultHeaders, boolean addDefaultParameters, boolean useOsParam) {
        return getConnection(url, method, body, headers, parameters, addDefaultHeaders, addDefaultParameters,
                useOsParam, true, 20000, 20000, true);
    }

    public static Connection getConnection(String url, RequestMethod method, byte[] body,
                                           Map<String, String> headers, Map<String, String> parameters,
                                           boolean addDefaultHeaders, boolean addDefaultParameters, boolean useOsParam,
                                           boolean followRedirects, int connectTimeoutMs, int readTimeoutMs,
                                           boolean retryOnConnectionFailure) {
        // Later putAll calls override earlier ones, so the caller's parameters beat the os flag,
        // which beats DEFAULT_PARAMETERS: with os=ios in the defaults and useOsParam set, the
        // query carries os=android.
        Map<String, String> query = new HashMap<>();
        if (addDefaultParameters) query.putAll(DEFAULT_PARAMETERS);
        if (useOsParam) query.put("os", "android");
        if (parameters != null) query.putAll(parameters);
        Map<String, String> allHeaders = new HashMap<>();
        if (addDefaultHeaders) allHeaders.putAll(DEFAULT_HEADERS);
        if (headers != null) allHeaders.putAll(headers);

        String fullUrl = addQueryParameters(url, query);
        Connection connection = new Connection(fullUrl);
        try {
            Request.Builder builder = new Request.Builder().url(fullUrl).headers(Headers.of(allHeaders));
            RequestMethod m = method == null ? RequestMethod.GET : method;
            // OkHttp rejects a body on GET and requires one on POST and PUT. So GET sends none,
            // and the other methods send the given bytes or an empty array, typed by the
            // Content-Type header or by application/xml.
            RequestBody requestBody = m == RequestMethod.GET ? null
                    : RequestBody.create(MediaType.parse(contentType(allHeaders)), body == null ? new byte[0] : body);
            builder.method(m.name(), requestBody);
            // newBuilder shares the cached client's connection pool and dispatcher while applying
            // this request's redirect, timeout and retry settings.
            OkHttpClient client = OkConnectionFactory.getCachedClient().newBuilder()
                    .followRedirects(followRedirects)
                    .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(retryOnConnectionFailure)
                    .build();
            execute(client, builder.build(), connection);
        } catch (Exception e) {
            connection.errorMessage = e.toString();
            DLog.e("Request failed: " + fullUrl, e);
        }
        return connection;
    }

    /** Uploads a file as multipart form data with a POST. */
    public static Connection getConnection(String url, File file, Map<String, String> headers,
                                           Map<String, String> parameters) {
        // Unlike the other overload, this one adds no default headers, default parameters or os
        // parameter, and the shared client runs with its own 20-second timeouts.
        String fullUrl = addQueryParameters(url, parameters);
        Connection connection = new Connection(fullUrl);
        try {
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), fileBody).build();
            Request request = new Request.Builder().url(fullUrl)
                    .headers(Headers.of(headers == null ? new HashMap<String, String>() : headers))
                    .post(body).build();
            execute(OkConnectionFactory.getCachedClient(), request, connection);
        } catch (Exception e) {
            connection.errorMessage = e.toString();
            DLog.e("Upload failed: " + fullUrl, e);
        }
        return connection;
    }

    private static void execute(OkHttpClient client, Request request, Connection connection) throws java.io.IOException {
        // try-with-resources closes the response once the body has been read. code is set before
        // the body is read, so a failure while reading leaves a real code, and the caller stores
        // the exception text as errorMessage.
        try (Response response = client.newCall(request).execute()) {
            connection.code = response.code();
            connection.setBody(response.body() == null ? null : response.body().bytes());
            if (!response.isSuccessful()) {
                connection.errorMessage = response.message();
                if (ENHANCED_DIAGNOSTICS) DLog.v("Error " + connection.code + " from " + connection.url + ": " + connection.response);
            }
        }
    }

    private static String contentType(Map<String, String> headers) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            // Header names match ignoring case, so Content-Type and content-type both count.
            if ("content-type".equalsIgnoreCase(e.getKey())) return e.getValue();
        }
        return "application/xml";
    }
}
