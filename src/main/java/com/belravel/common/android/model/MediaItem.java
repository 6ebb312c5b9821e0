package com.belravel.common.android.model;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.Date;

/** One item of a media feed: an article, video, audio, gallery or ad. */
public class MediaItem implements Serializable {

    public enum Type { ARTICLE, VIDEO, AUDIO, GALLERY, AD, UNKNOWN }

    public String id = "";
    public String title = "";
    public String url = "";
    public Type type = Type.UNKNOWN;

    public MediaItem(Node node) {
        if (node == null) return;
        id = text(node, "Id");
        title = text(node, "Title");
        url = text(node, "Url");
    }

    public MediaItem(AdsData.Ad ad, boolean isAd) {
        id = ad.id;
        title = ad.title;
        url = ad.clickthrough_url;
        type = Type.AD;
    }

    static String text(Node node, String child) {
        String v = node.getTextForChild(child);
        return v == null ? "" : v;
    }

    public String getId() {
        return id;
    }
}
