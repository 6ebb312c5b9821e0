/*
 * Reports one exception through MuxExceptionTracker with a stub device and a network callback that
 * records every body and header table it receives. The test reads the first recorded event and
 * checks its id length, logger, exception type and message, its non-empty stack frames and the
 * environment key tag. It also checks the auth header's client field, whose value matches the
 * stub's plugin name and player version.
 */
package com.mux.stats.sdk.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mux.stats.sdk.muxstats.IDevice;
import com.mux.stats.sdk.muxstats.MuxStats;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** An exception reported by the Mux SDK goes out as one Sentry event through the host's network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MuxExceptionTrackerTest {
    /**
     * The asserts read index 0 as soon as sendException returns, so the test relies on the send
     * having reached the callback by then.
     */
    private final List<JSONObject> bodies = new ArrayList<>();
    private final List<Hashtable<String, String>> headers = new ArrayList<>();

    @After
    public void tearDown() {
        // Both hooks are static, so clearing them keeps the stub device and the recording callback
        // out of other tests.
        MuxStats.setHostDevice(null);
        MuxStats.setHostNetworkApi(null);
    }

    @Test
    public void sendsEventWithDeviceTagsAndStack() throws Exception {
        MuxStats.setHostDevice(new Device());
        MuxStats.setHostNetworkApi((url, body, h) -> {
            bodies.add(body);
            headers.add(h);
        });

        MuxExceptionTracker.sendException(new IllegalStateException("boom"), "env-key");

        JSONObject event = bodies.get(0);
        // The generated event id is checked only by its length, 32 characters.
        assertEquals(32, event.getString("event_id").length());
        assertEquals("doris-mux", event.getString("logger"));
        JSONObject exception = event.getJSONObject("exception").getJSONArray("values").getJSONObject(0);
        // The type is the exception's class as Class.toString renders it, including the leading
        // "class ".
        assertEquals("class java.lang.IllegalStateException", exception.getString("type"));
        assertEquals("boom", exception.getString("value"));
        assertTrue(exception.getJSONObject("stacktrace").getJSONArray("frames").length() > 0);
        assertEquals("env-key", event.getJSONObject("tags").getString("property_key"));
        assertTrue(headers.get(0).get("X-Sentry-Auth").contains("sentry_client=doris-mux/2.14.2"));
    }

    /**
     * Fixed answers for every device query, so the event's tags and client field are predictable.
     */
    private static final class Device implements IDevice {
        public String getHardwareArchitecture() { return "x86_64"; }
        public String getOSFamily() { return "Android"; }
        public String getOSVersion() { return "15"; }
        public String getManufacturer() { return "robolectric"; }
        public String getModelName() { return "host"; }
        public String getPlayerVersion() { return "2.14.2"; }
        public String getPluginName() { return "doris-mux"; }
        public String getPluginVersion() { return "1.0"; }
    }
}
