/*
 * Builds an error report as JSON from a Throwable plus host-device details and posts it, with a
 * Sentry-style auth header, through the host's network API. sendException is the entry point: it
 * builds the headers, asks buildExceptionEvent for the payload, and buildExceptionEvent calls
 * buildStackTraceJson for the frames. Both methods catch every exception and only log it at debug
 * level, so a failed report never throws back into the caller. When no host device is registered,
 * the device-derived fields are left out instead of failing.
 */
package com.mux.stats.sdk.core.util;

import com.mux.stats.sdk.muxstats.IDevice;
import com.mux.stats.sdk.muxstats.MuxStats;

import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MuxExceptionTracker {
    /**
     * Returns null instead of throwing when any step fails, after logging the message;
     * sendException treats null as nothing to send. The host device is looked up once. The logger,
     * the sdk name and version, and the tags are each written only when the device is non-null, so
     * the sdk object can be empty.
     */
    private static JSONObject buildExceptionEvent(Throwable e, String property_key) {
        try {
            IDevice device = MuxStats.getHostDevice();
            JSONObject jsonEvent = new JSONObject();
            jsonEvent.put("event_id", UUID.generateUUID().replace("-", ""));
            if (device != null) {
                jsonEvent.put("logger", device.getPluginName());
            }
            jsonEvent.put("platform", "java");
            jsonEvent.put("level", "error");

            // The timestamp is UTC, precise to the minute, with no seconds or zone suffix. A new
            // SimpleDateFormat is built on each call.
            TimeZone tz = TimeZone.getTimeZone("UTC");
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            df.setTimeZone(tz);
            jsonEvent.put("timestamp", df.format(new Date()));

            JSONObject jsonSdk = new JSONObject();
            if (device != null) {
                jsonSdk.put("name", device.getPluginName());
                jsonSdk.put("version", device.getPluginVersion());
            }
            jsonEvent.put("sdk", jsonSdk);

            JSONObject jsonStacktrace = buildStackTraceJson(e.getStackTrace());
            JSONObject jsonException = new JSONObject();
            // Class.toString adds a "class " prefix, so the type reads like "class
            // java.io.IOException".
            jsonException.put("type", e.getClass().toString());
            jsonException.put("value", e.getMessage());
            jsonException.put("stacktrace", jsonStacktrace);

            // The exception is the only entry in a one-element values array, so its cause chain is
            // not included.
            JSONArray values = new JSONArray();
            values.put(jsonException);

            JSONObject jsonExceptionValues = new JSONObject();
            jsonExceptionValues.put("values", values);

            jsonEvent.put("exception", jsonExceptionValues);

            if (device != null) {
                JSONObject tags = new JSONObject();
                tags.put("os_family", device.getOSFamily());
                tags.put("os_architecture", device.getHardwareArchitecture());
                tags.put("os_version", device.getOSVersion());
                tags.put("device_manufacturer", device.getManufacturer());
                tags.put("device_name", device.getModelName());
                tags.put("exoplayer_version", device.getPlayerVersion());
                tags.put("property_key", property_key);

                jsonEvent.put("tags", tags);
            }

            return jsonEvent;
        } catch (Exception error) {
            MuxLogger.d("MuxExceptionTracker", error.getMessage());
        }

        return null;
    }

    /**
     * Frames keep getStackTrace order, innermost call first. lineno can be negative when the
     * runtime has no line information for a frame.
     */
    private static JSONObject buildStackTraceJson(StackTraceElement[] stackTrace) throws JSONException {
        JSONArray ls = new JSONArray();
        for (int i = 0; i < stackTrace.length; i++) {
            StackTraceElement element = stackTrace[i];
            JSONObject currElementJson = new JSONObject();
            currElementJson.put("filename", element.getFileName());
            currElementJson.put("function", element.getMethodName());
            currElementJson.put("module", element.getClassName());
            currElementJson.put("lineno", element.getLineNumber());
            ls.put(currElementJson);
        }

        JSONObject entireStack = new JSONObject();
        entireStack.put("frames", ls);
        return entireStack;
    }

    /**
     * The headers are built before the payload. The method returns quietly when the payload could
     * not be built or no network API is registered. The client part of the auth header is included
     * only when a host device exists, and sentry_timestamp is in epoch milliseconds.
     */
    public static void sendException(Throwable e, String property_key) {
        try {
            Hashtable<String,String> headers = new Hashtable<String,String>();

            IDevice device = MuxStats.getHostDevice();
            String sentryKey = "YOUR_SENTRY_KEY";
            String sentrySecret = "YOUR_SENTRY_SECRET";
            String auth = device != null ?
                    "Sentry sentry_version=7,sentry_client=" + device.getPluginName() + "/" + device.getPlayerVersion() + ",sentry_timestamp=" + (new Date()).getTime() + ",sentry_key=" + sentryKey + ",sentry_secret=" + sentrySecret :
                    "Sentry sentry_version=7,sentry_timestamp=" + (new Date()).getTime() + ",sentry_key=" + sentryKey + ",sentry_secret=" + sentrySecret;
            headers.put("X-Sentry-Auth", auth);
            headers.put("Content-Encoding", "gzip");
            JSONObject jsonObject = buildExceptionEvent(e, property_key);
            if (jsonObject == null || MuxStats.getHostNetworkApi() == null) {
                return;
            }

            MuxStats.getHostNetworkApi().post(new URL("https://sentry.io/api/YOUR_SENTRY_PROJECT_ID/store/"), jsonObject, headers);
        } catch (Exception error) {
            MuxLogger.d("MuxExceptionTracker", error.getMessage());
        }
    }
}
