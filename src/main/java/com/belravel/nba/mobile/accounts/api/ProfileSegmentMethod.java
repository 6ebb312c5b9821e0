/*
 * Reads or updates one profile segment on the auth service. The constructors settle the request up
 * front: with no key/value pairs it is a GET, and with pairs it becomes a POST whose XML body is
 * built at once. The path-based constructor targets any path under the base URL instead of the
 * segments path. buildRequest turns these fields into a Request, and handleSuccessfulResponse
 * passes the response node and the segment name to ProfileData.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.ProfileData;

import java.util.List;

public class ProfileSegmentMethod extends AbstractSSORestMethod<ProfileData> {
	private static final String PATH_GET_PROFILE_SEGMENT = "/profile2/user/segments/";

	private String mSegment;
	private String mBody;
	private boolean isMerge;
	private boolean isPathPresent = false;
	private ConnectionFactory.RequestMethod method;

	private String mPath;

	public ProfileSegmentMethod(String mSegment) {
		// A null argument resolves to the List overload, so this is a GET with no body.
		this(mSegment, null);
	}

	/**
	 * When bPath is true the given path replaces the segments path entirely, and mBody stays null,
	 * so the request is a GET with no body.
	 */
	public ProfileSegmentMethod(String path, boolean bPath) {
		mRequestType = AccountRequestType.GET_PROFILE_SEGMENT;
		method = ConnectionFactory.RequestMethod.GET;
		mPath = path;
		isMerge = false;
		isPathPresent = bPath;
	}

	public ProfileSegmentMethod(String mSegment, List<KeyValuePair> params,
			boolean isMerge) {
		// A null segment becomes empty, so the URL ends at the segments path instead of gaining
		// the text null.
		this.mSegment = mSegment == null ? "" : mSegment;
		this.isMerge = isMerge;
		if (params == null || params.size() == 0) {
			mRequestType = AccountRequestType.GET_PROFILE_SEGMENT;
			method = ConnectionFactory.RequestMethod.GET;
		} else {
			mRequestType = AccountRequestType.UPDATE_PROFILE_SEGMENT;
			method = ConnectionFactory.RequestMethod.POST;
			mBody = getSpecificFieldsRequestXml(params);
		}
	}

	public ProfileSegmentMethod(String mSegment, List<KeyValuePair> params) {
		this(mSegment, params, false);
	}

	@Override
	protected Request buildRequest() {
		// For example, segment basic gives the base plus /profile2/user/segments/basic, while with
		// isPathPresent a path of /foo gives the base plus /foo.
		String url = !isPathPresent ? BelravelAccountManager.YC_AUTH_BASE_URL
				+ PATH_GET_PROFILE_SEGMENT + mSegment : BelravelAccountManager.YC_AUTH_BASE_URL
				+ mPath;
		url = ConnectionFactory.addQueryParameters(url,
				ConnectionFactory.DEFAULT_PARAMETERS);
		return new Request(method, url, getDefaultHeaders(), null, mBody);
	}

	@Override
	protected ProfileData handleSuccessfulResponse(SSOResponse response) {
		DLog.v("SSO|RestMethod", "Successful response for /profile2/user/"
				+ mSegment);
		Node responseNode = response.getResponseNode();
		return new ProfileData(responseNode, mSegment);
	}

	/**
	 * Each pair becomes an Entry with Key and Value children, in list order. Values are cast to
	 * String, so a value of any other type throws ClassCastException. When isMerge is set, a MERGE
	 * Operation element is appended after all entries.
	 */
	private String getSpecificFieldsRequestXml(List<KeyValuePair> params) {
		Node rootNode = new Node("Profile2PostRequest");
		for (KeyValuePair keyValuePair : params) {
			Node nodeParent = new Node("Entry");
			Node nodeChild = new Node("Key", keyValuePair.getKey());
			nodeParent.addChild(nodeChild);
			nodeChild = new Node("Value",
					(String) keyValuePair.getValue());
			nodeParent.addChild(nodeChild);
			rootNode.addChild(nodeParent);
		}
		if (isMerge) {
			Node nodeChild = new Node("Operation", "MERGE");
			rootNode.addChild(nodeChild);
		}
		DLog.v("YCAuth", "Profile xml: " + rootNode.toNetworkString());
		return "<?xml version=\"1.0\"?>" + rootNode.toNetworkString();
	}
}
