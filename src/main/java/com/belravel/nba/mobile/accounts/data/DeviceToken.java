/*
 * Reads the device token from the DeviceToken child of a reply node. The node must not be null.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

public class DeviceToken implements SSOResource
{
    public static final String DEVICE_TOKEN = "DeviceToken";

    public String deviceToken;

    public DeviceToken(Node node){
        this.deviceToken = node.getTextForChild(DEVICE_TOKEN);
    }

}
