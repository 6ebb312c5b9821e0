/*
 * Tests of the log lines DorisOkhttpListener writes under its tag for each OkHttp call, read back
 * through Robolectric's ShadowLog. One call fetches a file from LocalServer; the other is made
 * after the server is stopped. Each line starts with a four-digit call number.
 */
package com.alletec.doris.upstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The per-call network log of the player's OkHttp client. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DorisOkhttpListenerTest {
    private LocalServer server;
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
        // FACTORY is static, so the listener factory is shared by every client built with it.
        client = new OkHttpClient.Builder().eventListenerFactory(DorisOkhttpListener.FACTORY).build();
        // Passed the client only after it is built, since the client has to exist before it can be
        // handed over.
        DorisOkhttpListener.FACTORY.withClient(client);
    }

    @After
    public void tearDown() {
        // logsFailedCall has already stopped the server and cleared the field, so stopping it
        // twice is avoided.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void logsConnectionAndEndOfEachCall() throws IOException {
        try (Response response = client.newCall(new Request.Builder()
                .url(LocalServer.url("/video/stream/subs.vtt")).build()).execute()) {
            assertEquals(200, response.code());
            // The body is read fully and then closed, so the call ends and its end line gets
            // logged before the log is read.
            response.body().string();
        }
        List<String> lines = logLines();
        // The first line belongs to the first call, reports a new connection and names the
        // requested path.
        assertTrue(lines.get(0), lines.get(0).startsWith("0001 ") && lines.get(0).contains(" conn, ")
                && lines.get(0).contains("/video/stream/subs.vtt") && lines.get(0).contains("newConnection"));
        // The second line is the end of that same call, with its byte counts.
        assertTrue(lines.get(1), lines.get(1).startsWith("0001 ") && lines.get(1).contains(" end - ")
                && lines.get(1).contains("bytes 0 47"));
    }

    @Test
    public void logsFailedCall() {
        // Stopping the server first makes the call fail at the connection.
        server.stop();
        server = null;
        try {
            client.newCall(new Request.Builder().url(LocalServer.url("/video/x")).build()).execute();
        } catch (IOException expected) {
            // the server is gone
        }
        List<String> lines = logLines();
        String last = lines.get(lines.size() - 1);
        // The failure line holds a line break before its failure text, so the check uses contains,
        // not startsWith, for that part.
        assertTrue(last, last.startsWith("0001 ") && last.contains("\ncall failed!!! - "));
    }

    /**
     * Collects the messages logged under the listener's tag, oldest first.
     */
    private static List<String> logLines() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DorisOkhttpListener")) {
            lines.add(item.msg);
        }
        return lines;
    }
}
