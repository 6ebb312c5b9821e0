// Stand-in for the Meridian maps SDK's requests (the SDK's core is not served by the registry):
// called members only. A request GETs (or POSTs) a path under the map server's base url
// (Meridian.getShared().getUrl) through Volley, parses the answer on Volley's thread and delivers
// the result, or the VolleyError / parse error, on the main thread.
package com.valrorio.meridian.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.valrorio.meridian.Meridian;

import java.nio.charset.StandardCharsets;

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

    private static RequestQueue queue;

    protected Listener<T> listener;
    protected ErrorListener errorListener;
    private Request<?> request;
    private boolean canceled;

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

    private static synchronized RequestQueue queue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(Meridian.getShared().getContext());
        }
        return queue;
    }

    public void sendRequest() {
        final String body = getBody();
        request = new Request<T>(body == null ? Request.Method.GET : Request.Method.POST,
                Meridian.getShared().getUrl(getPath()), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!canceled && errorListener != null) errorListener.onError(error);
            }
        }) {
            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                try {
                    T result = parse(new String(response.data, StandardCharsets.UTF_8));
                    return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(T response) {
                if (!canceled) deliver(response);
            }

            @Override
            public byte[] getBody() {
                return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        request.setShouldCache(false);
        queue().add(request);
    }

    /** Hands the parsed result to the listener (a paged request also completes it). */
    protected void deliver(T response) {
        if (listener != null) listener.onResponse(response);
        if (listener instanceof PageListener) ((PageListener<T>) listener).onComplete();
    }

    public void cancel() {
        canceled = true;
        if (request != null) request.cancel();
    }

    public boolean isCanceled() {
        return canceled;
    }
}
