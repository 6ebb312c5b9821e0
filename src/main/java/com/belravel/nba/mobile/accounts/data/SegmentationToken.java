/*
 * Reads the token and its refresh interval from the answer node and stamps the issue time from the
 * device clock at parse time. All three values are fixed for the object's life.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

/**
 * The token that segments feed requests (the X-BelraVel-Segmentation-Token header). It is due for
 * a refresh once issue time plus refresh interval (both in milliseconds) has passed. An empty
 * node gives an empty token.
 */
public class SegmentationToken implements SSOResource {

    private final String token;
    private final long issueTime;
    private final long refreshInterval;

    public SegmentationToken(Node node) {
        String value = node.getTextForChild("Token");
        token = value != null ? value : "";
        // The issue time is when this object was built, not a time sent by the server.
        issueTime = System.currentTimeMillis();
        long interval = 0;
        try {
            // A RefreshInterval of 60000 makes the token due one minute after issueTime. A missing
            // or non-numeric value leaves 0, which makes the token due at once.
            interval = Long.parseLong(node.getTextForChild("RefreshInterval"));
        } catch (NumberFormatException | NullPointerException e) {
            // No interval: refreshed on the next request.
        }
        refreshInterval = interval;
    }

    public String getToken() {
        return token;
    }

    public long getIssueTime() {
        return issueTime;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    @Override
    public String toString() {
        return "SegmentationToken{issued " + issueTime + ", refresh " + refreshInterval + "}";
    }
}
