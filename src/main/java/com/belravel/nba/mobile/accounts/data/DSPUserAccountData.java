/*
 * Reads the guest ID from the guestId child of a reply node. The node must not be null.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

public class DSPUserAccountData implements SSOResource
{
    public final static String DSP_GUEST_ID = "guestId";
    public String guestID;

    public DSPUserAccountData(Node node){
        guestID = node.getTextForChild(DSP_GUEST_ID);
    }
}
