/*
 * Parses a protected manifest file with DrmDashManifestParser for Widevine and checks two results:
 * the default key ids that DashManifestHelper reads from the parsed manifest, and the X-DRM-INFO
 * property the parser put on the given license callback. That property is Base64-encoded JSON, so
 * the test decodes it and reads the system name and the first key id.
 */
package com.telrorix.shield.downloads.dash;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;
import android.util.Base64;

import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.C;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

/** Parsing a protected DASH manifest puts its key ids into the license requests' X-DRM-INFO. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrmDashManifestParserTest {

    @Test
    public void keyIdsOfManifestGoIntoDrmInfoHeader() throws Exception {
        // The parser writes into this callback's key request properties, so the same object is
        // read back after parsing.
        HttpMediaDrmCallback callback =
                new HttpMediaDrmCallback("http://localhost:8089/video/license", new DefaultHttpDataSource.Factory());
        DashManifest manifest;
        try (InputStream in = new FileInputStream("src/test/resources/video/drm_manifest.mpd")) {
            // The URI gives the parser the manifest's location; the content itself comes from the
            // local file stream.
            manifest = new DrmDashManifestParser(C.WIDEVINE_UUID, callback)
                    .parse(Uri.parse("http://localhost:8089/video/drm/manifest.mpd"), in);
        }

        assertEquals(Collections.singletonList("01234567-89ab-cdef-0123-456789abcdef"),
                DashManifestHelper.getDefaultKIds(manifest));
        JSONObject header = new JSONObject(new String(
                Base64.decode(keyRequestProperties(callback).get("X-DRM-INFO"), Base64.NO_WRAP)));
        assertEquals("com.widevine.alpha", header.getString("system"));
        assertEquals("01234567-89ab-cdef-0123-456789abcdef", header.getJSONArray("key_ids").getString(0));
    }

    /**
     * Reads HttpMediaDrmCallback's private keyRequestProperties field by reflection; the unchecked
     * cast takes it as a map from header name to value, and a field of another name in the library
     * gives NoSuchFieldException.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, String> keyRequestProperties(HttpMediaDrmCallback callback) throws Exception {
        Field field = HttpMediaDrmCallback.class.getDeclaredField("keyRequestProperties");
        field.setAccessible(true);
        return (Map<String, String>) field.get(callback);
    }
}
