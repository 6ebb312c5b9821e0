/*
 * Three fields fixed at construction, which checks none of them, so any may be null. There is no
 * equals, so two tracks compare by identity.
 */
package com.alletec.doris.entity;

import android.net.Uri;

/**
 * A side-loaded subtitle file: its uri, the label shown for it and its language code.
 */
public class TextTrack {
    private final Uri uri;
    private final String name;
    private final String isoCode;

    public TextTrack(Uri uri, String name, String isoCode) {
        this.uri = uri;
        this.name = name;
        this.isoCode = isoCode;
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getIsoCode() {
        return isoCode;
    }
}
