/*
 * A list of photos parsed from their elements, handed out in turn by nextPhoto, with a shared
 * trimming helper that PlayerGameStats also uses.
 */
package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The photos the home screen cycles behind its pages ("Photo" elements: Url, BlurredUrl), with
 * the blur radius used when a photo has no blurred copy.
 */
public class HeadlinePhotoData extends ArrayList<HeadlinePhotoData.HeadlinePhoto> {

    public static class HeadlinePhoto {
        public final String url;
        public final String blurredUrl;

        HeadlinePhoto(Node node) {
            url = valueOf(node.getTextForChild("Url"));
            blurredUrl = valueOf(node.getTextForChild("BlurredUrl"));
        }
    }

    public int blurRadius = 10;
    private int next = 0;

    public HeadlinePhotoData(Node node) {
        // The default of 10 stays when the attribute is missing.
        blurRadius = node.getIntAttributeWithName("BlurRadius", blurRadius);
        for (Node photo : node.getChildrenWithName("Photo")) {
            HeadlinePhoto headlinePhoto = new HeadlinePhoto(photo);
            // Photos with an empty or blank Url are skipped, so every stored photo has a url.
            if (!headlinePhoto.url.isEmpty()) {
                add(headlinePhoto);
            }
        }
    }

    /** The next photo in turn (from the first again after the last); null when there is none. */
    public synchronized HeadlinePhoto nextPhoto() {
        if (isEmpty()) {
            return null;
        }
        // Synchronized and taken modulo the size, so concurrent callers take separate turns and
        // the index stays in range even if the list has shrunk. With three photos, calls return
        // the first, second and third, then the first again.
        HeadlinePhoto photo = get(next % size());
        next = (next + 1) % size();
        return photo;
    }

    static String valueOf(String value) {
        // Trims the value, and turns null into "".
        return value != null ? value.trim() : "";
    }
}
