/*
 * Holds one statistic's name and value as read from a node's Name and Value attributes; only code
 * in this package can create it.
 */
package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

public class LFPStatData {

    public String statName;
    public String statValue;

    LFPStatData(final Node statNode)
    {
        statName = statNode.getAttributeWithName("Name");
        statValue = statNode.getAttributeWithName("Value");
    }
}
