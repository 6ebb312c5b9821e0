/*
 * Builds a single sign-on request that POSTs an XML ticket request to the ticket path under the
 * account manager's base URL, and turns a successful reply into an AuthTicketInfo. The constructor
 * stores the app id and the V2 flag, then builds the body once through a switch on the
 * authentication type. Each case calls a builder that wraps the credential fields in a
 * provider-specific element under TicketRequest. buildRequest only reuses that stored body. Four
 * builders stream through an XmlSerializer; the rest assemble a Node tree and prefix an XML
 * declaration string by concatenation.
 */
package com.belravel.nba.mobile.accounts.api;

import android.util.Log;
import android.util.Xml;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.AnonymousLoginCredentials;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.accounts.data.EnactorCredentials;
import com.belravel.nba.mobile.accounts.data.GigyaSocialCredentials;
import com.belravel.nba.mobile.accounts.data.JanrainSocialCredentials;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.data.SportsAllianceSocialCredentials;
import com.belravel.nba.mobile.util.config.Config;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Request method whose typed result is the ticket, reply window and account-created flag parsed
 * from a successful ticket response.
 */
public class AuthenticateUserMethod extends AbstractSSORestMethod<AuthTicketInfo> {

	/**
	 * Appended to the base URL to form the endpoint, and repeated in the success log line.
	 */
	private static final String PATH_TICKET = "/ticket";

	/**
	 * Written into the AppId element by most builders; the BELRAVEL and ENACTOR bodies take
	 * Config.APP_ID instead.
	 */
	private String mAppId;
	/**
	 * Read only while the body is built; it decides whether some builders append a
	 * CreateNewAccount element.
	 */
	private boolean isSSOV2;
	private AuthenticationType mAuthType;
	/**
	 * Serialized once in the constructor and sent unchanged by every buildRequest call, so later
	 * changes to the credentials do not reach the request.
	 */
	private String mBody;
	
	/**
	 * mAppId and isSSOV2 are assigned before the body is built, because the builders read both
	 * fields; moving the mBody line above them would serialize a null app id and a false V2 flag.
	 * The workflow is dereferenced only for FACEBOOK, TWITTER and TICKETMASTER. The credentials
	 * must be the subclass that the type's case casts to, or construction throws
	 * ClassCastException.
	 */
	public AuthenticateUserMethod(String appId, boolean isSsoV2, AuthenticationType type, SSOConfigData.Workflow workflow, SSOCredentials credentials) {
		super();
		// mRequestType is inherited from the base class and tags this method as an authenticate
		// call.
		mRequestType = AccountRequestType.AUTHENTICATE;
		mAuthType = type;
		isSSOV2 = isSsoV2;
		mAppId = appId;
		mBody = getAuthenticationRequestXml(type, workflow, credentials);
	}

	@Override
	protected Request buildRequest() {
		// The DEFAULT_PARAMETERS set is attached as query parameters to base URL + "/ticket"; the
		// XML goes in the body, not the URL.
		String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_TICKET,  ConnectionFactory.DEFAULT_PARAMETERS);
		return new Request(ConnectionFactory.RequestMethod.POST, url , getDefaultHeaders(), null, mBody);
	}

	@Override
	protected AuthTicketInfo handleSuccessfulResponse(SSOResponse response) {

		DLog.v("SSO|RestMethod", "Successful response for " + PATH_TICKET);

		Node responseNode = response.getResponseNode();
		String ticket = responseNode.getTextForChild("Ticket");
		String validSpan = responseNode.getTextForChild("ValidSpan");
		boolean isAccountCreated = responseNode.getBooleanChildWithName("AccountCreated");

		return new AuthTicketInfo(ticket, validSpan, true, true, isAccountCreated);
	}

	/**
	 * Chooses the builder for the type and returns its XML, starting from an empty string so that
	 * a type with no case yields an empty body. FACEBOOK, TWITTER and TICKETMASTER get
	 * shouldCreateAccount = !workflow.disableYCCredentials, while AMEX and INVISION get a literal
	 * false. For example, TWITTER with disableYCCredentials false and isSSOV2 true appends
	 * CreateNewAccount. JANRAIN, SPORTSALLIANCE and GIGYA receive the credentials uncast, because
	 * their builders pick a branch with instanceof.
	 */
	private String getAuthenticationRequestXml(AuthenticationType type, SSOConfigData.Workflow workflow, SSOCredentials credentials) {
		String xml = "";
		switch (type) {
			case FACEBOOK:
				xml = getFacebookAuthenticationRequestXml((AccountCredentials) credentials, !workflow.disableYCCredentials);
				break;
			case TWITTER:
				xml = getTwitterAuthenticationRequestXml((AccountCredentials) credentials,  !workflow.disableYCCredentials);
				break;
			case AMEX:
				xml = getAmexAuthenticationRequestXml((AccountCredentials) credentials,  false);
				break;
			case INVISION:
				xml = getInvisionAuthenticationRequestXml((AccountCredentials) credentials,  false);
				break;
			case TICKETMASTER:
				xml = getTicketmasterAuthenticationRequestXml((AccountCredentials) credentials, !workflow.disableYCCredentials);
				break;
			case VERITIX:
				xml = getVeritixRequestXml((AccountCredentials) credentials);
				break;
			case ONESPORT:
				xml = getOnesportAuthenticationRequestXml((AccountCredentials) credentials);
				break;
			case STREAM_AMG:
				xml = getStreamAmgnRequestXml((AccountCredentials) credentials);
				break;
			case CLEENG:
				xml = getCleengAuthenticationRequestXml((AccountCredentials) credentials);
				break;
			case BELRAVEL:
				xml = getEmailAuthenticationRequestXml((RegistrationData) credentials);
				break;
			case FIVE_HUNDRED_FRIENDS:
				xml = get500FriendsAuthenticationRequestXml((AccountCredentials) credentials);
				break;
			case VERITIX2:
				xml = getVeritix2RequestXml((AccountCredentials) credentials);
				break;
			case ANONYMOUS:
				xml = getAnonymousAuthRequestXml((AnonymousLoginCredentials) credentials);
				break;
			case JANRAIN:
				xml = getJanrainAuthRequestXml(credentials);
				break;
			case SPORTSGROUND:
				xml = getSportgroundRequestXml((AccountCredentials) credentials);
				break;
			case SPORTSALLIANCE:
				xml = getSportsAllianceAuthRequestXml(credentials);
				break;
			case GIGYA:
				xml = getGigyaRequestXml(credentials);
				break;
			case ENACTOR:
				xml = getEnatorRequestXml((EnactorCredentials) credentials);
				break;

		}
	
		return xml;
	
	}

	/**
	 * Social credentials produce SocialProvider and SocialToken every time. SocialSecretToken,
	 * Email, FirstName and LastName are each written only when non-null. Any other credentials are
	 * cast to AccountCredentials and sent as Username and Password. AppId follows either branch
	 * inside the SportsAlliance element.
	 */
	private String getSportsAllianceAuthRequestXml(SSOCredentials credentials) {
		String response = "";
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			// The serializer writes into the in-memory writer; no startDocument call is made, so
			// the output begins at the TicketRequest tag with no declaration.
			xmlSerializer.setOutput(writer);
			xmlSerializer.startTag("", "TicketRequest").startTag("","SportsAlliance");
			if (credentials instanceof SportsAllianceSocialCredentials) {
				SportsAllianceSocialCredentials socialCredentials = (SportsAllianceSocialCredentials) credentials;

				xmlSerializer.startTag("", "SocialProvider").text(socialCredentials.provider).endTag("","SocialProvider")
						.startTag("", "SocialToken").text(socialCredentials.token).endTag("","SocialToken");

				if (socialCredentials.secret != null) {
					xmlSerializer.startTag("", "SocialSecretToken").text(socialCredentials.secret).endTag("", "SocialSecretToken");
				}

				if (socialCredentials.email != null) {
					xmlSerializer.startTag("", "Email").text(socialCredentials.email).endTag("", "Email");
				}

				if (socialCredentials. firstname != null) {
					xmlSerializer.startTag("", "FirstName").text(socialCredentials.firstname).endTag("", "FirstName");
				}

				if (socialCredentials.lastname != null) {
					xmlSerializer.startTag("", "LastName").text(socialCredentials.lastname).endTag("", "LastName");
				}
			} else {
				// This cast throws ClassCastException for credentials that are neither social nor
				// AccountCredentials; the IOException handler below does not catch it.
				AccountCredentials regularAccountCredentials = (AccountCredentials) credentials;

				xmlSerializer.startTag("", "Username").text(regularAccountCredentials.accountId).endTag("","Username")
						.startTag("", "Password").text(regularAccountCredentials.accountPass).endTag("", "Password");
			}

			// AppId is emitted after the branch-specific fields, and the two endTag calls close
			// the wrapper and the root in reverse order of opening.
			xmlSerializer.startTag("", "AppId").text(mAppId).endTag("", "AppId")
					.endTag("", "SportsAlliance").endTag("", "TicketRequest");
			// endDocument closes any tags still open and flushes the serializer, so the writer
			// holds the whole document when it is read on the next line.
			xmlSerializer.endDocument();
			response = writer.toString();
		} catch (IOException e){
			// On a serialization error the method logs and returns the initial empty string, and
			// that empty string becomes the request body.
			Log.e("SSO", "Error serializing auth XML", e);
		}
		return response;
	}

	/**
	 * Same shape as the SportsAlliance builder under a Janrain wrapper. The social branch sends
	 * only provider, token and an optional secret. The regular branch labels accountId as Email
	 * rather than Username.
	 */
	private String getJanrainAuthRequestXml(SSOCredentials credentials) {
		String response = "";
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			xmlSerializer.setOutput(writer);
			xmlSerializer.startTag("", "TicketRequest").startTag("","Janrain");
			if (credentials instanceof JanrainSocialCredentials) {
				JanrainSocialCredentials socialCredentials = (JanrainSocialCredentials) credentials;

				xmlSerializer.startTag("", "SocialProvider").text(socialCredentials.provider).endTag("","SocialProvider")
						.startTag("", "SocialToken").text(socialCredentials.token).endTag("","SocialToken");

				if (socialCredentials.secret != null) {
					xmlSerializer.startTag("", "SocialSecretToken").text(socialCredentials.secret).endTag("", "SocialSecretToken");
				}
			} else {
				AccountCredentials regularAccountCredentials = (AccountCredentials) credentials;

				xmlSerializer.startTag("", "Email").text(regularAccountCredentials.accountId).endTag("","Email")
						.startTag("", "Password").text(regularAccountCredentials.accountPass).endTag("", "Password");
			}

			xmlSerializer.startTag("", "AppId").text(mAppId).endTag("", "AppId")
							.endTag("", "Janrain").endTag("", "TicketRequest");
			xmlSerializer.endDocument();
			response = writer.toString();
		} catch (IOException e){
			Log.e("SSO", "Error serializing auth XML", e);
		}
		return response;
	}

	/**
	 * Identical in structure to the Janrain builder; only the wrapper element and the social
	 * credentials class differ.
	 */
	private String getGigyaRequestXml(SSOCredentials credentials) {
		String response = "";
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			xmlSerializer.setOutput(writer);
			xmlSerializer.startTag("", "TicketRequest").startTag("","Gigya");
			if (credentials instanceof GigyaSocialCredentials) {
				GigyaSocialCredentials socialCredentials = (GigyaSocialCredentials) credentials;

				xmlSerializer.startTag("", "SocialProvider").text(socialCredentials.provider).endTag("","SocialProvider")
				.startTag("", "SocialToken").text(socialCredentials.token).endTag("","SocialToken");

				if (socialCredentials.secret != null) {
					xmlSerializer.startTag("", "SocialSecretToken").text(socialCredentials.secret).endTag("", "SocialSecretToken");
				}
			} else {
				AccountCredentials regularAccountCredentials = (AccountCredentials) credentials;

				xmlSerializer.startTag("", "Email").text(regularAccountCredentials.accountId).endTag("","Email")
						.startTag("", "Password").text(regularAccountCredentials.accountPass).endTag("", "Password");
			}

			xmlSerializer.startTag("", "AppId").text(mAppId).endTag("", "AppId")
							.endTag("", "Gigya").endTag("", "TicketRequest");
			xmlSerializer.endDocument();
			response = writer.toString();
		} catch (IOException e){
			Log.e("SSO", "Error serializing auth XML", e);
		}
		return response;
	}

	/**
	 * Takes no social branch; the whole document is built in one chained expression, with
	 * accountId as Username and accountPass as Password.
	 */
	private String getSportgroundRequestXml(AccountCredentials credentials){
		String response = "";
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			xmlSerializer.setOutput(writer);
			xmlSerializer.startTag("", "TicketRequest").startTag("","Sportsground")
					.startTag("","Username").text(credentials.accountId).endTag("","Username")
					.startTag("","Password").text(credentials.accountPass).endTag("","Password")
					.startTag("", "AppId").text(mAppId).endTag("", "AppId")
					.endTag("","Sportsground").endTag("","TicketRequest");
			xmlSerializer.endDocument();
			response = writer.toString();
		} catch (IOException e){
			Log.e("SSO", "Error serializing auth XML", e);
		}
		return response;
	}

	/**
	 * The install id is sent as InstallId and the advertising id as VendorId, with AppId, all
	 * inside an Anonymous element. The full serialized tree is logged before the declaration is
	 * prefixed.
	 */
	private String getAnonymousAuthRequestXml(AnonymousLoginCredentials credentials){
		Node ticketRequest = new Node("TicketRequest");
		Node anonymousNode = new Node("Anonymous");
		anonymousNode.addChild(new Node("AppId",mAppId));
		anonymousNode.addChild(new Node("InstallId", credentials.installId));
		anonymousNode.addChild(new Node("VendorId", credentials.advertisingId));
		ticketRequest.addChild(anonymousNode);
		DLog.v("YCAuth", "Auth xml: " + ticketRequest.toNetworkString());
		return "<?xml version=\"1.0\"?>" + ticketRequest.toNetworkString();
	}
	
	/**
	 * Sends accountId as Email and accountPass as Password with AppId under an Invision wrapper.
	 * No CreateNewAccount element is added in any case.
	 */
	private String getInvisionAuthenticationRequestXml(AccountCredentials credentials, boolean shouldCreateAccount) {
		Node ticketRequest = new Node("TicketRequest");
		Node invisionNode = new Node("Invision");
		
		Node invisionEmail = new Node("Email", credentials.accountId);
		Node invisionPassphrase = new Node("Password", credentials.accountPass);
		Node AppId = new Node("AppId", mAppId);
		DLog.v("YCAuth", "Attempting YC /ticket with Invision identity: "+invisionEmail.text);
		
		invisionNode.addChild(invisionEmail);
		invisionNode.addChild(invisionPassphrase);
		invisionNode.addChild(AppId);
		ticketRequest.addChild(invisionNode);
		return "<?xml version=\"1.0\"?>" + ticketRequest.toNetworkString();
	}
	
	/**
	 * Unlike most builders, AppId comes from Config.APP_ID rather than the constructor's appId. A
	 * CreateNewAccount element with text "false" is always added to TicketRequest as a sibling of
	 * the credential wrapper, not inside it.
	 */
	private String getEmailAuthenticationRequestXml(RegistrationData regData) {
		Node ticketRequest = new Node("TicketRequest");
		Node createNewNode = new Node("CreateNewAccount", "false");
		Node ycNode = new Node("BelraVel");
		Node emailNode = new Node("Identity");  // Identity carries the email address
		Node passwordNode = new Node("Passphrase");
		Node appNode = new Node("AppId");
		
		emailNode.text = regData.getEmail();
		passwordNode.text = regData.getPassword();
		appNode.text = Config.APP_ID;
		
		// The log line includes the identity (the email) but not the passphrase.
		DLog.v("YCAuth", "Attempting YC register/refresh with YC identity: "+emailNode.text);
		
		ycNode.addChild(emailNode);
		ycNode.addChild(passwordNode);
		ycNode.addChild(appNode);
		ticketRequest.addChild(ycNode);
		ticketRequest.addChild(createNewNode);
		return "<?xml version=\"1.0\"?>" + ticketRequest.toNetworkString();
	}
	
	/**
	 * The Ticketmaster element gets AppId, then AccountId, then Pin, with accountPass sent as the
	 * Pin text.
	 */
	private String getTicketmasterAuthenticationRequestXml(AccountCredentials credentials, boolean shouldCreateAccount) {
		Node ticketRequest = new Node("TicketRequest");
		Node ticketmasterNode = new Node("Ticketmaster");

		Node appNode = new Node("AppId");
		appNode.text = mAppId;
		ticketmasterNode.addChild(appNode);

		Node accountIdNode = new Node("AccountId");
		accountIdNode.text = credentials.accountId;
		ticketmasterNode.addChild(accountIdNode);
		
		Node pinNode = new Node("Pin");
		pinNode.text = credentials.accountPass;
		ticketmasterNode.addChild(pinNode);
		ticketRequest.addChild(ticketmasterNode);

		// Both conditions are required: with isSSOV2 false the element is left out even when the
		// workflow allows account creation, and the else branch only logs that it was skipped.
		if (isSSOV2 && shouldCreateAccount) {
			Node createNewNode = new Node("CreateNewAccount", "false");
			ticketRequest.addChild(createNewNode);
			DLog.v("SSO", "Added CreateNewAccount flag for Ticketmaster auth");
		} else {
			DLog.v("SSO", "DID NOT Add CreateNewAccount flag for Ticketmaster auth");
		}
		return "<?xml version=\"1.0\"?>" + ticketRequest.toNetworkString();
	}
	
	/**
	 * Always adds CreateNewAccount "false" beside the Veritix wrapper, whatever the V2 flag or
	 * workflow say. The Veritix2 builder below never adds it.
	 */
	private String getVeritixRequestXml(AccountCredentials credentials) {

		Node ticketRequest = new Node("TicketRequest");
		Node veritixNode = new Node("Veritix");
		Node createNewNode = new Node("CreateNewAccount", "false");

		Node appNode = new Node("AppId");
		appNode.text = mAppId;
		veritixNode.addChild(appNode);
		
		Node emailNode = new Node("Email");
		emailNode.text = credentials.accountId;
		veritixNode.addChild(emailNode);

		Node passwordNode = new Node("Password");
		passwordNode.text = credentials.accountPass;
		veritixNode.addChild(passwordNode);

		ticketRequest.addChild(veritixNode);
		ticketRequest.addChild(createNewNode);
		return "<?xml version=\"1.0\"?>" + ticketRequest.toNetworkString();

	}
	
	/**
	 * Same fields as the Veritix builder (AppId, Email from accountId, Password from accountPass)
	 * under a Veritix2 wrapper, with no CreateNewAccount element.
	 */
	private String getVeritix2RequestXml(AccountCredentials credentials) {

		Node ticketRequest = new Node("TicketRequest");
		Node veritix2Node = new Node("Veritix2");

		Node appNode = new Node("AppId");
		appNode.text = mAppId;
		veritix2Node.addChild(appNode);
		
		Node emailNode = new Node("Email");
		emailNode.text = credentials.accountId;
		veritix2Node.addChild(emailNode);

		Node passwordNode = new Node("Password");
		passwordNode.text = credentials.accountPass;
		veritix2Node.addChild(passwordNode);

		ticketRequest.addChild(veritix2Node);
		return "<?xml version=\"1.0\"?>" + ticketRequest.toNetworkString();

	}
	
	/**
	 * Only the credentials' token is sent, as AccessToken; no app id or account fields are
	 * included.
	 */
	private String getFacebookAuthenticationRequestXml(AccountCredentials credentials, boolean shouldCreateAccount) {

		Node ticketRequest = new Node("TicketRequest");
		Node facebookNode = new Node("Facebook");
		Node accessTokenNode = new Node("AccessToken");
		accessTokenNode.text = credentials.token;
		DLog.v("YCAuth", "Attempting YC register/refresh with FB token");
		facebookNode.addChild(accessTokenNode);
		ticketRequest.addChild(facebookNode);
		// The same two-condition rule as the Ticketmaster builder controls the CreateNewAccount
		// sibling.
		if (isSSOV2 && shouldCreateAccount) {
			Node createNewNode = new Node("CreateNewAccount", "false");
			ticketRequest.addChild(createNewNode);
		}
		
		return "<?xml version=\"1.0\"?>" + ticketRequest.toNetworkString();
	}
	
	/**
	 * Sends both token and secret from the credentials; the two-condition rule again controls
	 * CreateNewAccount.
	 */
	private String getTwitterAuthenticationRequestXml(AccountCredentials credentials, boolean shouldCreateAccount) {
		
		Node ticketRequest = new Node("TicketRequest");
		Node twitterNode = new Node("Twitter");
		Node accessTokenNode = new Node("AccessToken");
		Node accessTokenSecretNode = new Node("AccessTokenSecret");

		accessTokenNode.text = credentials.token;
		accessTokenSecretNode.text = credentials.secret;
		twitterNode.addChild(accessTokenNode);
		twitterNode.addChild(accessTokenSecretNode);
		ticketRequest.addChild(twitterNode);
		if (isSSOV2 && shouldCreateAccount) {
			Node createNewNode = new Node("CreateNewAccount", "false");
			ticketRequest.addChild(createNewNode);
		}
		return "<?xml version=\"1.0\"?>" + ticketRequest.toNetworkString();
	}
	
	/**
	 * The field mapping is crossed relative to the names: accountPass becomes AccessToken and
	 * accountId becomes CustomerProxy. CustomerProxy is added before AccessToken in the wrapper.
	 */
	private String getAmexAuthenticationRequestXml(AccountCredentials credentials, boolean shouldCreateAccount) {
		
		Node ticketRequest = new Node("TicketRequest");
		Node amexNode = new Node("AmericanExpress");
		Node accessTokenNode = new Node("AccessToken");
		Node customerProxyNode = new Node("CustomerProxy");

		accessTokenNode.text = credentials.accountPass;
		customerProxyNode.text = credentials.accountId;
		// substring(length - 5) keeps only the last five characters of the token for the log.
		DLog.v("YCAuth", "Attempting YC register/refrehs with Amex creds: \n Proxy: "+customerProxyNode.text+"\nToken: "+accessTokenNode.text.substring(accessTokenNode.text.length() - 5));
		amexNode.addChild(customerProxyNode);
		amexNode.addChild(accessTokenNode);
		ticketRequest.addChild(amexNode);
		if (isSSOV2 && shouldCreateAccount) {
			Node createNewNode = new Node("CreateNewAccount", "false");
			ticketRequest.addChild(createNewNode);
		}
		
		return "<?xml version=\"1.0\"?>" + ticketRequest.toNetworkString();
	}

	/**
	 * Email, Password and AppId under a OneSport wrapper, with no CreateNewAccount element.
	 */
	private String getOnesportAuthenticationRequestXml(AccountCredentials credentials) {
		Node ticketRequest = new Node("TicketRequest");
		Node onesportNode = new Node("OneSport");
		
		Node onesportEmail = new Node("Email", credentials.accountId);
		Node onesportPassphrase = new Node("Password", credentials.accountPass);
		Node AppId = new Node("AppId", mAppId);
		DLog.v("YCAuth", "Attempting YC /ticket with OneSport identity: "+onesportEmail.text);
		
		onesportNode.addChild(onesportEmail);
		onesportNode.addChild(onesportPassphrase);
		onesportNode.addChild(AppId);
		ticketRequest.addChild(onesportNode);
		return "<?xml version=\"1.0\"?>" + ticketRequest.toNetworkString();
	}

	/**
	 * Same layout as the OneSport builder, with a StreamAMG wrapper; the local variable names are
	 * reused from that builder.
	 */
	private String getStreamAmgnRequestXml(AccountCredentials credentials) {
		Node ticketRequest = new Node("TicketRequest");
		Node onesportNode = new Node("StreamAMG");
		
		Node onesportEmail = new Node("Email", credentials.accountId);
		Node onesportPassphrase = new Node("Password", credentials.accountPass);
		Node AppId = new Node("AppId", mAppId);
		DLog.v("YCAuth", "Attempting YC /ticket with StreamAMG identity: "+onesportEmail.text);
		
		onesportNode.addChild(onesportEmail);
		onesportNode.addChild(onesportPassphrase);
		onesportNode.addChild(AppId);
		ticketRequest.addChild(onesportNode);
		return "<?xml version=\"1.0\"?>" + ticketRequest.toNetworkString();
	}

	/**
	 * Same layout again, with a Cleeng wrapper.
	 */
	private String getCleengAuthenticationRequestXml(AccountCredentials credentials) {
		Node ticketRequest = new Node("TicketRequest");
		Node onesportNode = new Node("Cleeng");
		
		Node onesportEmail = new Node("Email", credentials.accountId);
		Node onesportPassphrase = new Node("Password", credentials.accountPass);
		Node AppId = new Node("AppId", mAppId);
		DLog.v("YCAuth", "Attempting YC /ticket with Cleeng identity: "+onesportEmail.text);
		
		onesportNode.addChild(onesportEmail);
		onesportNode.addChild(onesportPassphrase);
		onesportNode.addChild(AppId);
		ticketRequest.addChild(onesportNode);
		return "<?xml version=\"1.0\"?>" + ticketRequest.toNetworkString();
	}
	
	/**
	 * Email, Password and AppId under FiveHundredFriends. CreateNewAccount depends only on
	 * isSSOV2, because no workflow flag is passed to this builder.
	 */
	private String get500FriendsAuthenticationRequestXml(AccountCredentials credentials) {
		Node ticketRequest = new Node("TicketRequest");
		Node fiveHundredFriendsNode = new Node("FiveHundredFriends");
		
		Node fiveHundredFriendsEmail = new Node("Email", credentials.accountId);
		Node fiveHundredFriendsPassword = new Node("Password", credentials.accountPass);
		Node AppId = new Node("AppId", mAppId);
		DLog.v("YCAuth", "Attempting YC /ticket with 500Friends identity: "+fiveHundredFriendsEmail.text);
		
		fiveHundredFriendsNode.addChild(fiveHundredFriendsEmail);
		fiveHundredFriendsNode.addChild(fiveHundredFriendsPassword);
		fiveHundredFriendsNode.addChild(AppId);
		ticketRequest.addChild(fiveHundredFriendsNode);
		if (isSSOV2) {
			Node createNewNode = new Node("CreateNewAccount", "false");
			ticketRequest.addChild(createNewNode);
		}
		return "<?xml version=\"1.0\"?>" + ticketRequest.toNetworkString();
	}
	
	/**
	 * Sends the authorization code and redirect URI from the credentials together with
	 * Config.APP_ID, not the constructor's appId, inside an Enactor element.
	 */
	private String getEnatorRequestXml(EnactorCredentials credentials){
		Node ticketRequest = new Node("TicketRequest");

		Node anator = new Node("Enactor");
		Node authorizationCode = new Node("AuthorizationCode");
		authorizationCode.text = credentials.authorizationCode;
		anator.addChild(authorizationCode);
		
		Node redirectUri = new Node("RedirectUri");
		redirectUri.text = credentials.redirectUri;
		anator.addChild(redirectUri);

		Node appId = new Node("AppId");
		appId.text = Config.APP_ID;
		anator.addChild(appId);

		ticketRequest.addChild(anator);

		return "<?xml version=\"1.0\"?>" + ticketRequest.toNetworkString();
	}
	
}
