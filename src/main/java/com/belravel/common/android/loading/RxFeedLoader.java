/*
 * Turns four request observables into one typed result. load zips them; fetch merges the default,
 * geo and caller query parameters and the headers, runs a blocking call on the shared cached
 * OkHttp client, and parses the body into a Node. convert then builds the requested type. The
 * chain is subscribed on the io scheduler, so the blocking call never runs on the subscriber's
 * thread. errorCode lets subscribers read the HTTP status back out of the wrapped error.
 */
package com.belravel.common.android.loading;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Fetches a feed with OkHttp and turns it into the screen's data type: the root Node itself, or
 * an instance of a class that is built from the root Node. Fails with a FeedException when the
 * server answers with an error.
 */
public class RxFeedLoader {

    /** The server answered with an error status, or with no feed. */
    public static class FeedException extends IOException {
        /**
         * The HTTP status. It can be a success code when the body was missing or could not be
         * parsed.
         */
        public final int code;

        public FeedException(String url, int code) {
            super("Error loading " + url + " [" + code + "]");
            this.code = code;
        }
    }

    /** The HTTP status of the failed load, or -1 when no answer came. */
    public static int errorCode(Throwable e) {
        // Walks the cause chain, because Exceptions.propagate wraps the checked exception. Errors
        // that are not FeedExceptions, such as a failed convert, give -1.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof FeedException) return ((FeedException) t).code;
        }
        return -1;
    }

    public static <T> Observable<T> load(Observable<String> url, Observable<Boolean> addGeoParameters,
                                         Observable<Map<String, String>> parameters,
                                         Observable<Map<String, String>> headers, final Class<T> clazz) {
        // zip pairs the nth value of each source. With single-value sources such as
        // Observable.just, this makes exactly one request; a source that completes empty makes
        // none.
        return Observable.zip(url, addGeoParameters, parameters, headers,
                (u, geo, params, head) -> {
                    try {
                        return fetch(u, geo, params, head);
                    } catch (IOException e) {
                        // Rx functions cannot throw checked exceptions, so the IOException is
                        // wrapped here and errorCode unwraps it.
                        throw rx.exceptions.Exceptions.propagate(e);
                    }
                })
                .map(node -> convert(node, clazz))
                .subscribeOn(Schedulers.io());
    }

    static Node fetch(String url, Boolean geo, Map<String, String> params, Map<String, String> headers) throws IOException {
        // Later maps override earlier ones: defaults, then geo parameters, then the caller's. For
        // example, a default league=A with params league=B sends B.
        Map<String, String> query = new HashMap<>(ConnectionFactory.DEFAULT_PARAMETERS);
        if (geo != null && geo) query.putAll(ConnectionFactory.getGeoParameters());
        if (params != null) query.putAll(params);
        Map<String, String> allHeaders = new HashMap<>(ConnectionFactory.DEFAULT_HEADERS);
        if (headers != null) allHeaders.putAll(headers);
        String fullUrl = ConnectionFactory.addQueryParameters(url, query);
        Request request = new Request.Builder().url(fullUrl).headers(Headers.of(allHeaders)).get().build();
        // Closing the response releases its connection back to the client's pool.
        try (Response response = OkConnectionFactory.getCachedClient().newCall(request).execute()) {
            // A successful answer with an unparseable body also yields null, so it fails with a
            // code such as 200.
            Node node = response.isSuccessful() && response.body() != null
                    ? NodeFactory.nodeFromBytes(response.body().bytes()) : null;
            if (node == null) throw new FeedException(url, response.code());
            return node;
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Node node, Class<T> clazz) {
        // null or Node asks for the tree itself, so the unchecked cast is exact.
        if (clazz == null || clazz == Node.class) return (T) node;
        try {
            // Needs a public constructor taking exactly one Node, because getConstructor finds
            // only public constructors.
            return clazz.getConstructor(Node.class).newInstance(node);
        } catch (Exception e) {
            // Reaches the subscriber's error handler, where errorCode gives -1.
            throw new RuntimeException("Cannot build " + clazz.getName() + " from the feed", e);
        }
    }
}
