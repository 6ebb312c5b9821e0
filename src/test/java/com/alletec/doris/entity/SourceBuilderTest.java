/*
 * Tests of how SourceBuilder turns its inputs into the MediaItem and URL a Source carries. One
 * checks that a DRM action token becomes a Widevine configuration with a license URI and request
 * headers. The other checks that IMA DAI properties replace the URL with an imadai: key.
 */
package com.alletec.doris.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.telrorix.shield.drm.entity.ActionToken;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sources with a DRM action token and with IMA DAI properties. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SourceBuilderTest {

    @Test
    public void drmTokenBecomesLicenseRequestHeaders() {
        Source source = new SourceBuilder()
                .setUrl("http://localhost:8089/video/stream/manifest.mpd")
                .setDrmParams(new ActionToken("asset1", null, "http://localhost:8089/video/license",
                        "jwt-1", "widevine"))
                .build();

        MediaItem.DrmConfiguration drm = source.getMediaItem().playbackProperties.drmConfiguration;
        assertEquals(C.WIDEVINE_UUID, drm.uuid);
        assertEquals("http://localhost:8089/video/license", drm.licenseUri.toString());
        // The JWT becomes a Bearer Authorization header; a second header is only required to be
        // present.
        assertEquals("Bearer jwt-1", drm.requestHeaders.get("Authorization"));
        assertTrue(drm.requestHeaders.containsKey("X-DRM-INFO"));
        assertFalse(drm.multiSession);
        // The content type follows the .mpd URL, just as in a Source built from a MediaItem.
        assertEquals(C.TYPE_DASH, source.getContentType());
    }

    @Test
    public void imaDaiPropertiesRewriteUriToStreamKey() {
        ImaDaiProperties live = new ImaDaiPropertiesBuilder().setAssetKey("live-key").build();
        ImaDaiProperties vod = new ImaDaiPropertiesBuilder()
                .setContentSourceId("cms-1").setVideoId("v-1").build();

        // With an asset key the given URL is replaced by "imadai:" plus that key.
        assertEquals("imadai:live-key", new SourceBuilder().setUrl("http://localhost:8089/a.m3u8")
                .setImaDaiProperties(live).build().getUrl());
        // With a content source id and a video id and no URL at all, the key comes from the
        // content source id.
        assertEquals("imadai:cms-1", new SourceBuilder().setImaDaiProperties(vod).build().getUrl());
    }
}
