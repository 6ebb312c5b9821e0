/*
 * Builds the list of account types linked to the user from the Link children of a reply. A null
 * reply gives an empty list. Each Link can add up to two entries, one from its SubType and one
 * from its Type. Because the list is backed by an ArrayList, duplicates are kept.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.util.ArrayList;

public class LinkedAccounts extends ArrayList<AuthenticationType> implements SSOResource
{
    public LinkedAccounts(Node response){
        if(response != null){
            // Example: a Link with SubType "facebook" and a Type that maps to a real value adds
            // two entries. A Link whose Type maps to NONE and has no SubType adds nothing.
            for(Node linkNode : response.getChildrenWithName("Link")){
                String linkTypeFromNode = linkNode.getTextForChild("Type");

                // A facebook link may be reported as a SubType; map it to MLSEFACEBOOK
                if(linkNode.hasChildWithName("SubType")){
                    if(linkNode.getTextForChild("SubType").equals("facebook")){
                        super.add(AuthenticationType.fromString("MLSEFACEBOOK"));
                        DLog.v("SSO|YCAuth","Adding linked account subtype found from /links call: " + linkNode.getTextForChild("SubType"));
                    }
                }

                AuthenticationType type = AuthenticationType.fromString(linkNode.getTextForChild("Type"));
                DLog.v("SSO|YCAuth","Adding linked account type found from /links call: " + linkTypeFromNode);

                // NONE stands for a type that is missing or not recognised, so it is never stored.
                if(type != AuthenticationType.NONE){
                    super.add(type);
                }
            }
        }
    }
}
