// Stand-in for KidExtractor, an addition of the player's own ExoPlayer build that the registry
// does not serve (the served ExoPlayer has no such class). Called members only.
package com.google.android.exoplayer2.extractor.mp4;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Reads the key ids that a PSSH box names. */
public final class KidExtractor {
    private static final int TYPE_PSSH = 0x70737368;
    /** Protobuf tag of WidevinePsshData.key_id (field 2, length-delimited). */
    private static final int WIDEVINE_KEY_ID_TAG = 0x12;

    private KidExtractor() {
    }

    /**
     * The key ids of a PSSH box as UUID strings: the KID list of a version 1 box, else the key_id
     * entries of its Widevine data. Null when the data is no PSSH box or names no key id.
     */
    @Nullable
    public static String[] extractKidList(byte[] psshBox) {
        try {
            ByteBuffer box = ByteBuffer.wrap(psshBox);
            int size = box.getInt();
            if (size != psshBox.length || box.getInt() != TYPE_PSSH) {
                return null;
            }
            int version = box.get() & 0xFF;
            box.position(box.position() + 3 + 16); // flags, system id
            List<String> kids = new ArrayList<>();
            if (version == 1) {
                int count = box.getInt();
                for (int i = 0; i < count; i++) {
                    byte[] kid = new byte[16];
                    box.get(kid);
                    kids.add(toUuidString(kid));
                }
            }
            int dataSize = box.getInt();
            if (kids.isEmpty() && dataSize > 0) {
                byte[] data = new byte[dataSize];
                box.get(data);
                readWidevineKeyIds(data, kids);
            }
            return kids.isEmpty() ? null : kids.toArray(new String[0]);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void readWidevineKeyIds(byte[] data, List<String> kids) {
        int position = 0;
        while (position < data.length) {
            int tag = data[position++] & 0xFF;
            int wireType = tag & 0x7;
            long value = 0;
            int shift = 0;
            if (wireType == 0 || wireType == 2) {
                int b;
                do {
                    b = data[position++] & 0xFF;
                    value |= (long) (b & 0x7F) << shift;
                    shift += 7;
                } while ((b & 0x80) != 0);
            } else {
                return; // fixed-size fields do not occur in Widevine PSSH data
            }
            if (wireType == 2) {
                if (tag == WIDEVINE_KEY_ID_TAG && value == 16) {
                    byte[] kid = new byte[16];
                    System.arraycopy(data, position, kid, 0, 16);
                    kids.add(toUuidString(kid));
                }
                position += (int) value;
            }
        }
    }

    private static String toUuidString(byte[] kid) {
        StringBuilder hex = new StringBuilder();
        for (byte b : kid) {
            hex.append(String.format(Locale.US, "%02x", b));
        }
        hex.insert(20, '-').insert(16, '-').insert(12, '-').insert(8, '-');
        return hex.toString();
    }
}
