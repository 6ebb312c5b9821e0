/*
 * Reads preroll settings from an XML Node using the AdsData helpers; the no-arg constructor and a
 * null node both leave every field at its default.
 */
package com.belravel.common.android.ads;

import com.belravel.common.android.xml.Node;

import java.util.HashMap;

/**
 * When video prerolls play: the ad unit and size, one ad every default_interval plays (or the
 * channel's own interval), after initial_grace_period plays; persist_counter keeps the count
 * across launches. The empty config plays no preroll.
 */
public class PrerollConfig {
    public String ad_unit_id = "";
    public String size = "";
    public int default_interval = 0;
    public int initial_grace_period = 0;
    public boolean persist_counter = false;
    public HashMap<String, Integer> channel_interval = new HashMap<>();

    public PrerollConfig() {
    }

    public PrerollConfig(Node node) {
        if (node == null) return;
        ad_unit_id = AdsData.text(node, "AdUnitId", ad_unit_id);
        size = AdsData.text(node, "Size", size);
        default_interval = AdsData.parseInt(node.getTextForChild("DefaultInterval"), 0);
        initial_grace_period = AdsData.parseInt(node.getTextForChild("InitialGracePeriod"), 0);
        persist_counter = node.getBooleanChildWithName("PersistCounter");
        // Each Channel child with a name attribute maps that name to its interval attribute, with
        // default_interval as the fallback, so default_interval must already be parsed above. A
        // Channel without a name is skipped, and a repeated name keeps the last one.
        for (Node channel : node.getChildrenWithName("Channel")) {
            String name = channel.getAttributeWithName("name");
            if (name != null) channel_interval.put(name, channel.getIntAttributeWithName("interval", default_interval));
        }
    }
}
