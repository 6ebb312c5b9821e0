// Stand-in for the Meridian maps SDK's requests (the SDK's core is not served by the registry):
// called members only. A request GETs (or POSTs) a path under the map server's base url
// (Meridian.getShared().getUrl) on a background thread, parses the answer there and delivers the
// result, or the error, on the main thread. An answer other than 2xx is a Volley ServerError
// carrying the NetworkResponse, as the SDK's Volley requests report it.
package com.valrorio.meridian.requests;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.valrorio.meridian.Meridian;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MeridianRequest<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onError(Throwable t);
    }

    /** A listener of a paged answer: onResponse for each page, then onComplete. */
    public interface PageListener<T> extends Listener<T> {
        void onComplete();
    }

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    protected Listener<T> listener;
    protected ErrorListener errorListener;
    private volatile boolean canceled;

    protected MeridianRequest(Listener<T> listener, ErrorListener errorListener) {
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** The path under the map server's base url. */
    protected abstract String getPath();

    /** The answer's body parsed into the result. */
    protected abstract T parse(String body) throws Exception;

    /** A body to POST, or null to GET. */
    protected String getBody() {
        return null;
    }

    public void sendRequest() {
        final String url = Meridian.getShared().getUrl(getPath());
        final String body = getBody();
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Throwable error = null;
                try {
                    result = parse(fetch(url, body));
                } catch (Throwable t) {
                    error = t;
                }
                final T delivered = result;
                final Throwable failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (canceled) return;
                        if (failure != null) {
                            if (errorListener != null) errorListener.onError(failure);
                        } else {
                            deliver(delivered);
                        }
                    }
                });
            }
        });
    }

    private static String fetch(String url, String body) throws IOException, ServerError {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) > 0; ) data.write(buffer, 0, n);
                }
            }
            if (status < 200 || status >= 300) {
                throw new ServerError(new NetworkResponse(status, data.toByteArray(), false, 0, null));
            }
            return new String(data.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** Hands the parsed result to the listener (a paged request also completes it). */
    protected void deliver(T response) {
        if (listener != null) listener.onResponse(response);
        if (listener instanceof PageListener) ((PageListener<T>) listener).onComplete();
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
