/*
 * Logs per-call timing for OkHttp calls on Android. DefaultFactory gives each call a new listener
 * with a sequential id and the request URL. OkHttp then fires the event callbacks, and each one
 * stamps wall-clock milliseconds into that listener's fields. connectionAcquired logs a connection
 * line at once, reading pool counts through the client passed to withClient, so withClient must
 * run before any call reaches that event. callEnd or callFailed then logs the whole breakdown as
 * gaps between the stamps, in seconds.
 */
package com.alletec.doris.upstream;

import android.util.Log;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.connection.RealConnection;

public class DorisOkhttpListener extends EventListener {
    private static final String TAG = "DorisOkhttpListener";
    /**
     * Set once when the class loads. Every logged offset is measured from it, so lines from
     * different calls share one time axis.
     */
    private static final long baseStartMs = System.currentTimeMillis();
    /**
     * Shared factory. connectionAcquired also reads its client field to get pool counts.
     */
    public static final DefaultFactory FACTORY = new DefaultFactory();
    private final long callId;
    /**
     * Stamped when the factory creates the listener, before OkHttp's callStart event. print
     * reports the gap between the two as the start segment.
     */
    private final long callStart;
    private long callStartTime;
    private long dnsStartTime;
    private long connectStartTime;
    private long secureConnectStartTime;
    private long secureConnectEndTime;
    private long connectEndTime;
    private String connectFailedMessage;
    private long connectionAcquiredTime;
    private long requestBodyEndTime;
    private long requestBodyBytes;
    private long responseHeadersStartTime;
    private long responseBodyStartTime;
    private long responseBodyEndTime;
    private long responseBodyBytes;
    private long callEndTime;
    private String callFailedMessage;
    private final String url;

    DorisOkhttpListener(long callId, String url) {
        this.callId = callId;
        this.callStart = System.currentTimeMillis();
        this.url = url;
    }

    private void print() {
        long current = System.currentTimeMillis();
        StringBuilder b = new StringBuilder();
        // callId is zero-padded to four digits, so 7 prints as 0007. The three numbers are seconds
        // since class load, seconds since callStart, and when the listener was made relative to
        // class load.
        b.append(String.format("%04d %.3f %.3f %.3f end", callId, ms2s(current - baseStartMs), ms2s(current - callStartTime), ms2s(callStart - baseStartMs)));
        // Each segment is the gap between consecutive stamps. For example, callStartTime 1000 and
        // connectionAcquiredTime 1200 give conn 0.200.
        b.append(String.format(" - start %.3f conn %.3f req %.3f exec %.3f head %.3f body %.3f end %.3f",
                ms2s(callStartTime - callStart),
                ms2s(connectionAcquiredTime - callStartTime),
                ms2s(requestBodyEndTime - connectionAcquiredTime),
                ms2s(responseHeadersStartTime - requestBodyEndTime),
                ms2s(responseBodyStartTime - responseHeadersStartTime),
                ms2s(responseBodyEndTime - responseBodyStartTime),
                ms2s(callEndTime - responseBodyEndTime)));
        b.append(", bytes ").
                append(requestBodyBytes).
                append(" ").
                append(responseBodyBytes);
        // Only callFailed sets this, so a successful call logs just the timing line.
        if (callFailedMessage != null) {
            b.append("\ncall failed!!! - ").append(callFailedMessage);
        }

        Log.d(TAG, b.toString());
    }

    @Override
    public void callStart(@NotNull Call call) {
        callStartTime = System.currentTimeMillis();
    }

    @Override
    public void dnsStart(@NotNull Call call, @NotNull String domainName) {
        dnsStartTime = System.currentTimeMillis();
    }

    @Override

    public void dnsEnd(@NotNull Call call, @NotNull String domainName, @NotNull List<InetAddress> inetAddressList) {

    }

    @Override
    public void connectStart(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy) {
        connectStartTime = System.currentTimeMillis();
    }

    @Override
    public void secureConnectStart(@NotNull Call call) {
        secureConnectStartTime = System.currentTimeMillis();
    }

    @Override
    public void secureConnectEnd(@NotNull Call call, @org.jetbrains.annotations.Nullable Handshake handshake) {
        secureConnectEndTime = System.currentTimeMillis();
    }

    @Override
    public void connectEnd(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy, @org.jetbrains.annotations.Nullable Protocol protocol) {
        connectEndTime = System.currentTimeMillis();
    }

    @Override
    public void connectFailed(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy, @org.jetbrains.annotations.Nullable Protocol protocol, @NotNull IOException ioe) {
        // A failed attempt still closes the connect segment. Its message is kept so a later
        // connectionAcquired log can show it.
        connectEndTime = System.currentTimeMillis();
        connectFailedMessage = ioe.getMessage();
    }

    @Override
    public void connectionAcquired(@NotNull Call call, @NotNull Connection connection) {
        connectionAcquiredTime = System.currentTimeMillis();
        // Seeds the request end with the acquisition time, so the req segment is 0 if no request
        // header or body event follows. requestHeadersStart and requestBodyEnd overwrite it in
        // turn.
        requestBodyEndTime = connectionAcquiredTime;
        // The route, socket, protocol and handshake accessors used below are read from OkHttp's
        // internal RealConnection, so the Connection passed in is cast to it.
        RealConnection rc = (RealConnection) connection;
        Route route = rc.route();
        // Requires FACTORY.withClient to have been called first. The counts are appended as
        // idle/total.
        ConnectionPool pool = FACTORY.client.connectionPool();
        StringBuilder b = new StringBuilder();
        b.append(String.format("%04d %.3f %.3f %.3f conn", callId, ms2s(connectionAcquiredTime - baseStartMs), ms2s(connectionAcquiredTime - callStartTime), ms2s(callStart - baseStartMs)));
        // Appends the success count (-1 if reflection fails), the connection's hashCode and the
        // pool's idle/total counts.
        b.append(", ").
                append(successCount(rc)).
                append(" ").
                append(rc.hashCode()).
                append(" ").
                append(pool.idleConnectionCount()).
                append("/").
                append(pool.connectionCount());
        b.append(" - ").append(url);
        // Only report connection setup timings when a new connection was made for this call
        if (dnsStartTime > 0 || connectStartTime > 0) {
            b.append("\nnewConnection - ");
            b.append(String.format("dns %.3f conn %.3f ssl %.3f",
                    ms2s(connectStartTime - dnsStartTime),
                    ms2s(connectEndTime - connectStartTime),
                    ms2s(secureConnectEndTime - secureConnectStartTime))
            );
            // Remote and local socket addresses, proxy and protocol of the connection. The cipher
            // suite shows as none when there is no TLS handshake, as for plain HTTP.
            b.append(", ").
                    append(rc.socket().getRemoteSocketAddress().toString()).
                    append(" ").
                    append(rc.socket().getLocalSocketAddress().toString()).
                    append(" ").
                    append(route.proxy()).
                    append(" ").
                    append(rc.protocol()).
                    append(", ssl ").
                    append(rc.handshake() != null ? rc.handshake().cipherSuite() : "none");
            if (connectFailedMessage != null) {
                b.append(", connect failed!!! - ").append(connectFailedMessage);
            }
        }
        Log.d(TAG, b.toString());
    }

    @Override

    public void connectionReleased(@NotNull Call call, @NotNull Connection connection) {
    }

    @Override
    public void requestHeadersStart(@NotNull Call call) {
        // Marks the end of the req segment when the request has no body. If a body is sent,
        // requestBodyEnd moves it later.
        requestBodyEndTime = System.currentTimeMillis();
    }

    @Override
    public void requestHeadersEnd(@NotNull Call call, @NotNull Request request) {

    }

    @Override
    public void requestBodyStart(@NotNull Call call) {

    }

    @Override
    public void requestBodyEnd(@NotNull Call call, long byteCount) {
        requestBodyEndTime = System.currentTimeMillis();
        requestBodyBytes = byteCount;
    }

    @Override
    public void responseHeadersStart(@NotNull Call call) {
        responseHeadersStartTime = System.currentTimeMillis();
    }

    @Override
    public void responseHeadersEnd(@NotNull Call call, @NotNull Response response) {

    }

    @Override
    public void responseBodyStart(@NotNull Call call) {
        responseBodyStartTime = System.currentTimeMillis();
        // If no responseHeadersStart was seen, the stamp is still 0. Copying the body start makes
        // the head segment 0 instead of a gap measured from the epoch.
        if (responseHeadersStartTime < 1) {
            responseHeadersStartTime = responseBodyStartTime;
        }
    }

    @Override
    public void responseBodyEnd(@NotNull Call call, long byteCount) {
        responseBodyEndTime = System.currentTimeMillis();
        responseBodyBytes = byteCount;
    }

    @Override
    public void callEnd(@NotNull Call call) {
        callEndTime = System.currentTimeMillis();
        // Logs the full breakdown once the call finishes.
        print();
    }

    @Override
    public void callFailed(@NotNull Call call, @NotNull IOException ioe) {
        callEndTime = System.currentTimeMillis();
        // print appends this message on its own line after the timing summary.
        callFailedMessage = ioe.getMessage();
        print();
    }

    /**
     * RealConnection.successCount is public up to OkHttp 3.12 and package-private in the 3.14
     * that the app uses, so it is read reflectively; -1 when it cannot be read.
     */
    private static int successCount(RealConnection rc) {
        try {
            java.lang.reflect.Field field = RealConnection.class.getDeclaredField("successCount");
            // The field is not public, so access checks are disabled before reading it.
            field.setAccessible(true);
            return field.getInt(rc);
        } catch (ReflectiveOperationException e) {
            return -1;
        }
    }

    private float ms2s(long ms) {
        // Float division, so 1500 ms becomes 1.5 and prints as 1.500 under %.3f.
        return ms / 1000F;
    }

    public static class DefaultFactory implements Factory {
        /**
         * Atomic so that concurrent create calls each get a distinct id.
         */
        final AtomicLong nextCallId = new AtomicLong(1L);
        OkHttpClient client;

        public void withClient(OkHttpClient client) {
            this.client = client;
            // Restarts numbering, so the first call after withClient logs as 0001.
            nextCallId.set(1L);
        }

        @NotNull
        @Override
        public EventListener create(@NotNull Call call) {
            // getAndIncrement returns the value before incrementing, so ids run 1, 2, 3 and so on.
            long callId = nextCallId.getAndIncrement();
            return new DorisOkhttpListener(callId, call.request().url().toString());
        }
    }
}
