/*
 * Walks a DASH manifest through each period, adaptation set and representation. One method gathers
 * key IDs from the DRM init data of each format, and the other collects the formats themselves in
 * the same traversal order.
 */
package com.telrorix.shield.downloads.dash;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.extractor.mp4.KidExtractor;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;

import java.util.ArrayList;
import java.util.List;

public class DashManifestHelper {
  /**
   * The list keeps first-seen order and holds each key ID once; the contains check scans the list,
   * so the cost grows with the number of distinct IDs.
   */
  public static List<String> getDefaultKIds(DashManifest dashManifest) {
    List<String> defaultKIds = new ArrayList<>();
    for (int i = 0; i < dashManifest.getPeriodCount(); i++) {
      Period period = dashManifest.getPeriod(i);
      for (AdaptationSet adaptationSet : period.adaptationSets) {
        for (Representation representation : adaptationSet.representations) {
          Format format = representation.format;
          // Representations without a format or without DRM init data add nothing.
          if (format == null || format.drmInitData == null) {
            continue;
          }

          for (int kidIndex = 0; kidIndex < representation.format.drmInitData
                  .schemeDataCount; kidIndex++) {
            DrmInitData.SchemeData data = representation.format.drmInitData.get(kidIndex);
            if (data == null ||
                    data.data == null) {
              continue;
            }

            // Scheme data that yields no key list is skipped instead of failing the whole
            // manifest.
            String[] kIDsArray = KidExtractor.extractKidList(data.data);
            if (kIDsArray == null) {
              continue;
            }
            for (String kid : kIDsArray) {
              if (!defaultKIds.contains(kid)) {
                defaultKIds.add(kid);
              }
            }
          }
        }
      }
    }
    return defaultKIds;
  }

  /**
   * Adds every representation's format without filtering or removing duplicates, so the list may
   * hold nulls and repeats and has one entry per representation.
   */
  public static List<Format> getFormats(DashManifest dashManifest) {
    List<Format> formats = new ArrayList<>();
    for (int i = 0; i < dashManifest.getPeriodCount(); i++) {
      Period period = dashManifest.getPeriod(i);
      for (AdaptationSet adaptationSet : period.adaptationSets) {
        for (Representation representation : adaptationSet.representations) {
          formats.add(representation.format);
        }
      }
    }
    return formats;
  }
}
