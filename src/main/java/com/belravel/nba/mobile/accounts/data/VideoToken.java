/*
 * Keeps the text of a parsed node's VideoToken child in a public field; the constructor
 * dereferences the node, so it must be non-null.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

public class VideoToken implements SSOResource
{
	public static final String VIDEO_TOKEN = "VideoToken";
	
	public String videoToken;
	
	public VideoToken(Node node)
	{
		videoToken=node.getTextForChild(VIDEO_TOKEN);
	}
}
