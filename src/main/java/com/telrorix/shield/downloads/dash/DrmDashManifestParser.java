/*
 * Parses a DASH manifest and, as soon as it is parsed, sets an X-DRM-INFO request header on the
 * given DRM callback. The header is built from the key IDs found in the manifest and the DRM
 * system for the given UUID, so key requests made after parsing carry it.
 */
package com.telrorix.shield.downloads.dash;

import android.util.Log;

import com.telrorix.shield.drm.utils.Utils;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;

import java.util.List;
import java.util.UUID;

public final class DrmDashManifestParser extends ListenableManifestParser<DashManifest> {
  public DrmDashManifestParser(UUID uuid, HttpMediaDrmCallback dataSourceFactory) {
    super(
        new DashManifestParser(),
        (manifest) -> applyDrmHeader(uuid, dataSourceFactory, manifest)
    );
  }

  private static void applyDrmHeader(
      UUID uuid, HttpMediaDrmCallback dataSourceFactory,
      DashManifest manifest
  ) {
    // Runs synchronously inside parse, before the manifest reaches its caller.
    Log.d("Player", "onManifestParsed() manifest=" + manifest);
    List<String> kIds = DashManifestHelper.getDefaultKIds(manifest);
    Log.d("Player", "onManifestParsed() KIds=" + kIds);
    String xDrmHeader = Utils.createXDrmInfoHeader(Utils.getSystem(uuid), kIds);
    Log.d("Player", "onManifestParsed() XDrmHeader=" + xDrmHeader);
    // Overwrites any earlier X-DRM-INFO value, so the header reflects the most recently parsed
    // manifest.
    dataSourceFactory.setKeyRequestProperty("X-DRM-INFO", xDrmHeader);
  }
}
