/*
 * Keeps the app's single-sign-on session in static state backed by one SharedPreferences file: the
 * access ticket and its expiry, the yinz id, the cached profile, seat info, the set of linked
 * account types and per-user terms records. initializeBelraVelAccount must run first. It reads
 * server URLs from string resources, restores saved state, migrates older stored data and starts a
 * background config load. Each network operation builds an API method object and runs it on a new
 * thread or inside an RxJava Observable. Nearly every thread-based one hands its result to
 * callbackForSSOMethod, which updates the shared state by request type and HTTP status, then
 * notifies an AccountRequestListener and posts RxBus events. logoutSync clears the session and
 * signs out linked services, and a 401 on most requests leads there.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.bus.events.UserSSOConfigLoadedEvent;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.IntegrationEventManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticateUserMethod;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.BeginPasswordResetMethod;
import com.belravel.nba.mobile.accounts.api.CarrierCheckMethod;
import com.belravel.nba.mobile.accounts.api.CheckAvailableMethod;
import com.belravel.nba.mobile.accounts.api.CombinedProfileGETMethod;
import com.belravel.nba.mobile.accounts.api.CombinedProfilePOSTMethod;
import com.belravel.nba.mobile.accounts.api.DSPAcceptPolicyMethod;
import com.belravel.nba.mobile.accounts.api.DSPUpdateConsentsMethod;
import com.belravel.nba.mobile.accounts.api.DeviceProfileSegmentMethod;
import com.belravel.nba.mobile.accounts.api.FinishPasswordResetMethod;
import com.belravel.nba.mobile.accounts.api.GetDeviceTokenMethod;
import com.belravel.nba.mobile.accounts.api.GetEnactorLogOutMethod;
import com.belravel.nba.mobile.accounts.api.GetLinkedAccountsMethod;
import com.belravel.nba.mobile.accounts.api.GetSeatInfoMethod;
import com.belravel.nba.mobile.accounts.api.GetSubscriptionVideoToken;
import com.belravel.nba.mobile.accounts.api.LinkAccountMethod;
import com.belravel.nba.mobile.accounts.api.ProfileSegmentMethod;
import com.belravel.nba.mobile.accounts.api.RegisterDSPUserActionsMethod;
import com.belravel.nba.mobile.accounts.api.RegisterDSPUserMethod;
import com.belravel.nba.mobile.accounts.api.RegisterGigyaUserMethod;
import com.belravel.nba.mobile.accounts.api.RegisterJanrainUserMethod;
import com.belravel.nba.mobile.accounts.api.RegisterSportsAllianceUserMethod;
import com.belravel.nba.mobile.accounts.api.RegisterSportsgroundUserMethod;
import com.belravel.nba.mobile.accounts.api.RegisterTicketmasterUserMethod;
import com.belravel.nba.mobile.accounts.api.RegisterUserMethod;
import com.belravel.nba.mobile.accounts.api.SegmentationTicketRequest;
import com.belravel.nba.mobile.accounts.api.SegmentationTokenMethod2;
import com.belravel.nba.mobile.accounts.api.UnlinkAccountMethod;
import com.belravel.nba.mobile.accounts.api.ValidatePasswordResetMethod;
import com.belravel.nba.mobile.accounts.api.VerifyAccountMethod;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.api.base.SSORestMethodResult;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.accounts.data.AuthedUserAccounts;
import com.belravel.nba.mobile.accounts.data.AvailabilityCheck;
import com.belravel.nba.mobile.accounts.data.CarrierCheck;
import com.belravel.nba.mobile.accounts.data.DSPUserAccountData;
import com.belravel.nba.mobile.accounts.data.DeviceToken;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.accounts.data.LinkedAccounts;
import com.belravel.nba.mobile.accounts.data.Personalization;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.data.SeatInfo;
import com.belravel.nba.mobile.accounts.data.SegmentationTicket;
import com.belravel.nba.mobile.accounts.data.SegmentationToken;
import com.belravel.nba.mobile.accounts.data.UserStateRecord;
import com.belravel.nba.mobile.accounts.data.UserStateRecords;
import com.belravel.nba.mobile.accounts.data.VerifyResult;
import com.belravel.nba.mobile.accounts.data.VideoToken;
import com.belravel.nba.mobile.accounts.events.UserProfileLoadedEvent;
import com.belravel.nba.mobile.accounts.events.UserSSOEvent;
import com.belravel.nba.mobile.accounts.register.AflSSOLandingActivity;
import com.belravel.nba.mobile.analytics.MParticleManager;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOAuthComplete;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOLogout;
import com.belravel.nba.mobile.analytics.events.AnalyticsProfileUpdatedEvent;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.NotificationTag;
import com.belravel.nba.mobile.c2dm.StatusNotificationDialogActivity;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.settings.social.CleengManager;
import com.belravel.nba.mobile.settings.social.OneSportManager;
import com.belravel.nba.mobile.social.facebook.FacebookManager;
import com.belravel.nba.mobile.ticketmaster.TicketmasterManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.veritix.VeritixManager;
import com.belravel.nba.mobile.video.dice.DiceAPIManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Every field, method and nested type is static, so the class is never instantiated and its state
 * is shared by all callers and threads in the process. Background threads write these fields and
 * the main thread reads them, with no locking between them.
 */
public class BelravelAccountManager {

    /**
     * Keys into a RegistrationData map. The VERIFY branch of callbackForSSOMethod fills the first
     * name, last name, DOB, email and password entries with them before chaining into
     * registerUser.
     */
    public static final String KEY_FIRST_NAME = "FirstName";
    public static final String KEY_LAST_NAME = "LastName";
    public static final String KEY_EMAIL = "EmailAddress";
    public static final String KEY_PASSWORD = "Password";
    public static final String KEY_DOB = "DOB";
    public static final String KEY_TOKEN = "Token";
    public static final String KEY_PHONE = "PhoneNumber";


    public static final String KEY_ADDRESS1 = "Address1";
    public static final String KEY_ADDRESS2 = "Address2";
    public static final String KEY_CITY = "City";
    public static final String KEY_STATE = "State";
    public static final String KEY_STATE2 = "State 2";
    public static final String KEY_ZIP = "ZIP";
    public static final String KEY_GENDER = "Gender";
    public static final String KEY_COUNTRY_CODE = "CountryCode";
    public static final String KEY_COUNTRY_NAME = "CountryName";
    public static final String KEY_CONFIRM_EMAIL = "ConfirmEmailAddress";


    /**
     * Name of the SharedPreferences file that holds every persisted value below. Each read and
     * write in this class opens it with mode 0, Android's private mode, so only this app can read
     * the stored ticket and profile.
     */
    private static final String PREFERENCES_FILE_NAME = "Belravel account manager pref file name";
    private static final String PREFERENCE_FB_IMPORT = "Belravel account manager pref has imported facebook profile";
    /**
     * Holds the access ticket string. setAuthInfo writes it, initializeBelraVelAccount reads it
     * back into accessTicket, and logoutSync removes it.
     */
    private static final String PREFERENCE_ACCESS_TOKEN = "Belravel account manager pref ticket";

    /**
     * Holds the absolute expiry string taken from AuthTicketInfo.expiration_abs_string.
     * AccountUtils.isSessionValid reads it together with the ticket.
     */
    private static final String PREFERENCE_EXPIRATION = "Belravel account manager pref expires in";
    /**
     * Boolean flag restored into authenticated. When it is absent at startup it reads as false, so
     * a fresh install starts logged out.
     */
    private static final String PREFERENCE_AUTHORIZED = "Belravel account manager pref Authorized";
    private static final String PREFERENCE_USERNAME = "Belravel account manager pref username";

    /**
     * Initialization only checks that this key exists and deletes it. The profile is then read
     * from PREFERENCE_USER_PROFILE alone, so any data stored under this key is discarded rather
     * than converted.
     */
    private static final String PREFERENCE_USER_PROFILE_DEPRECATED = "Belravel account manager pref user profile";
    /**
     * Gson JSON of the whole ProfileData. setUserProfile rewrites it on every profile merge, and
     * logoutSync removes it.
     */
    private static final String PREFERENCE_USER_PROFILE = "Belravel account manager pref user profile v2";
    private static final String PREFERENCE_YINZ_ID = "Belravel account manager pref yinz id";
    private static final String PREFERENCE_SEAT_INFO = "Belravel account manager pref ticketing info";

    /**
     * Holds the name() of the single deprecated authType. PREFERENCE_AUTH_LIST below holds the
     * Gson JSON of the AuthedUserAccounts list that replaced it.
     */
    private static final String PREFERENCE_AUTH_TYPE = "Belravel account manager pref authentication type";
    private static final String PREFERENCE_AUTH_LIST = "Belravel account manager pref authentication list";

    /**
     * Integer schema version, compared with SSO_VERSION at startup. It reads as 0 when absent, and
     * logoutSync keeps it.
     */
    private static final String PREFERENCE_SSO_VERSION = "Belravel account manager pref sso version";

    /**
     * Gson JSON of UserStateRecords keyed by yinz id. logoutSync does not remove it, so accepted
     * terms survive a logout and apply again when the same id logs back in.
     */
    private static final String PREFERENCE_USER_RECORDS = "Belravel account manager user records";

    /**
     * Master switch for account calls. While it is false, every register method, authenticateUser,
     * verifyUserAccount and requestAuthedUserAccounts returns at once without calling the
     * listener. It starts false, so some caller must set it before those calls do anything.
     */
    public static boolean YC_ACCOUNT_ENABLED = false;
    /**
     * Passed to AuthenticateUserMethod. loadConfigSync loads user data after the config arrives
     * only while this is true. It changes only when the loaded config has an SSOv2Disabled child
     * under Config.
     */
    public static boolean SSO_V2_WORKFLOWS_ENABLED = false;
    /**
     * Fallback result in isFeatureAuthenticated, used when a feature's required and optional
     * account lists do not settle the answer. When true, any logged-in user counts as
     * authenticated for such a feature.
     */
    public static boolean ANY_FEATURE_AUTHED_IF_USER_AUTHED = false;
    /**
     * Target schema version for stored data. Initialization migrates when the stored
     * PREFERENCE_SSO_VERSION is lower, then writes this value.
     */
    public static int SSO_VERSION = 2;



    /**
     * Base URLs filled from string resources during initialization. SSO_CONFIG_URL stays null
     * until then, so loadConfig must not run earlier.
     */
    public static String YC_AUTH_BASE_URL = "";
    public static String SSO_CONFIG_URL;
    public static String SEGMENTATION_BASE_URL = "";

    /**
     * Cached profile. It is null only before initialization, because getStoredUserProfile and
     * logoutSync always assign a ProfileData object. The getters below treat null as empty and
     * return "".
     */
    private static ProfileData userProfile;
    private static SeatInfo latestSeatInfo;
    /**
     * Parsed SSO config. It stays null until loadConfigSync gets a successful response, and every
     * config getter then falls back to an object built from an empty Node.
     */
    private static SSOConfigData ssoConfigData;
    private static UserStateRecords userStateRecords;

    /**
     * Set true when the config request fails and false when it succeeds, so it reflects the most
     * recent load attempt.
     */
    public static boolean DONT_SHOW_LOGIN_IN_SETTINGS = false;

    /**
     * Context captured by initializeBelraVelAccount and held for the life of the process. It is
     * used by callbacks, prompts and record storage, which receive no Context parameter of their
     * own.
     */
    private static Context context;
    /**
     * Gates extra logging of the raw stored records in getStoredUserRecords.
     */
    private static boolean DEBUG = false;
    public static boolean EXPIRE_DEBUG = false;

    /**
     * Cached segmentation token. getSegmentationTokenObservable reuses it until issue time plus
     * refresh interval has passed. Authentication, linking, unlinking, profile-segment updates,
     * the ENACTOR logout and logoutSync set it to null, so the next request fetches a token that
     * reflects the new account state.
     */
    private static SegmentationToken token = null;


    /**
     * In-memory copies of the persisted session values. setAuthInfo, setYinzId and setUserName
     * keep them in step with preferences, and logoutSync clears both sides.
     */
    private static String accessTicket;
    private static String yinzId;
    private static String tokenExpiration;
    private static String username;
    private static boolean authenticated;

    /**
     * The older single-account model. It is still read by the startup migration and by
     * logoutSync's per-service checks, and it is reset to NONE after each successful
     * authentication.
     */
    @Deprecated
    private static AuthenticationType authType;
    /**
     * Linked account types for the current user. isAccountLinked and isFeatureAuthenticated read
     * it, and every mutation below writes the full list back to preferences as JSON.
     */
    private static AuthedUserAccounts authList;

    /**
     * Filled by loadPersonalizationsSync on the background thread. Entries are appended and never
     * cleared.
     */
    private static ArrayList<Personalization> personalizations = new ArrayList<>();

    private static int current_version = 0;

    /**
     * Hook for apps that supply their own landing screen. Once registered through
     * customizeLandingPage, initLandingPage(Context, String, YCUrl, boolean) returns the String-id
     * form of init instead of choosing an activity from the promo config.
     */
    public interface CustomLandingPage {
        Intent init(Context context, String featureId, YCUrl url, boolean launch);
        Intent init(Context context, SSOConfigData.SSOFeatureType type, YCUrl url, boolean launch);
    }

    private static CustomLandingPage customLandingPageHandler = null;



    /**
     * Must run before any member that uses context or the restored fields. The order matters. URLs
     * come first, then the session values, profile, seat info, account list and user records from
     * preferences. The version migration follows, then the ONESPORT logout check, and last the
     * config load on a background thread.
     */
    public static void initializeBelraVelAccount(Context context) {
        BelravelAccountManager.context = context;

        // ResourceCache.retrieveStringResourceId resolves a resource id from its name, so each URL
        // comes from a string resource named in the call.
        YC_AUTH_BASE_URL = BelravelAccountManager.context.getString(ResourceCache.retrieveStringResourceId(context, "signon_server_url"));
        SSO_CONFIG_URL = BelravelAccountManager.context.getString(ResourceCache.retrieveStringResourceId(context, "sso_config_url"));
        SEGMENTATION_BASE_URL = BelravelAccountManager.context.getString(ResourceCache.retrieveStringResourceId(context, "segmentation_server_url"));



        SharedPreferences preferences = BelravelAccountManager.context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        accessTicket = preferences.getString(PREFERENCE_ACCESS_TOKEN, null);
        yinzId = preferences.getString(PREFERENCE_YINZ_ID, null);
        tokenExpiration = preferences.getString(PREFERENCE_EXPIRATION, null);
        authenticated = preferences.getBoolean(PREFERENCE_AUTHORIZED, false);
        // The username defaults to "" rather than null, so getUserName never returns null after
        // initialization.
        username = preferences.getString(PREFERENCE_USERNAME, "");



        // commit() writes synchronously, so the old key is gone before the profile is read from
        // its replacement on the next line.
        if (preferences.contains(PREFERENCE_USER_PROFILE_DEPRECATED)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(PREFERENCE_USER_PROFILE_DEPRECATED);
            editor.commit();
            DLog.v("Profile", "Found old profile and deleting");
        }

        // Neither loader returns null. Each falls back to an empty object when nothing is stored,
        // so later code can call methods on userProfile and latestSeatInfo directly.
        userProfile = getStoredUserProfile(BelravelAccountManager.context);
        latestSeatInfo = getStoredSeatInfo(BelravelAccountManager.context);

        // authType is restored only when the key exists, so on a first start it stays null. The
        // migration and logoutSync both handle a null authType.
        if (preferences.contains(PREFERENCE_AUTH_TYPE)) {
            String authString = preferences.getString(PREFERENCE_AUTH_TYPE, AuthenticationType.NONE.name());
            // valueOf needs the stored text to match a constant name exactly. setAuthType writes
            // name(), so values written by this class read back unchanged.
            authType = AuthenticationType.valueOf(authString);
        }

        // getStoredAuthedUserAccounts also strips ONESPORT from the loaded list and calls
        // OneSportManager.logout on every call, including this one.
        authList = getStoredAuthedUserAccounts(BelravelAccountManager.context);

        userStateRecords = getStoredUserRecords();

        // The version reads as 0 when it was never stored. For example, stored version 1 with
        // SSO_VERSION 2 and authType FACEBOOK adds FACEBOOK to authList, sets authType to NONE and
        // stores 2. Stored version 0 only stores 2, with no data moved.
        current_version = preferences.getInt(PREFERENCE_SSO_VERSION, 0);
        DLog.v("YCAuth|Migration", "SSO Version: " + current_version);
        if (current_version < SSO_VERSION) {
            DLog.v("YCAuth|Migration", "Found old SSO version, upgrading");
            if (current_version == 1) {
                if (authType != null && authType != AuthenticationType.NONE) {
                    addAuthedUserAccount(BelravelAccountManager.context, authType);
                    setAuthType(BelravelAccountManager.context, AuthenticationType.NONE);
                }
            }
            current_version = SSO_VERSION;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(PREFERENCE_SSO_VERSION, SSO_VERSION);
            editor.commit();
        } else {
            DLog.v("YCAuth|Migration", "SSO version up to date");
        }


        // ONESPORT was just stripped from the loaded list, so it can only be present here when the
        // version-1 migration above re-added the stored authType. That user is logged out at
        // startup.
        if (isAccountLinked(AuthenticationType.ONESPORT)) {
            DLog.v("SSO", "Logging user out because they have a deprecated ONESPORT login");
            logoutSync(BelravelAccountManager.context);
        } else {
            // Logs the restored ticket and expiry for diagnostics.
            AccountUtils.printAuthData("BelraVel Auth", accessTicket, tokenExpiration, false);
            if(authenticated) {
                AccountUtils.isSessionValid(accessTicket, tokenExpiration);
            }
        }

        // ssoConfigData is static, so after one successful load a later call to this method in the
        // same process skips the reload.
        if (ssoConfigData == null) {
            DLog.v("SSO|YCAuth", "Loading SSO config file, updating user data");
            loadConfig();
        }
    }

    /**
     * Runs both loads in order on one new thread. The personalization request starts only after
     * the config request has finished.
     */
    private static void loadConfig() {
        new Thread() {
            public void run() {
                loadConfigSync(SSO_CONFIG_URL);
                loadPersonalizationsSync();
            }
        }.start();
    }

    /**
     * Starts two independent background requests. Each returns at once unless the user is
     * authenticated, and the account-list request also needs YC_ACCOUNT_ENABLED.
     */
    private static void loadUserData() {
        requestAuthedUserAccounts(null);
        getBasicUserProfile(null);
    }

    /**
     * Same as loadUserData(), but passes the requested field names through to
     * CombinedProfilePOSTMethod.
     */
    private static void loadUserData(ArrayList<String> requested_fields) {
        requestAuthedUserAccounts(null);
        getBasicUserProfile(null, requested_fields);
    }

    public static SegmentationToken getSegmentationToken() {
        return token;
    }

    /**
     * When Config.CANNED is set, this reports true regardless of the stored session.
     */
    public static boolean isUserAuthenticated() {
        if (Config.CANNED) {
            return true;
        } else {
            return authenticated;
        }
    }

    public static SeatInfo getSeatInfo() {
        return latestSeatInfo;
    }
    public static ProfileData getStoredUserProfile() {
        return userProfile;
    }
    @Deprecated
    public static String getUserName() {
        return username;
    }
    public static String getBestDisplayName() {
        String name = getUserFullName();
        String email = getUserEmail();
        if (TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(email)) {
                name = email;
            } else {
                name = "";
            }
        }
        return name;
    }
    /**
     * Example: first "Ann" and last "Lee" gives "Ann Lee". First "Ann" with an empty or null last
     * name gives "Ann". A null first name is treated as "".
     */
    public static String getUserFullName() {
        if (userProfile == null) { return ""; }
        String first = userProfile.getFirst();
        String last = userProfile.getLast();
        if (TextUtils.isEmpty(first)) { first = ""; }

        return !TextUtils.isEmpty(last) ? first + " " + last : first;
    }

    /**
     * Abbreviates the last name to its upper-cased first letter and a period. For example, first
     * "Ann" and last "lee" gives "Ann L.". A null last name returns just the first name.
     */
    public static String getCustomUserName() {
        if (userProfile == null) { return ""; }
        String first = userProfile.getFirst();
        String last = userProfile.getLast();
        if (first == null)
            first = "";
        if (last == null)
            return first;
        if (last.isEmpty())
            return first + " " + last;
        return first + " " + last.substring(0, 1).toUpperCase() + ".";
    }
    /**
     * Returns "" only when no profile is loaded. Otherwise it passes the profile's value through
     * unchanged, which may be null.
     */
    public static String getUserFirstName() {
        if (userProfile == null) { return ""; }
        String first = userProfile.getFirst();
        return first;
    }
    public static String getUserLastName() {
        if (userProfile == null) { return ""; }
        String last = userProfile.getLast();
        return last;
    }
    /**
     * Unlike the first- and last-name getters, this maps a null email to "", so the result is
     * never null.
     */
    public static String getUserEmail() {
        if (userProfile == null) { return ""; }
        String email = userProfile.getEmail() != null ? userProfile.getEmail() : "";
        return email;
    }

    /**
     * Each id and Enactor token getter from here on follows one rule: "" when no profile is loaded
     * or when the field is null, otherwise the stored value.
     */
    public static String getGlobalID() {
        if (userProfile == null) { return ""; }
        String globalID = userProfile.getGlobalId() != null ? userProfile.getGlobalId() : "";
        return globalID;
    }

    public static String getEnactorCRN() {
        if (userProfile == null) { return ""; }
        String enactorCRN = userProfile.getEnactorCRN() != null ? userProfile.getEnactorCRN() : "";
        return enactorCRN;
    }

    public static String getEnactorAT() {
        if (userProfile == null) { return ""; }
        String enactorAT = userProfile.getEnactorAT() != null ? userProfile.getEnactorAT() : "";
        return enactorAT;
    }

    public static String getEnactorIT() {
        if (userProfile == null) { return ""; }
        String enactorIT = userProfile.getEnactorIT() != null ? userProfile.getEnactorIT() : "";
        return enactorIT;
    }

    public static String getEnactorRT() {
        if (userProfile == null) { return ""; }
        String enactorRT = userProfile.getEnactorRT() != null ? userProfile.getEnactorRT() : "";
        return enactorRT;
    }


    @Deprecated
    public static AuthenticationType getAuthType() {
        return authType;
    }
    /**
     * Null before the first login and after logoutSync. This method does not check expiry;
     * getCachedUserTicket does.
     */
    public static String getCachedAccessTicket() {
        return accessTicket;
    }

    /**
     * Runs on the loadConfig background thread and blocks on the network. When the body does not
     * parse, an empty Node stands in, so an SSOConfigData is still created and its getters return
     * defaults. The config event at the end is posted on both success and failure, so subscribers
     * hear about every attempt.
     */
    private static void loadConfigSync(String configUrl) {
        Connection configConnection = ConnectionFactory.getConnectionNoParameters(configUrl);
        if (configConnection.successfulResponse()) {
            DLog.v("SSO|YCAuth", "Successfully loaded SSO config");
            Node configNode = NodeFactory.nodeFromBytes(configConnection.data);
            if (configNode == null) {
                configNode = new Node();
            }
            ssoConfigData = new SSOConfigData(configNode);

            // getChildWithName is called on the parsed tree without a null check, so its behaviour
            // for a missing Config child decides this branch.
            Node configParentNode = configNode.getChildWithName("Config");
            if (configParentNode.hasChildWithName("SSOv2Disabled")) {
                // The flag copies v2Enabled only when the SSOv2Disabled child is present. When the
                // child is absent, the flag keeps whatever value it already had, false by default.
                SSO_V2_WORKFLOWS_ENABLED = ssoConfigData.v2Enabled;
            }
            DLog.v("SSO", "FOund SSO v2 ENABLED: " + SSO_V2_WORKFLOWS_ENABLED);

            DONT_SHOW_LOGIN_IN_SETTINGS = false;
        } else {
            DLog.v("SSO|YCAuth", "Failure loading SSO config file");
            DONT_SHOW_LOGIN_IN_SETTINGS = true;
        }

        // Profile and linkage loading waits for the config, because the v2 flag it sets decides
        // whether user data is fetched at all.
        if (SSO_V2_WORKFLOWS_ENABLED && authenticated) {
            DLog.v("SSO", "Loading user data");
            loadUserData();
        }

        // Posted on both paths, so UI waiting on this event never hangs on a failed config load.
        RxBus.getInstance().post(new UserSSOConfigLoadedEvent());
    }
    /**
     * The URL is the config base URL plus the personalizations path, with the default query
     * parameters added. The call runs synchronously on OkHttp's cached client. A non-success
     * response or an IOException leaves the list as it was.
     */
    private static void loadPersonalizationsSync() {
        String configUrl = context.getString(uk.co.spurs.official.R.string.config_base_url) + context.getString(uk.co.spurs.official.R.string.PERSONALIZATIONS_CONFIG);
        configUrl = ConnectionFactory.addQueryParameters(configUrl, ConnectionFactory.DEFAULT_PARAMETERS);

        okhttp3.Request request = new okhttp3.Request.Builder().url(configUrl).build();
        okhttp3.Call personalizationsCall = OkConnectionFactory.getCachedClient().newCall(request);
        try {
            okhttp3.Response response = personalizationsCall.execute();
            if (response.isSuccessful()) {
                Node configNode = NodeFactory.nodeFromBytes(response.body().bytes());
                // Each Personalization child becomes one entry appended to the shared list, after
                // any entries from earlier loads.
                for(Node personalization : configNode.getChildrenWithName("Personalization")) {
                    personalizations.add(new Personalization(personalization));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the field itself, not a copy. Callers see entries the background thread adds later,
     * and any change a caller makes lands in the shared list.
     */
    public static ArrayList<Personalization> getPersonalizations() {
        return personalizations;
    }

    /**
     * Never returns null. Before the config loads, it returns a config built from an empty Node.
     */
    public static SSOConfigData getSSOConfig() { return ssoConfigData != null ? ssoConfigData : new SSOConfigData(new Node()); }

    public static SSOConfigData.AuthAccount getAuthAccountConfig(AuthenticationType authType) {
        return ssoConfigData != null ? ssoConfigData.getAuthAccount(authType) : new SSOConfigData.AuthAccount(new Node());
    }

    /**
     * Converts the enum to its string key with SSOFeatureType.toString and looks it up in the
     * features map. An unknown key or unloaded config yields a feature built from an empty Node.
     */
    public static SSOConfigData.SSOFeature getFeatureConfig(SSOConfigData.SSOFeatureType featureType) {
        String featureKey = SSOConfigData.SSOFeatureType.toString(featureType);
        if(ssoConfigData != null && ssoConfigData.features.get(featureKey) != null) {
            return ssoConfigData.features.get(featureKey);
        } else {
            return new SSOConfigData.SSOFeature(new Node());
        }
    }

    public static SSOConfigData.PromoConfig getLandingPromoConfig(SSOConfigData.SSOFeatureType featureType) {
        String featureKey = SSOConfigData.SSOFeatureType.toString(featureType);
        if(ssoConfigData != null && ssoConfigData.promos.get(featureKey) != null) {
            return ssoConfigData.promos.get(featureKey);
        } else {
            return new SSOConfigData.PromoConfig(new Node());
        }
    }

    /**
     * The lookup runs at subscription time, not when this method is called, so a subscription made
     * after the config loads sees the loaded promo. It emits exactly one item and completes, on
     * the subscribing thread.
     */
    public static Observable<SSOConfigData.PromoConfig> getPromoConfigObservable(final String featureKey) {
        return Observable.create(new Observable.OnSubscribe<SSOConfigData.PromoConfig>() {
            @Override
            public void call(Subscriber<? super SSOConfigData.PromoConfig> subscriber) {
                SSOConfigData.PromoConfig promoConfig = getLandingPromoConfig(featureKey);
                subscriber.onNext(promoConfig);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * fromCallable defers getWorkflow until subscription, so the result reflects the config at
     * that moment.
     */
    public static Observable<SSOConfigData.Workflow> getWorkflowObservable(final SSOConfigData.WorkflowType workflowType) {
        return rx.Observable.fromCallable(new Callable<SSOConfigData.Workflow>() {
            @Override
            public SSOConfigData.Workflow call() throws Exception {
                return getWorkflow(workflowType);
            }
        });
    }

    public static SSOConfigData.SSOFeature getFeatureConfig(String featureKey) {
        if(ssoConfigData != null && ssoConfigData.features.get(featureKey) != null) {
            return ssoConfigData.features.get(featureKey);
        } else {
            return new SSOConfigData.SSOFeature(new Node());
        }
    }
    public static SSOConfigData.PromoConfig getLandingPromoConfig(String featureKey) {
        if(ssoConfigData != null && ssoConfigData.promos.get(featureKey) != null) {
            return ssoConfigData.promos.get(featureKey);
        } else {
            return new SSOConfigData.PromoConfig(new Node());
        }
    }
    /**
     * Falls back to a Workflow built from an empty Node when the config is not loaded or has no
     * entry for this type.
     */
    public static SSOConfigData.Workflow getWorkflow(SSOConfigData.WorkflowType workflowType) {
        String workflowKey = SSOConfigData.WorkflowType.toString(workflowType);
        if(ssoConfigData != null && ssoConfigData.workflows.get(workflowKey) != null) {
            return ssoConfigData.workflows.get(workflowKey);
        } else {
            return new SSOConfigData.Workflow(new Node());
        }
    }
    public static boolean isSSOFeature(SSOConfigData.SSOFeatureType featureType) {
        DLog.v("SSO", "Checking sso feature: " + featureType);
        String featureKey = SSOConfigData.SSOFeatureType.toString(featureType);
        DLog.v("SSO", "sso feature key: " + featureKey);
        return isSSOFeature(featureKey);
    }
    /**
     * A feature counts as SSO-gated when it lists at least one required or optional account. For
     * example, required [] with optional [TICKETMASTER] gives true. An absent key or an unloaded
     * config gives false.
     */
    public static boolean isSSOFeature(String featureKey) {
        if (ssoConfigData == null) { DLog.v("SSO", "ssoConfigData is null"); return false; }
        SSOConfigData.SSOFeature feature = ssoConfigData.features.get(featureKey);
        return feature != null && (feature.requiredAccounts.size() > 0 || feature.optionalAccounts.size() > 0);
    }

    public static boolean isFeatureAuthenticated(SSOConfigData.SSOFeatureType featureType) {
        return isFeatureAuthenticated(SSOConfigData.SSOFeatureType.toString(featureType));
    }
    /**
     * Required accounts take precedence. When the required list is non-empty, every type in it
     * must be in authList, and the optional list and fallback are not consulted. Otherwise one
     * linked optional account is enough. For example, required [FACEBOOK, TICKETMASTER] with
     * authList {FACEBOOK} gives false. A feature with neither list gives
     * ANY_FEATURE_AUTHED_IF_USER_AUTHED && isUserAuthenticated().
     */
    public static boolean isFeatureAuthenticated(String featureKey) {
        if (ssoConfigData == null) { return false; }
        SSOConfigData.SSOFeature feature = ssoConfigData.features.get(featureKey);
        DLog.v("SSO", "Checking if feature is authed.  FOund feature: " + (feature != null) + " for key: " + featureKey);
        if (feature == null) {  return false; }
        else if (feature.requiredAccounts.size() > 0) {
            for (SSOConfigData.AuthAccount a : feature.requiredAccounts) {
                if (!authList.contains(a.type)) {
                    return false;
                }
            }
            return true;
        }
        else if (feature.optionalAccounts.size() > 0) {
            DLog.v("SSO", "Found multiple optional accounts");
            for (SSOConfigData.AuthAccount a : feature.optionalAccounts) {
                if (authList.contains(a.type)) {
                    DLog.v("SSO", "Found authed account for account type: " + a.type);
                    return true;
                }
            }
        }
        return ANY_FEATURE_AUTHED_IF_USER_AUTHED && isUserAuthenticated();
    }

    /**
     * Returns false when authList is null. Otherwise it checks membership, logs every entry and
     * then the result.
     */
    public static boolean isAccountLinked(AuthenticationType authType) {
        DLog.v("SSO","Checking linked account status for: " + authType);
        if (authList == null) { DLog.v("SSO","SSO authList is null, returning false for linked account"); return false; }
        boolean linked = authList.contains(authType);
        for(AuthenticationType accountType : authList) {
            DLog.v("SSO", "SSO authList contents: " + accountType.name());
        }
        DLog.v("SSO", "Found SSO account [" + authType.name() + "] linked: " + linked);
        return linked;
    }


    /**
     * requiresTnCs returns false for every input, so with it as written this returns true for
     * every feature.
     */
    public static boolean userHasAcceptedTnCs(SSOConfigData.SSOFeatureType featureKey) {
        if (!requiresTnCs(Config.APP_ID, featureKey)) {
            return true;
        }

        return userHasAcceptedTnCs(getYinzId(), featureKey);
    }
    /**
     * A null or empty yinz id means no acceptance. Otherwise the answer is the hasAccepted flag
     * stored for this feature in the user's record, and false when there is no record or no terms
     * entry for the feature.
     */
    private static boolean userHasAcceptedTnCs(String yinz_id, SSOConfigData.SSOFeatureType featureKey) {
        DLog.v("SSO|Loyalty", "Checking loyalty T&C's for yinzId: " + yinz_id);
        if (yinz_id == null || yinz_id.equals("")) { DLog.v("SSO|Loyalty", "yinz id is null or empty"); return false;}
        boolean result = false;
        UserStateRecord record = getUserRecord(yinz_id);
        if (record != null) {
            DLog.v("SSO|Loyalty", "Found user record in tnc check");
            UserStateRecord.TermsState terms = record.termsAndConditionsMap.get(featureKey);
            if (terms != null) {
                result = terms.hasAccepted;
            }
        }
        return result;
    }

    /**
     * Returns null when no record exists for the id. storeUserTnC then creates one.
     */
    private static UserStateRecord getUserRecord(String yinz_id) {
        if (userStateRecords == null) {getStoredUserRecords();}
        UserStateRecord record = userStateRecords.get(yinz_id);
        DLog.v("SSO|Loyalty", "UserStateRecord for user (" + yinz_id + ") found: " + (record != null));
        return record;
    }

    public static void getCachedUserTicket(final AccountRequestListener listener, final boolean forceRefresh) {
        getCachedUserTicket(listener, forceRefresh, false);
    }
    /**
     * Checks the cached ticket locally with AccountUtils.isSessionValid and makes no network call.
     * The listener is invoked synchronously on the caller's thread and must not be null. A valid
     * session reports AUTHENTICATE with an AuthTicketInfo built from the cached values. Otherwise
     * the user is logged out and the failure carries CODE_YC_TICKET_EXPIRED (904) in place of an
     * HTTP code.
     */
    public static void getCachedUserTicket(final AccountRequestListener listener, final boolean forceRefresh, final boolean reauthOnSuccess) {
        if(AccountUtils.isSessionValid(accessTicket, tokenExpiration)) {
            DLog.v("YCAuth", "Found valid YC ticket: \nExpiration: " + tokenExpiration);
            @Deprecated AuthTicketInfo info = new AuthTicketInfo(accessTicket, tokenExpiration, true, false, false);
            listener.onSuccess(AccountRequestType.AUTHENTICATE, info);
        } else {
            DLog.v("SSO|YCAuth", "YC Ticket Not Valid, logging user out");
            BelravelAccountManager.logoutSync(context);
            listener.onFailure(AccountRequestType.AUTHENTICATE, AccountRequestListener.CODE_YC_TICKET_EXPIRED, new SSOErrorResponse(new Node(), -1, "Session Expired", "Your account session has expired.  Please log in to continue using account-based features."));
        }
    }


    /**
     * Like every thread-based request in this class, it calls the listener from the worker thread,
     * not the main thread, so UI work inside the listener must be posted back to the main thread.
     */
    public static void getDeviceToken(final AuthenticationType authType, final AccountRequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                GetDeviceTokenMethod method = new GetDeviceTokenMethod();
                SSORestMethodResult<DeviceToken> methodResult = method.execute();
                callbackForSSOMethod(method.getRequestType(), methodResult, listener, null);
            }
        }.start();
    }

    /**
     * Sends the given parameters with Config.APP_ID. If the request type is GET_VIDEO_TOKEN, a 401
     * logs the user out in callbackForSSOMethod without showing the login prompt.
     */
    public static void getSubscriptionVideoToken(final HashMap<String, String> params, final AccountRequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                GetSubscriptionVideoToken method = new GetSubscriptionVideoToken(params, Config.APP_ID);
                SSORestMethodResult<VideoToken> methodResult = method.execute();
                callbackForSSOMethod(method.getRequestType(), methodResult, listener, null);
            }
        }.start();
    }


    /**
     * Turns the listener callback into a single emission: null on success, the SSOErrorResponse on
     * failure, then completion. If YC_ACCOUNT_ENABLED is false, the register call returns without
     * invoking the listener, so this Observable then emits nothing and does not complete.
     */
    public static Observable<SSOErrorResponse> getRegisterSportsAllianceUserResponseObservable(final RegistrationData data) {
        return Observable.create(new Observable.OnSubscribe<SSOErrorResponse>() {
            @Override
            public void call(final Subscriber<? super SSOErrorResponse> subscriber) {
                registerSportAllianceUser(new AccountRequestListener() {
                    @Override
                    public void onSuccess(AccountRequestType requestType, Object resource) {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(AccountRequestType requestType, int responseCode, SSOErrorResponse error) {
                        subscriber.onNext(error);
                        subscriber.onCompleted();
                    }
                }, data);
            }
        });
    }

    /**
     * Same success-null, failure-error pattern as the Sports Alliance variant, with the same
     * silence when YC_ACCOUNT_ENABLED is false.
     */
    public static Observable<SSOErrorResponse> getRegisterTicketmasterUserResponseObservable(final RegistrationData data) {
        return Observable.create(new Observable.OnSubscribe<SSOErrorResponse>() {
            @Override
            public void call(final Subscriber<? super SSOErrorResponse> subscriber) {
                registerTicketmasterUser(new AccountRequestListener() {
                    @Override
                    public void onSuccess(AccountRequestType requestType, Object resource) {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(AccountRequestType requestType, int responseCode, SSOErrorResponse error) {
                        subscriber.onNext(error);
                        subscriber.onCompleted();
                    }
                }, data);
            }
        });
    }

    /**
     * Same pattern again. On success it also posts UserSSOEvent(true) after completing the
     * subscriber.
     */
    public static Observable<SSOErrorResponse> getRegisterSportsgrpundUserResponseObservable(final RegistrationData data) {
        return Observable.create(new Observable.OnSubscribe<SSOErrorResponse>() {
            @Override
            public void call(final Subscriber<? super SSOErrorResponse> subscriber) {
                registerSportsgroundUser(new AccountRequestListener() {
                    @Override
                    public void onSuccess(AccountRequestType requestType, Object resource) {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                        RxBus.getInstance().post(new UserSSOEvent(true));
                    }

                    @Override
                    public void onFailure(AccountRequestType requestType, int responseCode, SSOErrorResponse error) {
                        subscriber.onNext(error);
                        subscriber.onCompleted();
                    }
                }, data);
            }
        });
    }

    /**
     * Runs CarrierCheckMethod at subscription time. It emits true only when a resource came back
     * and reports that the check passed. An exception thrown by execute reaches the subscriber's
     * onError.
     */
    public static Observable<Boolean> getCarrierCheckObservable() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                SSORestMethodResult<CarrierCheck> callMethod = new CarrierCheckMethod().execute();
                CarrierCheck carrierCheck = callMethod.getResource();
                if(carrierCheck != null && carrierCheck.isCheckPassed()) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The logging line runs when this method is called, and the callable runs later at
     * subscription. Without a config or without an advertising id, it returns the cached token,
     * which may be null. When the config disables segmentation tokens, it returns null.
     */
    public static Observable<SegmentationToken> getSegmentationTokenObservable() {
        DLog.v("YCAuth|Segmentation", "device id is available, calling token");
        return Observable.fromCallable(new Callable<SegmentationToken>() {
            @Override
            public SegmentationToken call() throws Exception {
                if(ssoConfigData == null) {
                    DLog.v("SSO|YCAuth|Segmentation", "Loading SSO config file, updating user data");
                    return token;
                } else {
                    if (!TextUtils.isEmpty(AnalyticsManager.advertisingId)) {
                        // DEFAULT_HEADERS is a map owned by ConnectionFactory, so this device-id
                        // header is added for every later request that uses the default headers,
                        // not only this one.
                        ConnectionFactory.DEFAULT_HEADERS.put("X-BelraVel-DeviceId", AnalyticsManager.advertisingId);
                        if (ssoConfigData != null && ssoConfigData.segmentationTokenEnabled) {
                            if (token != null) {
                                DLog.v("YCAuth|Segmentation", "token not null" + token.toString());
                            }
                            // Issue time and refresh interval are added and compared with
                            // System.currentTimeMillis, so both must be in milliseconds. For
                            // example, issue time 1,000,000 with refresh interval 300,000 is
                            // reused until the clock reaches 1,300,000.
                            if (token == null || token.getIssueTime() + token.getRefreshInterval() <= System.currentTimeMillis()) {
                                String ticketToken = "";
                                if (isUserAuthenticated()) {
                                    // A logged-in user first obtains a segmentation ticket. If
                                    // that call yields no resource, ticketToken stays "" and the
                                    // token request still goes ahead.
                                    SSORestMethodResult<SegmentationTicket> tickMethod = new SegmentationTicketRequest().execute();
                                    if (tickMethod.getResource() != null) {
                                        ticketToken = tickMethod.getResource().ticket;
                                    }
                                    DLog.v("YCAuth|Segmentation", "got segmentation ticket: " + ticketToken);
                                    SSORestMethodResult<SegmentationToken> result = new SegmentationTokenMethod2(ticketToken).execute();
                                    // The cache is overwritten with whatever the call returns,
                                    // including null, so a failed fetch clears any earlier token.
                                    token = result.getResource();
                                    return token;
                                } else if(ssoConfigData.useSegmentationTokenWhenLoggedOut) {
                                    SSORestMethodResult<SegmentationToken> result = new SegmentationTokenMethod2(ticketToken).execute();
                                    token = result.getResource();
                                    return token;
                                }
                            } else {
                                DLog.v("YCAuth|Segmentation", "using existing token" + token.toString());
                                return token;
                            }
                        }
                    } else {
                        return token;
                    }
                }
                return null;
            }
        });
    }

    /**
     * Never emits null. A null token maps to the token string of a SegmentationToken built from an
     * empty Node.
     */
    public static Observable<String> getSegmentationTokenStringObservable() {
        DLog.v("YCAuth|Segmentation", "device id null? " + AnalyticsManager.advertisingId);
        return getSegmentationTokenObservable()
                .map(new Func1<SegmentationToken, String>() {
                    @Override
                    public String call(SegmentationToken token) {
                        if(token == null) {
                            DLog.v("YCAuth|Segmentation", "seg token null");
                            return (new SegmentationToken(new Node())).getToken();
                        } else {
                            DLog.v("YCAuth|Segmentation", "seg token not null");
                            return token.getToken();
                        }
                    }
                });
    }


    /**
     * Errors are logged, then replaced with an empty Observable, so a failed call completes with
     * no items rather than signalling onError. A null resource is emitted as null.
     */
    public static Observable<ProfileData> getDeviceProfileSegmentObservable(final String token) {
        DLog.v("GDPR", "getDeviceProfileSegmentObservable");
        return Observable.fromCallable(new Callable<ProfileData>() {
                    @Override
                    public ProfileData call() throws Exception {
                        SSORestMethodResult<ProfileData> result = new DeviceProfileSegmentMethod(token).execute();
                        return result.getResource();
                    }})
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("ERROR", throwable.toString());
                    }
                })
                .onErrorResumeNext(Observable.<ProfileData>empty());
    }

    /**
     * A non-200 status is turned into an ObservableAuthException, but the error is then swallowed
     * by onErrorResumeNext. Subscribers see a failed update only as completion without an item.
     */
    public static Observable<ProfileData> updateDeviceProfileSegmentObservable(final String token, final ProfileData upProfile, final boolean onlyUpdatedFields) {
        return Observable.fromCallable(new Callable<ProfileData>() {
                    @Override
                    public ProfileData call() throws Exception {
                        // toKeyValuePairs(onlyUpdatedFields) picks which profile fields are sent.
                        // That choice belongs to ProfileData.
                        SSORestMethodResult<ProfileData> result = new DeviceProfileSegmentMethod(token, upProfile.toKeyValuePairs(onlyUpdatedFields)).execute();
                        if (result.getSSOResponse().getHttpResponseCode() != HttpURLConnection.HTTP_OK) {
                            SSOErrorResponse ssoErrorResponse = new SSOErrorResponse(result.getSSOResponse().getResponseNode(), result.getSSOResponse().getHttpResponseCode());
                            throw new BelravelAccountManager.ObservableAuthException(ssoErrorResponse.errorTitle, ssoErrorResponse.errorMessage);
                        }
                        return result.getResource();
                    }})
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("ERROR", throwable.toString());
                    }
                })
                .onErrorResumeNext(Observable.<ProfileData>empty());
    }

    /**
     * Unlike the device variants, errors are not swallowed. A non-200 status reaches onError as an
     * ObservableAuthException carrying the server's error title and message, so subscribers must
     * handle onError.
     */
    public static Observable<ProfileData> getProfileSegmentObservable(final String token) {
        return Observable.fromCallable(new Callable<ProfileData>() {
            @Override
            public ProfileData call() throws Exception {
                SSORestMethodResult<ProfileData> result = new ProfileSegmentMethod(token).execute();
                if(result.getSSOResponse().getHttpResponseCode() != HttpURLConnection.HTTP_OK) {
                    SSOErrorResponse ssoErrorResponse = new SSOErrorResponse(result.getSSOResponse().getResponseNode(), result.getSSOResponse().getHttpResponseCode());
                    throw new BelravelAccountManager.ObservableAuthException(ssoErrorResponse.errorTitle, ssoErrorResponse.errorMessage);
                }
                return result.getResource();
            }});
    }

    /**
     * Same error contract as getProfileSegmentObservable. The request body comes from
     * upProfile.toKeyValuePairs(onlyUpdatedFields).
     */
    public static Observable<ProfileData> updateProfileSegmentObservable(final String token, final ProfileData upProfile, final boolean onlyUpdatedFields) {
        return Observable.fromCallable(new Callable<ProfileData>() {
            @Override
            public ProfileData call() throws Exception {
                SSORestMethodResult<ProfileData> result = new ProfileSegmentMethod(token, upProfile.toKeyValuePairs(onlyUpdatedFields)).execute();
                if(result.getSSOResponse().getHttpResponseCode() != HttpURLConnection.HTTP_OK) {
                    SSOErrorResponse ssoErrorResponse = new SSOErrorResponse(result.getSSOResponse().getResponseNode(), result.getSSOResponse().getHttpResponseCode());
                    throw new BelravelAccountManager.ObservableAuthException(ssoErrorResponse.errorTitle, ssoErrorResponse.errorMessage);
                }
                return result.getResource();
            }});
    }


    /**
     * Returns without any callback when YC_ACCOUNT_ENABLED is false. The registration data is
     * passed on as the callback's extra data.
     */
    public static void registerSportAllianceUser(final AccountRequestListener listener, final RegistrationData data) {
        if(!YC_ACCOUNT_ENABLED) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                RegisterSportsAllianceUserMethod method = new RegisterSportsAllianceUserMethod(data);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, data);
            }
        }.start();
    }

    /**
     * The request type comes from the method object, and callbackForSSOMethod chooses its handling
     * from it. On REGISTER_GUEST, the DSPUserAccountData resource is handed to the listener.
     */
    public static void registerDSPGuest(final AuthenticationType authType, final AccountRequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                RegisterDSPUserMethod method = new RegisterDSPUserMethod();
                SSORestMethodResult<DSPUserAccountData> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        }.start();
    }
    /**
     * The user actions are sent as key-value pairs. On REGISTER_USER_ACTIONS success, the listener
     * receives a null resource.
     */
    public static void registerDSPUserActions(final AccountRequestListener listener, final ArrayList<KeyValuePair> userActions) {
        new Thread() {
            @Override
            public void run() {
                RegisterDSPUserActionsMethod method = new RegisterDSPUserActionsMethod(userActions);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        }.start();
    }

    /**
     * Returns silently when accounts are disabled or authType is null. authType is checked but not
     * passed on; the method object decides the request.
     */
    public static void registerGigyaUser(AuthenticationType authType, final AccountRequestListener listener, final RegistrationData data) {
        if(!YC_ACCOUNT_ENABLED) {
            return;
        }
        if(authType == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                RegisterGigyaUserMethod method = new RegisterGigyaUserMethod(data);
                SSORestMethodResult<AuthTicketInfo> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, data);
            }
        }.start();
    }

    /**
     * Unlike registerGigyaUser, this passes authType into the request. The VERIFY branch of
     * callbackForSSOMethod calls it to chain registration after a successful verify.
     */
    public static void registerUser(final AuthenticationType authType, final AccountRequestListener listener, final RegistrationData data) {
        if(!YC_ACCOUNT_ENABLED) {
            return;
        }
        if(authType == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                RegisterUserMethod method = new RegisterUserMethod(authType, data);
                SSORestMethodResult<AuthTicketInfo> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, data);
            }
        }.start();
    }


    public static void registerTicketmasterUser(final AccountRequestListener listener, final RegistrationData data) {
        if(!YC_ACCOUNT_ENABLED) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                RegisterTicketmasterUserMethod method = new RegisterTicketmasterUserMethod(data);
                SSORestMethodResult<AuthTicketInfo> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, data);
            }
        }.start();
    }


    public static void registerSportsgroundUser(final AccountRequestListener listener, final RegistrationData data) {
        if(!YC_ACCOUNT_ENABLED) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                RegisterSportsgroundUserMethod method = new RegisterSportsgroundUserMethod(Config.APP_ID, data);
                SSORestMethodResult<AuthTicketInfo> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, data);
            }
        }.start();
    }


    public static void registerJanrainUser(final AccountRequestListener listener, final RegistrationData data) {
        if(!YC_ACCOUNT_ENABLED) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                RegisterJanrainUserMethod method = new RegisterJanrainUserMethod(data);
                SSORestMethodResult<AuthTicketInfo> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, data);
            }
        }.start();
    }

    /**
     * Callers should not rely on the credentials they pass for FACEBOOK or TWITTER, because those
     * are rebuilt from the SDK's current session. TWITTER with no active session returns without
     * calling the listener. Types outside the switch keep the passed credentials, and their
     * workflow stays null.
     */
    public static void authenticateUser(AuthenticationType authType, final AccountRequestListener listener, SSOCredentials accountCredentials) {
        if(!YC_ACCOUNT_ENABLED) {
            return;
        }
        // This null check must stay before the switch, because switching on a null enum throws
        // NullPointerException.
        if(authType == null) {
            return;
        }
        SSOConfigData.Workflow workflow = null;
        switch(authType) {
            case FACEBOOK:
                // Facebook credentials always come from the SDK's current access token, whatever
                // the caller passed in.
                accountCredentials = new AccountCredentials(AuthenticationType.FACEBOOK, AccessToken.getCurrentAccessToken().getToken());
                workflow = getWorkflow(SSOConfigData.WorkflowType.FACEBOOK);
                break;
            case TWITTER:
                TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                if (session != null) {
                    accountCredentials = new AccountCredentials(session.getAuthToken());
                    DLog.v("YCAuth|SSO", "Attempting YC register/ticket with Twitter token");
                    workflow = getWorkflow(SSOConfigData.WorkflowType.TWITTER);
                } else {
                    DLog.v("YCAuth|SSO", "SESSION IS NULL, Attempting YC register/ticket with Twitter token: ");
                    return;
                }
                break;
            case TICKETMASTER:
                workflow = getWorkflow(SSOConfigData.WorkflowType.TICKETMASTER);
                break;
            case INVISION:
                workflow = getWorkflow(SSOConfigData.WorkflowType.INVISION);
                break;
            case SPORTSALLIANCE:
                workflow = getWorkflow(SSOConfigData.WorkflowType.SPORTSALLIANCE_LOGIN);
                break;
        }

        // Final copies let the anonymous Thread capture the values chosen in the switch.
        final SSOConfigData.Workflow wf = workflow;
        final SSOCredentials creds = accountCredentials;
        final AuthenticationType type = authType;
        new Thread() {
            @Override
            public void run() {
                AuthenticateUserMethod method = new AuthenticateUserMethod(Config.APP_ID, SSO_V2_WORKFLOWS_ENABLED, type, wf, creds);
                SSORestMethodResult<AuthTicketInfo> result = method.execute();
                // The credentials go to the callback as extra data, and its 200 and 403 branches
                // read the account type from them.
                callbackForSSOMethod(method.getRequestType(), result, listener, creds);
            }
        }.start();
    }

    /**
     * The credentials go to the callback as extra data, because a successful verify reuses them as
     * the email and password of the chained registration.
     */
    public static void verifyUserAccount(final AuthenticationType authType, final SSOCredentials accountCredentials, final AccountRequestListener listener) {
        if(!YC_ACCOUNT_ENABLED) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                VerifyAccountMethod method = new VerifyAccountMethod(Config.APP_ID, authType, accountCredentials);
                SSORestMethodResult<VerifyResult> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, accountCredentials);
            }
        }.start();
    }

    /**
     * Does nothing, and never calls the listener, unless accounts are enabled and the user is
     * authenticated. Internal callers pass a null listener and rely only on the list being stored.
     */
    public static void requestAuthedUserAccounts(final AccountRequestListener listener) {
        if(!YC_ACCOUNT_ENABLED || !authenticated) { return; }
        DLog.v("SSO", "Requesting account linkages***");
        new Thread() {
            @Override
            public void run() {
                GetLinkedAccountsMethod method = new GetLinkedAccountsMethod();
                SSORestMethodResult<LinkedAccounts> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        }.start();
    }

    /**
     * Has no authentication check. On GET_SEAT_INFO success, the callback persists the seat info
     * before handing it to the listener.
     */
    public static void requestSeatInfo(final AccountRequestListener listener) {
        DLog.v("SSO", "Updating current seat info***");
        new Thread() {
            @Override
            public void run() {
                GetSeatInfoMethod method = new GetSeatInfoMethod(Config.APP_ID);
                SSORestMethodResult<SeatInfo> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        }.start();
    }

    /**
     * The credentials go to the callback, whose LINK_ACCOUNT branch casts them to
     * AccountCredentials to record the linked type.
     */
    public static void linkAccount(final AccountRequestListener listener, final AccountCredentials credentials) {
        DLog.v("SSO", "Link API called for type: " + (credentials != null ? credentials.accountType : "who knows, credentials are null"));
        new Thread() {
            @Override
            public void run() {
                LinkAccountMethod method = new LinkAccountMethod(credentials);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, credentials);
            }
        }.start();
    }

    /**
     * The type itself goes to the callback as extra data, and the UNLINK_ACCOUNT branch casts it
     * back to remove it from authList.
     */
    public static void unlinkAccount(final AccountRequestListener listener, final AuthenticationType acquireAuthType) {
        DLog.v("SSO", "Unlink API called for type: " + acquireAuthType);
        new Thread() {
            @Override
            public void run() {
                UnlinkAccountMethod method = new UnlinkAccountMethod(acquireAuthType);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, acquireAuthType);
            }
        }.start();
    }
    /**
     * The ticket is a parameter because logoutSync clears accessTicket right after calling this.
     * The worker thread uses the value captured at call time.
     */
    public static void requestEnactorLogout(final AccountRequestListener listener, final String ticket) {
        DLog.v("SSO", "Enactor Logout  API called: " );
        new Thread() {
            @Override
            public void run() {
                GetEnactorLogOutMethod method = new GetEnactorLogOutMethod(Config.APP_ID, ticket);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        }.start();
    }

    /**
     * A 200 response is not enough for success. The AVAILABLE branch reports a failure with an
     * "Account Exists" message when the identity is taken.
     */
    public static void checkIdentityAvailability(final AuthenticationType authType, final AccountRequestListener listener, final String identity) {
        DLog.v("SSO|RestMethod", "Checking availability for id: " + identity);
        new Thread() {
            @Override
            public void run() {
                CheckAvailableMethod method = new CheckAvailableMethod(identity);
                SSORestMethodResult<AvailabilityCheck> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, authType);
            }
        }.start();
    }

    /**
     * Requires an authenticated session. On GET_PROFILE_SEGMENT success, the returned profile is
     * merged into the stored one and the segmentation token is cleared.
     */
    public static void getProfileSegment(final String profileSegment, final AccountRequestListener listener) {
        if(!authenticated) { return; }
        new Thread() {
            @Override
            public void run() {
                ProfileSegmentMethod method = new ProfileSegmentMethod(profileSegment);
                SSORestMethodResult<ProfileData> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        }.start();
    }

    /**
     * Sends the carrier string as the "carrier" entry of the "USER" profile segment on a new
     * thread. It has no authentication check and no callback, and it discards the result.
     */
    public static void updateProfileCarrierString()
    {
        final Runnable upProfileCarrierStringThread = new Runnable() {
            //Runs on a separate thread
                @Override
                public void run() {

                    ArrayList<KeyValuePair> list = new ArrayList<>();
                    list.add(new KeyValuePair("carrier", CarrierData.getCarrierString()));
                    new ProfileSegmentMethod("USER", list, true).execute();
                }
            };
        new Thread(upProfileCarrierStringThread).start();
    }
    /**
     * Requires an authenticated session. On UPDATE_PROFILE_SEGMENT success, the callback clears
     * the segmentation token and merges the returned profile.
     */
    public static void updateProfileSegment(final String profileSegment, final List<KeyValuePair> values, final AccountRequestListener listener) {
        if(!authenticated) { return; }
        new Thread() {
            @Override
            public void run() {
                ProfileSegmentMethod method = new ProfileSegmentMethod(profileSegment, values);
                SSORestMethodResult<ProfileData> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        }.start();
    }

    /**
     * Both public overloads check authentication and then use the combined POST request. A null
     * field list is passed through to CombinedProfilePOSTMethod unchanged.
     */
    public static void getBasicUserProfile(AccountRequestListener listener) {
        if(!authenticated) { return; }
        getCombinedUserProfile(listener, null);
    }

    public static void getBasicUserProfile(AccountRequestListener listener, ArrayList<String> requested_fields) {
        if (!authenticated) { return; }
        getCombinedUserProfile(listener, requested_fields);
    }

    private static void getCombinedUserProfile(final AccountRequestListener listener, final ArrayList<String> requested_fields) {
        if(!authenticated) { return; }
        new Thread() {
            @Override
            public void run() {
                CombinedProfilePOSTMethod method = new CombinedProfilePOSTMethod(requested_fields);
                SSORestMethodResult<ProfileData> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        }.start();
    }

    /**
     * Uses the GET form of the combined profile request. The fields string is passed as given.
     */
    private static void fetchCombinedProfileSegment(final AccountRequestListener listener, final String fields) {
        if(!authenticated) { return; }
        new Thread() {
            @Override
            public void run() {
                CombinedProfileGETMethod method = new CombinedProfileGETMethod(fields);
                SSORestMethodResult<ProfileData> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        }.start();
    }

    /**
     * The three reset calls share a pattern. Each runs on its own thread and, on its matching 200
     * branch, reports success with a null resource.
     */
    public static void beginPasswordReset(final AccountRequestListener listener, final ForgotPasswordData data) {
        new Thread() {
            @Override
            public void run() {
                BeginPasswordResetMethod method = new BeginPasswordResetMethod(data);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        }.start();
    }
    public static void validatePasswordReset(final AccountRequestListener listener, final ForgotPasswordData data) {
        new Thread() {
            @Override
            public void run() {
                ValidatePasswordResetMethod method = new ValidatePasswordResetMethod(data);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        }.start();
    }
    public static void finishPasswordReset(final AccountRequestListener listener, final ForgotPasswordData data) {
        new Thread() {
            @Override
            public void run() {
                FinishPasswordResetMethod method = new FinishPasswordResetMethod(data);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        }.start();
    }


    /**
     * The policy pairs go to DSPAcceptPolicyMethod, and a 200 branch for the method's request type
     * reports to the listener.
     */
    public static void acceptDSPPolicy(final AccountRequestListener listener, final ArrayList<KeyValuePair> data) {
        new Thread() {
            @Override
            public void run() {
                DSPAcceptPolicyMethod method = new DSPAcceptPolicyMethod(data);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        }.start();
    }

    /**
     * If the request type is UPDATE_DSP_ACCOUNT, a 401 reports failure without logging the user
     * out, unlike most other requests.
     */
    public static void updateDSPConsents(final AccountRequestListener listener, final ArrayList<KeyValuePair> data) {
        new Thread() {
            @Override
            public void run() {
                DSPUpdateConsentsMethod method = new DSPUpdateConsentsMethod(data);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        }.start();
    }





    /**
     * Dispatches first on HTTP status: 200 by request type, 401 as an expired session, 403 by
     * request type with a generic fallback, and any other status as a plain failure. Every branch
     * tolerates a null listener. The type of extraCallbackData depends on the request:
     * SSOCredentials for REGISTER, AUTHENTICATE and VERIFY, AccountCredentials for LINK_ACCOUNT,
     * and AuthenticationType for UNLINK_ACCOUNT.
     */
    private static void callbackForSSOMethod(AccountRequestType requestType, SSORestMethodResult methodResult, AccountRequestListener listener, Object extraCallbackData) {

        SSOResponse ssoResponse = methodResult.getSSOResponse();

        Node responseNode = ssoResponse.getResponseNode();

        int responseCode = ssoResponse.getHttpResponseCode();

        if (responseCode == 200) {
            switch (requestType) {
                case REGISTER:
                case AUTHENTICATE:
                    // The account type is read from the credentials, so REGISTER and AUTHENTICATE
                    // callers must pass SSOCredentials as the extra data.
                    AuthenticationType authType = ((SSOCredentials) extraCallbackData).getAuthenticationType();
                    DLog.v("YCAuth", "Successfully retrieved YC Ticket, storing and returning to caller. For auth type: " + authType);
                    DLog.v("YCAuth", "Yinz id: : " + responseNode.getTextForChild("YinzId"));
                    AuthTicketInfo authInfo = (AuthTicketInfo) methodResult.getResource();

                    RxBus.getInstance().post(new AnalyticsEventSSOAuthComplete(true, AuthenticationType.BELRAVEL, authInfo.accountCreated));

                    // setAuthInfo sets authenticated to true. It must run before
                    // requestAuthedUserAccounts and loadUserData below, because both return early
                    // for an unauthenticated session.
                    setAuthInfo(context, authInfo);
                    String incomingYinzId = responseNode.getTextForChild("YinzId");
                    setYinzId(context, incomingYinzId);
                    AnalyticsManager.setYinzId(context, incomingYinzId, authInfo.ticket);
                    // The deprecated single type is reset to NONE and the account goes into
                    // authList instead, matching the version-2 storage model.
                    setAuthType(context, AuthenticationType.NONE);


                    // The type is added locally first so isAccountLinked is true at once. The
                    // server list fetched next replaces it when non-empty.
                    addAuthedUserAccount(context, authType);
                    requestAuthedUserAccounts(null);
                    // Push is re-registered only when already registered. setupPushforSSO then
                    // turns the SSO notification tags on, because the session is now
                    // authenticated.
                    if (BetterC2DMManager.isRegistered()) {
                        setupPushforSSO();
                    }

                    // The TICKETMASTER login's id and PIN, and the newly issued ticket and expiry,
                    // are copied into TicketmasterManager.
                    if (authType == AuthenticationType.TICKETMASTER) {
                        AccountCredentials creds = (AccountCredentials) extraCallbackData;
                        TicketmasterManager.setUserName(context, creds.accountId);
                        TicketmasterManager.setPin(creds.accountPass);
                        TicketmasterManager.setAuthInfo(context, authInfo.ticket, authInfo.expiration_abs_string);
                    }

                    if (authType == AuthenticationType.VERITIX) {
                        AccountCredentials creds = (AccountCredentials) extraCallbackData;
                    }

                    if (authType == AuthenticationType.ONESPORT) {
                        AccountCredentials creds = null;
                        RegistrationData regData = null;
                        if (extraCallbackData instanceof AccountCredentials) { creds = (AccountCredentials) extraCallbackData; }
                        else  { regData = (RegistrationData) extraCallbackData; }
                    }

                    if (authType == AuthenticationType.CLEENG) {
                        AccountCredentials creds = null;
                        RegistrationData regData = null;
                        if (extraCallbackData instanceof AccountCredentials) { creds = (AccountCredentials) extraCallbackData; }
                        else { regData = (RegistrationData) extraCallbackData; }
                    }

                    if (authType == AuthenticationType.FIVE_HUNDRED_FRIENDS) {
                        AccountCredentials creds = null;
                        if (extraCallbackData instanceof AccountCredentials) { creds = (AccountCredentials) extraCallbackData; }
                    }

                    // The listener is told before the segmentation token is cleared and user data
                    // is reloaded, so it runs while the old profile is still cached.
                    if(listener != null) {
                        listener.onSuccess(requestType, authInfo);
                    }

                    if(token != null) {
                        token = null;
                    }

                    // ENACTOR sessions skip the automatic linkage and profile reload that every
                    // other type triggers here.
                    if (authType != AuthenticationType.ENACTOR) {
                        loadUserData();
                    }

                    RxBus.getInstance().post(new UserSSOEvent(true));

                    break;
                // A 200 can still be a failure here. An unavailable identity is reported through
                // onFailure with response code 200 and a fixed "Account Exists" message.
                case AVAILABLE:
                    DLog.v("YCAuth", "200 Response from available check, now checking response");
                    AvailabilityCheck resource = (AvailabilityCheck) methodResult.getResource();
                    boolean available = resource.isAvailable();
                    if(available) {
                        if(listener != null) {
                            listener.onSuccess(requestType, null);
                        }
                    } else {
                        if(listener != null) {
                            SSOErrorResponse error = new SSOErrorResponse(responseNode, responseCode, "Account Exists", "An account already exists under this identity.  Please log in with your existing account, or provide a different username.");
                            listener.onFailure(requestType, responseCode, error);
                        }
                    }
                    break;
                // A verified result is handled only for ONESPORT and CLEENG, each of which chains
                // into registration. For any other verified type this branch ends without calling
                // the listener.
                case VERIFY:
                    AuthenticationType aType = ((SSOCredentials) extraCallbackData).getAuthenticationType();

                    VerifyResult verifyResource = (VerifyResult) methodResult.getResource();

                    if (verifyResource.isVerified()) {

                        if (aType == AuthenticationType.ONESPORT) {

                            // Copies profile entries from the verify response into registration
                            // data. The keys first_name, last_name and birth_date map to the name
                            // and DOB fields, and other keys are ignored. For example, an Entry
                            // with Key "first_name" and Value "Ann" sets FirstName to "Ann".
                            RegistrationData regData = new RegistrationData(aType);
                            Node profileNode = responseNode.getChildWithName("Profile");
                            ArrayList<Node> profileEntries = profileNode.getChildrenWithName("Entry");
                            for (Node entry : profileEntries) {
                                String key = entry.getTextForChild("Key");
                                String value = entry.getTextForChild("Value");
                                if (key.equals("first_name")) {
                                    regData.put(BelravelAccountManager.KEY_FIRST_NAME, value);
                                } else if (key.equals("last_name")) {
                                    regData.put(BelravelAccountManager.KEY_LAST_NAME, value);
                                } else if (key.equals("birth_date")){
                                    regData.put(BelravelAccountManager.KEY_DOB, value);
                                }
                            }

                            AccountCredentials creds = (AccountCredentials) extraCallbackData;
                            regData.put(KEY_EMAIL, creds.accountId);
                            regData.put(KEY_PASSWORD, creds.accountPass);
                            // The same listener is handed to registerUser, so the caller hears the
                            // outcome of the chained registration, not of the verify.
                            registerUser(aType, listener, regData);
                        } else if (aType == AuthenticationType.CLEENG) {

                            RegistrationData regData = new RegistrationData(aType);
                            Node profileNode = responseNode.getChildWithName("Profile");
                            ArrayList<Node> profileEntries = profileNode.getChildrenWithName("Entry");
                            for (Node entry : profileEntries) {
                                String key = entry.getTextForChild("Key");
                                String value = entry.getTextForChild("Value");
                                if (key.equals("first_name")) {
                                    regData.put(BelravelAccountManager.KEY_FIRST_NAME, value);
                                } else if (key.equals("last_name")) {
                                    regData.put(BelravelAccountManager.KEY_LAST_NAME, value);
                                } else if (key.equals("birth_date")){
                                    regData.put(BelravelAccountManager.KEY_DOB, value);
                                }
                            }

                            AccountCredentials creds = (AccountCredentials) extraCallbackData;
                            regData.put(KEY_EMAIL, creds.accountId);
                            regData.put(KEY_PASSWORD, creds.accountPass);
                            registerUser(aType, listener, regData);
                        }

                    } else {
                        if(listener != null) {
                            listener.onFailure(requestType, responseCode, new SSOErrorResponse(responseNode, responseCode));
                        }
                    }
                break;
                // A null or empty server list leaves the local list as it is, so a response with
                // no linkages does not clear accounts added locally. The listener receives a null
                // resource.
                case GET_ACCOUNT_LINKAGES:
                    LinkedAccounts enrolledUsers = (LinkedAccounts) methodResult.getResource();
                    if (enrolledUsers != null && enrolledUsers.size() > 0) {
                        setAuthedUserAccounts(context, enrolledUsers);
                    }
                    if (listener != null) {
                        listener.onSuccess(requestType, null);
                    }
                    break;
                case LINK_ACCOUNT:
                    // LINK_ACCOUNT callers must pass AccountCredentials, since the linked type, id
                    // and PIN are read from them.
                    AccountCredentials creds = (AccountCredentials) extraCallbackData;
                    DLog.v("YCAuth", "Successfully linked account, returning to caller, storing auth type: " + creds.accountType);
                    // Added locally for immediate isAccountLinked checks, then refreshed from the
                    // server in the background.
                    addAuthedUserAccount(context, creds.accountType);
                    requestAuthedUserAccounts(null);

                    if (creds.accountType == AuthenticationType.TICKETMASTER) {
                        TicketmasterManager.setUserName(context, creds.accountId);
                        TicketmasterManager.setPin(creds.accountPass);
                        // Ticketmaster and Veritix are given the current BelraVel ticket and
                        // expiry, not a ticket from the link response.
                        TicketmasterManager.setAuthInfo(context, accessTicket, tokenExpiration);
                    } else if (creds.accountType == AuthenticationType.VERITIX) {
                        Log.v("YCAuth", "In block for Veritix");
                        VeritixManager.setAuthInfo(context, accessTicket, tokenExpiration);
                    }

                    // The segmentation token is dropped after linking, so the next token request
                    // reflects the new linkage.
                    if(token != null) {
                        token = null;
                    }

                    if(listener != null) {
                        listener.onSuccess(requestType, null);
                    }

                    break;
                case UNLINK_ACCOUNT:
                    // The extra data is the AuthenticationType passed by unlinkAccount. It is
                    // removed locally and persisted, with no server refresh.
                    AuthenticationType type = (AuthenticationType) extraCallbackData;
                    DLog.v("YCAuth", "Successfully unlinked account, returning to caller, removing auth type: " + type);
                    removeAuthedUserAccount(context, type);

                    if(token != null) {
                        token = null;
                    }
                    if (listener != null) {
                        listener.onSuccess(requestType, null);
                    }
                    break;
                // Clears the segmentation token and tells MParticleManager about the logout before
                // notifying the listener.
                case ENACTOR_LOGOUT:
                    if(token != null) {
                        token = null;
                    }
                    MParticleManager.onLogout();
                    if (listener != null) {
                        listener.onSuccess(requestType, null);
                    }
                    break;
                // No break: GET_PROFILE_SEGMENT falls through to UPDATE_PROFILE_SEGMENT and then
                // into GET_COMBINED_PROFILE. Both segment types therefore also clear the
                // segmentation token and merge the returned profile. GET_COMBINED_PROFILE on its
                // own skips the token clear.
                case GET_PROFILE_SEGMENT:
                    DLog.v("YCAuth|Profile", "Successfully retrieved profile segment, returning to caller");
                case UPDATE_PROFILE_SEGMENT:
                    DLog.v("YCAuth|Profile", "Successfully UPDATED profile segment, returning to caller");
                    if(token != null) {
                        token = null;
                    }
                case GET_COMBINED_PROFILE:
                    DLog.v("YCAuth|Profile", "Successfully retrieved profile, returning to caller");
                    // The analytics event gets the freshly returned profile before it is merged
                    // into the stored one.
                    ProfileData newProfileData = (ProfileData) methodResult.getResource();

                    RxBus.getInstance().post(new AnalyticsProfileUpdatedEvent(newProfileData));

                    updateStoredUserProfile(context, newProfileData);
                    String yinzId = newProfileData.getYinzId();
                    // The yinz id is updated only when the profile carries a non-empty one, so a
                    // profile without an id does not wipe the stored id.
                    if (yinzId != null && yinzId.length() > 0) {
                        setYinzId(context, yinzId);
                        AnalyticsManager.setYinzId(context, yinzId, accessTicket);
                    }
                    if(listener != null) {
                        listener.onSuccess(requestType, newProfileData);
                    }

                    // Posted after the listener returns, so bus subscribers see the merged,
                    // persisted profile.
                    RxBus.getInstance().post(new UserProfileLoadedEvent());
                    break;
                case GET_SEAT_INFO:
                    // Persisted before the listener is called, so getSeatInfo already returns the
                    // new value inside the callback.
                    SeatInfo seatInfo = (SeatInfo) methodResult.getResource();
                    setLatestSeatInfo(context, seatInfo);
                    if (listener != null) {
                        listener.onSuccess(requestType, seatInfo);
                    }
                    break;
                case PW_RESET_BEGIN:
                    DLog.v("YCAuth", "Successful Reset BEGIN, returning to caller");
                    if (listener != null) {
                        listener.onSuccess(requestType, null);
                    }
                    break;
                case PW_RESET_VALIDATE:
                    DLog.v("YCAuth", "Successful Reset VALIDATE, returning to caller");
                    if (listener != null) {
                        listener.onSuccess(requestType, null);
                    }
                    break;
                case PW_RESET_END:
                    DLog.v("YCAuth", "Successful Reset END, returning to caller");
                    if (listener != null) {
                        listener.onSuccess(requestType, null);
                    }
                    break;
                // The typed results below are passed to the listener as they came from the server
                // and are not stored here.
                case REGISTER_GUEST:
                    DLog.v("YCAuth", "Successful, returning to caller");
                    DSPUserAccountData resultData = (DSPUserAccountData) methodResult.getResource();
                    if (listener != null) {
                        listener.onSuccess(requestType, resultData);
                    }
                    break;
                case GET_YC_DEVICE_TOKEN:
                    DLog.v("YCAuth", "Successful, returning to caller");
                    DeviceToken resultTokenData = (DeviceToken) methodResult.getResource();
                    if (listener != null) {
                        listener.onSuccess(requestType, resultTokenData);
                    }
                    break;
                case GET_VIDEO_TOKEN:
                    VideoToken resultVideoToken = (VideoToken) methodResult.getResource();
                    if (listener != null) {
                        listener.onSuccess(requestType, resultVideoToken);
                    }
                    break;
                case UPDATE_DSP_ACCOUNT:
                    DLog.v("YCAuth", "Successful, returning to caller");
                    if (listener != null) {
                        listener.onSuccess(requestType, null);
                    }
                    break;
                case REGISTER_USER_ACTIONS:
                    DLog.v("YCAuth", "Successful, returning to caller");
                    if (listener != null) {
                        listener.onSuccess(requestType, null);
                    }
                    break;
            }
        } else if(responseCode == 401) {
            DLog.v("YCAuth", "Received 401 from server for request type: " + requestType.name());

            if (requestType.equals(AccountRequestType.UPDATE_DSP_ACCOUNT)) {
                if (listener != null) {
                    listener.onFailure(requestType, responseCode, new SSOErrorResponse(responseNode, responseCode));
                }
            } else if (requestType.equals(AccountRequestType.GET_VIDEO_TOKEN)) {
                BelravelAccountManager.logoutSync(context);
                if (listener != null) {
                    listener.onFailure(requestType, responseCode, new SSOErrorResponse(responseNode, responseCode));
                }
            } else {
                RxBus.getInstance().post(new AnalyticsEventSSOAuthComplete(false, AuthenticationType.BELRAVEL, false));
                BelravelAccountManager.logoutSync(context);
                if (listener != null) {
                    listener.onFailure(requestType, AccountRequestListener.CODE_YC_TICKET_EXPIRED, new SSOErrorResponse(ssoResponse.getResponseNode(), responseCode, "Session Expired", "Your account session has expired.  Please log in to continue using account-based features."));
                }

                // Runs after the listener, so the dialog appears even when the listener shows its
                // own message.
                promptUserLogin("Session Expired", "Your account session has expired.  Please log in to continue using account-based features.");
            }
        } else if (responseCode == 403) {


            DLog.v("YCAuth", "Received 403 from server.  Request type is " + requestType);

            // On a 403, the response object itself is cast to SSOErrorResponse and used as the
            // error passed to the listener.
            SSOErrorResponse error = (SSOErrorResponse) ssoResponse;
            switch (requestType) {
                // REGISTER reports failure, posts UserSSOEvent(false) and returns, skipping the
                // generic block.
                case REGISTER:
                    if (listener != null) {
                        listener.onFailure(requestType, responseCode, error);
                    }
                    RxBus.getInstance().post(new UserSSOEvent(false));
                    return;

                // A 403 on authenticate is taken to mean that no BelraVel account exists yet. For
                // ONESPORT and CLEENG, a verify call is chained, and a successful verify registers
                // the user and reports to the listener. The code then breaks to the generic block
                // below, so the listener also receives this 403.
                case AUTHENTICATE:
                    // The AUTHENTICATE handling posts the analytics event with success true and
                    // accountCreated false.
                    SSOCredentials creds = (SSOCredentials) extraCallbackData;
                    AuthenticationType aType = creds.getAuthenticationType();
                    RxBus.getInstance().post(new AnalyticsEventSSOAuthComplete(true, AuthenticationType.BELRAVEL, false));
                    DLog.v("YCAuth", "Received 403 from server from Authentication.  Usually means no YC account exists.");
                    if (aType == AuthenticationType.ONESPORT) {
                        verifyUserAccount(AuthenticationType.ONESPORT, creds, listener);
                    } else if (aType == AuthenticationType.CLEENG) {
                        verifyUserAccount(AuthenticationType.CLEENG, creds, listener);
                    }

                    RxBus.getInstance().post(new UserSSOEvent(false));

                    break;

                // LINK_ACCOUNT returns after its own failure report, so it never reaches the
                // generic block. Without an error object it sends a generic message.
                case LINK_ACCOUNT:
                    DLog.v("YCAuth", "Received 403 from server in Link Additional Account.  Usually means nvalid ticket plan or duplicate link request.");
                    if (error != null && listener != null) {
                        listener.onFailure(requestType, responseCode, error);
                    } else {
                        DLog.v("YCAuth", "Connection data null in /link 403 block, returning generic hardcoded message");
                        if (listener != null) {
                            listener.onFailure(requestType, responseCode, new SSOErrorResponse(responseNode, responseCode, "Error", "There was a problem with this request.  Please try again later."));
                        }
                    }
                    return;
                default:
                    break;
            }
            // AUTHENTICATE and any type without its own case end up here. The server error is used
            // when present, otherwise a generic "Error" message.
            DLog.v("YCAuth", "Received 403 from server, default block");
            if (error != null && listener != null) {
                listener.onFailure(requestType, responseCode, error);
            } else {
                DLog.v("YCAuth", "Connection data null in /link 403 block, returning generic hardcoded message");
                if (listener != null) {
                    listener.onFailure(requestType, responseCode, new SSOErrorResponse(responseNode, responseCode, "Error", "There was a problem with this request.  Please try again later."));
                }
            }
        } else {
            // Any other status, including transport failures, reports the server error when a
            // response node exists, and a generic message otherwise.
            DLog.v("YCAuth", "Failed to retrieve YC Ticket in request(), returning to caller");
            if (responseNode != null) {
                if (listener != null) {
                    listener.onFailure(requestType, responseCode, new SSOErrorResponse(responseNode, responseCode));
                }
            } else {
                DLog.v("YCAuth", "Connection data null, returning generic hardcoded message");
                if (listener != null) {
                    listener.onFailure(requestType, responseCode, new SSOErrorResponse(responseNode, responseCode, "Error", "There was a problem with this request.  Please try again later."));
                }
            }
        }
    }


    /**
     * The ENACTOR logout request is started first because it needs the ticket that the next lines
     * clear. Session fields and preference keys are then cleared. The user records and the stored
     * SSO version are kept. authList keeps its contents until near the end, because the
     * per-service logout checks read it. It is replaced with an empty list only after those
     * checks.
     */
    public static void logoutSync(Context activity) {
        DLog.v("YCAuth|SSO", "*****LOGGING OUT******** of YC Manager, setting auth type to NONE");

        if (BelravelAccountManager.isAccountLinked(AuthenticationType.ENACTOR)) {
            BelravelAccountManager.requestEnactorLogout(null, BelravelAccountManager.getCachedAccessTicket());
        }


        accessTicket = null;
        tokenExpiration = null;
        authenticated = false;
        username = "";
        yinzId = null;
        token = null;
        // Empty objects rather than null, so profile getters return "" and a later merge into
        // userProfile still works.
        userProfile = new ProfileData();
        latestSeatInfo = new SeatInfo();
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(PREFERENCE_ACCESS_TOKEN);
        editor.remove(PREFERENCE_YINZ_ID);
        editor.remove(PREFERENCE_EXPIRATION);
        editor.remove(PREFERENCE_AUTHORIZED);
        editor.remove(PREFERENCE_USERNAME);
        editor.remove(PREFERENCE_USER_PROFILE);
        editor.remove(PREFERENCE_SEAT_INFO);
        // The persisted list is removed here, but the in-memory authList still holds the old types
        // for the service checks below.
        editor.remove(PREFERENCE_AUTH_LIST);
        editor.remove(PREFERENCE_AUTH_TYPE);
        editor.commit();

        AnalyticsManager.clearYinzId(activity);
        DiceAPIManager.clearExchangeToken(activity);

        if (LoyaltyManager.YC_LOYALTY_ENABLED) {
            LoyaltyManager.logoutSync(activity);
        }


        DLog.v("SSO", "Logging user out.  Auth list is null: " + (authList == null));
        if (authList != null) {
            for (AuthenticationType a : authList) {
                DLog.v("SSO", "Auth list entry: " + a);
            }
        }

        // Each linked service is logged out when it is in the account list or, for older sessions,
        // matches the deprecated authType.
        if (BelravelAccountManager.isAccountLinked(AuthenticationType.FACEBOOK) || authType == AuthenticationType.FACEBOOK) {
            DLog.v("SSO|Facebook", "Logging out facebook from sso logout");
            FacebookManager.logoutLocal(activity);
        } else {
            DLog.v("SSO|Facebook", "NOT Logging out facebook from sso logout");
        }

        if (BelravelAccountManager.isAccountLinked(AuthenticationType.TICKETMASTER) || authType == AuthenticationType.TICKETMASTER) {
            DLog.v("SSO|Ticketmaster", "Logging out Ticketmaster from sso logout");
            TicketmasterManager.logout(activity);
        } else {
            DLog.v("SSO|Ticketmaster", "NOT Logging out ticketmaster from sso logout");
        }

        // VERITIX also fires an integration action event as part of its logout.
        if (BelravelAccountManager.isAccountLinked(AuthenticationType.VERITIX) || authType == AuthenticationType.VERITIX) {
            DLog.v("SSO|Ticketmaster", "Logging out Ticketmaster from sso logout");
            VeritixManager.logout(activity);
            IntegrationEventManager.performActionEvent("sso login event action type","linked-veritix");
        } else {
            DLog.v("SSO|Veritix", "NOT Logging out veritix from sso logout");
        }

        if ((authList != null && authList.contains(AuthenticationType.ONESPORT)) || authType == AuthenticationType.ONESPORT) {
            DLog.v("SSO|OneSport", "Logging out OneSport from sso logout");
            OneSportManager.logout(activity);
        } else {
            DLog.v("SSO|OneSport", "NOT Logging out OneSport from sso logout");
        }

        if ((authList != null && authList.contains(AuthenticationType.CLEENG)) || authType == AuthenticationType.CLEENG) {
            DLog.v("SSO|Cleeng", "Logging out Cleeng from sso logout");
            CleengManager.logout(activity);
        } else {
            DLog.v("SSO|Cleeng", "NOT Logging out Cleeng from sso logout");
        }

        // authenticated is already false, so a successful re-registration turns the SSO
        // notification tags off.
        if (BetterC2DMManager.isRegistered()) {
            setupPushforSSO();
        }

        authList = new AuthedUserAccounts();
        authType = AuthenticationType.NONE;

        // Posted last, after every linked service has been logged out and the state reset.
        RxBus.getInstance().post(new UserSSOEvent(false));
        RxBus.getInstance().post(new AnalyticsEventSSOLogout());
    }

    /**
     * Builds the dialog's action URI with featureKey.name() as the type. The activity starts from
     * the stored context with FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
     * activity from a non-Activity context.
     */
    private static void promptUserLogin(String title, String message, SSOConfigData.SSOFeatureType featureKey) {
        String uri = "yc://feature/" + "SSO_LANDING?type=" +  featureKey.name();
        Intent intent = new Intent(context, StatusNotificationDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notification dialog extra message", message);
        intent.putExtra("notification dialog extra action", uri);
        context.startActivity(intent);
    }


    /**
     * Replaces any earlier handler. Passing null restores the default config-driven choice of
     * activity.
     */
    public static void customizeLandingPage(CustomLandingPage handler) {
        customLandingPageHandler = handler;
    }
    public static Intent initLandingPage(Context context, SSOConfigData.SSOFeatureType featureType, YCUrl ycUrl, boolean launch) {
        return initLandingPage(context, SSOConfigData.SSOFeatureType.toString(featureType), ycUrl, launch);
    }
    /**
     * A registered handler always wins. Otherwise the feature's promo type picks the activity:
     * DEFAULT and BUTTONS open SSOLandingActivity with the feature id, AFL opens
     * AflSSOLandingActivity, and ENACTOR opens EnactorLaunchingActivity with only the URL. For a
     * promo type with no case here, the intent stays null. When launch is true the intent is also
     * started; either way it is returned.
     */
    public static Intent initLandingPage(Context context, String featureKey, YCUrl ycUrl, boolean launch) {
        if (customLandingPageHandler != null) {
            return customLandingPageHandler.init(context, featureKey, ycUrl, launch);
        }

        SSOConfigData.PromoConfig promoConfig = getLandingPromoConfig(featureKey);
        Intent intent = null;
        switch (promoConfig.promoType) {
            case DEFAULT:
            case BUTTONS:
                intent = new Intent(context, SSOLandingActivity.class);
                intent.putExtra("sso feature id", featureKey);
                if (ycUrl != null) {
                    intent.putExtra("sso feature ycurl", ycUrl.toStringUrl());
                }
                break;
            case AFL:
                intent = new Intent(context, AflSSOLandingActivity.class);
                intent.putExtra("AflSSOLandingActivity Extra Feature Id", featureKey);
                if (ycUrl != null) {
                    intent.putExtra("AflSSOLandingActivity Extra YC Url", ycUrl.toStringUrl());
                }
                break;
            case ENACTOR:
                intent = new Intent(context, EnactorLaunchingActivity.class);
                if (ycUrl != null) {
                    intent.putExtra("ENACTOR SSO Feature url", ycUrl.toStringUrl());
                }
                break;
        }

        if(launch) {
            context.startActivity(intent);
        }
        return intent;
    }
    /**
     * Builds the intent without starting it.
     */
    public static Intent initLandingPage(Context context, String featureKey, YCUrl ycUrl) {
        return initLandingPage(context, featureKey, ycUrl, false);
    }

    /**
     * With useNativeDefaultLanding set, both the custom handler and the promo config are bypassed,
     * and SSOLandingActivity is always used.
     */
    public static Intent initLandingPage(Context context, SSOConfigData.SSOFeatureType featureType, YCUrl ycUrl, boolean launch, boolean useNativeDefaultLanding) {

        if (useNativeDefaultLanding) {
            Intent intent = new Intent(context, SSOLandingActivity.class);
            intent.putExtra("sso feature id", SSOConfigData.SSOFeatureType.toString(featureType));
            if (ycUrl != null) {
                intent.putExtra("sso feature ycurl", ycUrl.toStringUrl());
            }
            if (launch) {
                context.startActivity(intent);
            }
            return intent;
        } else {
            return initLandingPage(context, featureType, ycUrl, launch);
        }

    }

    /**
     * Shows a dialog whose action opens the landing screen with type REFRESH_TICKET. It starts
     * from the stored context with FLAG_ACTIVITY_NEW_TASK, since that context need not be an
     * Activity.
     */
    public static void promptUserLogin(String title, String message) {
        String uri = "yc://feature/SSO_LANDING?type=REFRESH_TICKET";
        Intent intent = new Intent(context, StatusNotificationDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notification dialog extra title", title);
        intent.putExtra("notification dialog extra message", message);
        intent.putExtra("notification dialog extra action", uri);
        context.startActivity(intent);
    }


    /**
     * Opts in to push again. On successful registration, the SSO notification tags follow the
     * current authentication state at that moment. Settings callbacks are ignored, and a
     * registration error is only logged.
     */
    private static void setupPushforSSO() {
        BetterC2DMManager.optIn(true, new BetterC2DMManager.RegistrationListener() {

            @Override
            public void onSettingsUpdateSuccess() {
            }

            @Override
            public void onSettingsUpdateError() {
            }

            @Override
            public void onRegistrationSuccess(final BetterC2DMManager.C2DMCode code) {
                DLog.v("SSO|C2DM", "Successfully re-registered user for push");
                if (isUserAuthenticated()) {
                    enableSSOTags();
                } else {
                    disableSSOTags();
                }
            }

            @Override
            public void onRegistrationError(BetterC2DMManager.C2DMCode code) {
                DLog.v("SSO|C2DM", "Failed to re-register user for push");
            }
        });
    }

    /**
     * The loop stops at the first tag whose id matches either name, so only one tag is updated,
     * whichever comes first in getTagData order. For example, tags [SSO_EXCLUSIVES, PENS_POINTS]
     * set only SSO_EXCLUSIVES to true.
     */
    private static void enableSSOTags() {
        ArrayList<NotificationTag> tags = BetterC2DMManager.getTagData();
        for (NotificationTag tag : tags) {
            if (tag.tag_id.equals("PENS_POINTS")) {
                BetterC2DMManager.updateSetting("PENS_POINTS", true, null);
                break;
            } else if (tag.tag_id.equals("SSO_EXCLUSIVES")) {
                BetterC2DMManager.updateSetting("SSO_EXCLUSIVES", true, null);
                break;
            }
        }
    }

    /**
     * Mirrors enableSSOTags with false, under the same first-match rule.
     */
    private static void disableSSOTags() {
        ArrayList<NotificationTag> tags = BetterC2DMManager.getTagData();
        for (NotificationTag tag : tags) {
            if (tag.tag_id.equals("PENS_POINTS")) {
                BetterC2DMManager.updateSetting("PENS_POINTS", false, null);
                break;
            } else if (tag.tag_id.equals("SSO_EXCLUSIVES")) {
                BetterC2DMManager.updateSetting("SSO_EXCLUSIVES", false, null);
                break;
            }
        }
    }


    /**
     * Stores a newly issued ticket and marks the session authenticated.
     */
    public static void setAuthInfo(Context context, AuthTicketInfo authInfo) {
        DLog.v("YCAuth", "Setting new YC token: ");

        // The logging is wrapped in try/catch because substring throws on tickets shorter than
        // five characters or on a null new ticket. For example, with no old ticket the placeholder
        // "empty value" logs as "value". The ticket is stored even when logging fails.
        try {
            DLog.v("YCAuth", "---------Token Refresh------------");
            String oToken = accessTicket == null ? "empty value" : accessTicket;
            DLog.v("YCAuth", "Old YC token: " + oToken.substring(oToken.length()-5));
            DLog.v("YCAuth", "New YC token: " + authInfo.ticket.substring(authInfo.ticket.length()-5));
            DLog.v("YCAuth", "----------------------------------");
        } catch (Exception e) {
            e.printStackTrace();
        }

        accessTicket = authInfo.ticket;
        tokenExpiration = authInfo.expiration_abs_string;
        authenticated = true;

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCE_ACCESS_TOKEN, accessTicket);
        editor.putString(PREFERENCE_EXPIRATION, tokenExpiration);
        editor.putBoolean(PREFERENCE_AUTHORIZED, authenticated);
        // apply() updates the in-memory preferences at once and writes to disk asynchronously,
        // while the other setters here use the synchronous commit().
        editor.apply();
    }
    /**
     * A null id is stored as null, and getYinzId then reports "".
     */
    public static void setYinzId(Context context, String id) {
        DLog.v("YCAuth", "Setting yinz ID: " + id);
        yinzId = id;
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCE_YINZ_ID, yinzId);
        editor.commit();
    }
    public static String getYinzId() {
        return yinzId == null ? "" : yinzId;
    }

    /**
     * Merges into the cached object in place, so userProfile must already be set, which
     * initialization and logoutSync ensure. The merged profile is then persisted and the stored
     * username rebuilt.
     */
    public static void updateStoredUserProfile(Context context, ProfileData newProfileData) {
        userProfile.merge(newProfileData);
        setUserProfile(context, userProfile);
    }
    /**
     * Besides writing the JSON, this rebuilds the deprecated username from first and last name,
     * for example "Ann Lee".
     */
    private static void setUserProfile(Context context, ProfileData updatedProfile) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        String gson = new Gson().toJson(updatedProfile);
        DLog.v("YCAuth|SSO|Profile", "Storing updated user profile data");
        editor.putString(PREFERENCE_USER_PROFILE, gson);
        editor.commit();

        String name = updatedProfile.getFirst() + " " + updatedProfile.getLast();
        setUserName(context, name);
    }
    private static ProfileData getStoredUserProfile(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        Gson gson = new Gson();
        String storedGson = preferences.getString(PREFERENCE_USER_PROFILE, "");
        // Gson returns null for the "" default, so a missing key ends up as a new empty
        // ProfileData.
        ProfileData storedProfile = gson.fromJson(storedGson, ProfileData.class);
        if (storedProfile == null) {DLog.v("SSO|YCAuth|Profile", "Stored Profile data null");storedProfile = new ProfileData();}
        DLog.v("SSO|YCAuth|Profile", "Found Stored Profile data");
        return storedProfile;
    }

    /**
     * Records are keyed by the current yinz id, which is "" when none is set. The whole record map
     * is rewritten to preferences on each call.
     */
    public static void storeUserTnC(SSOConfigData.SSOFeatureType featureKey, boolean accepted, boolean optional) {
        //getstored list, edit, then store list.
        UserStateRecord record = getUserRecord(getYinzId());
        if (record == null) {
            record = new UserStateRecord();
        }

        record.updateTnCs(featureKey, accepted, optional);
        userStateRecords.put(getYinzId(), record);

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        String gson = new Gson().toJson(userStateRecords);

        editor.putString(PREFERENCE_USER_RECORDS, gson);
        editor.commit();
    }



    /**
     * Replaces the cached seat info and writes it as JSON synchronously.
     */
    public static void setLatestSeatInfo(Context context, SeatInfo seatInfo) {
        latestSeatInfo = seatInfo;

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        String gson = new Gson().toJson(latestSeatInfo);
        DLog.v("YCAuth|SSO", "Setting seat info: " + gson);
        editor.putString(PREFERENCE_SEAT_INFO, gson);
        editor.commit();
    }
    private static SeatInfo getStoredSeatInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        Gson gson = new Gson();
        String storedGson = preferences.getString(PREFERENCE_SEAT_INFO, "");
        // An empty stored string parses to null, which becomes an empty SeatInfo.
        SeatInfo storedInfo = gson.fromJson(storedGson, SeatInfo.class);
        if (storedInfo == null) {
            DLog.v("SSO|YCAuth", "Stored Seat Info data null");
            storedInfo = new SeatInfo();
        }
        DLog.v("SSO|YCAuth", "Stored Seat info data: " + storedGson);
        return storedInfo;
    }







    /**
     * Requires authList to be set, which initialization ensures. The full list is serialized and
     * committed after each addition.
     */
    public static void addAuthedUserAccount(Context context, AuthenticationType authenticationType) {
        authList.add(authenticationType);
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String storedGson = gson.toJson(authList);
        DLog.v("SSO|YCAuth", "adding authed account to list:" + authenticationType.name() + "  Storing Authed Account list: " + storedGson);
        editor.putString(PREFERENCE_AUTH_LIST, storedGson);
        editor.commit();
    }

    /**
     * Adds each type in order, then persists once.
     */
    public static void addAuthedUserAccounts(Context context, ArrayList<AuthenticationType> authenticationTypes) {
        for (AuthenticationType authenticationType : authenticationTypes) {
            authList.add(authenticationType);
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String storedGson = gson.toJson(authList);
        DLog.v("SSO|YCAuth", "adding authed accounts to list. Storing Authed Account list: " + storedGson);
        editor.putString(PREFERENCE_AUTH_LIST, storedGson);
        editor.commit();
    }

    /**
     * Replaces the list wholesale with a fresh AuthedUserAccounts holding the given types, then
     * persists it.
     */
    public static void setAuthedUserAccounts(Context context, ArrayList<AuthenticationType> authenticationTypes) {
        authList = new AuthedUserAccounts();
        for (AuthenticationType enrolledUser : authenticationTypes) {
            authList.add(enrolledUser);
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String storedGson = gson.toJson(authList);
        DLog.v("SSO|YCAuth", "setting authed account list. Storing: " + storedGson);
        editor.putString(PREFERENCE_AUTH_LIST, storedGson);
        editor.commit();
    }

    /**
     * Removes the type from the cached list and commits the whole list back to preferences.
     */
    public static void removeAuthedUserAccount(Context context, AuthenticationType authenticationType) {
        authList.remove(authenticationType);
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String storedGson = gson.toJson(authList);
        DLog.v("SSO|YCAuth", "adding authed account to list:" + authenticationType.name() + "  Storing Authed Account list: " + storedGson);
        editor.putString(PREFERENCE_AUTH_LIST, storedGson);
        editor.commit();
    }



    /**
     * Every call also removes ONESPORT from the returned list and calls OneSportManager.logout,
     * even when nothing was stored. The removal is not written back to preferences.
     */
    public static AuthedUserAccounts getStoredAuthedUserAccounts(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        Gson gson = new Gson();
        String storedGson = preferences.getString(PREFERENCE_AUTH_LIST, "");
        AuthedUserAccounts storedAccounts = gson.fromJson(storedGson, AuthedUserAccounts.class);
        if (storedAccounts == null) {
            DLog.v("SSO|YCAuth", "Enrolled User List null");
            storedAccounts = new AuthedUserAccounts();
        }

        storedAccounts.remove(AuthenticationType.ONESPORT);
        OneSportManager.logout(context);
        DLog.v("SSO|YCAuth", "Stored Authed Account list: " + storedGson);

        return storedAccounts;
    }

    /**
     * Kept in step with preferences. setUserProfile calls it after each profile merge.
     */
    @Deprecated
    public static void setUserName(Context context, String newUserName) {
        username = newUserName;
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCE_USERNAME, username);
        editor.commit();
    }
    /**
     * newType must not be null, because name() is called on it.
     */
    @Deprecated
    public static void setAuthType(Context context, AuthenticationType newType) {
        authType = newType;
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCE_AUTH_TYPE, authType.name());
        editor.commit();
    }




    /**
     * Reads through the static context, so it depends on initializeBelraVelAccount having stored
     * one. Empty or absent JSON yields a new empty map.
     */
    private static UserStateRecords getStoredUserRecords() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        Gson gson = new Gson();
        String storedGson = preferences.getString(PREFERENCE_USER_RECORDS, "");

        if (DEBUG) {
            DLog.v("SSO|Loyalty", "TnCs retreived from storage: " + storedGson);
        }

        UserStateRecords userStateRecords = gson.fromJson(storedGson, UserStateRecords.class);
        if (userStateRecords == null) {DLog.v("SSO|Loyalty", "TnC Records null, creating new map"); userStateRecords = new UserStateRecords();}
        return userStateRecords;
    }

    /**
     * Returns false for every app id and feature, which makes the public userHasAcceptedTnCs
     * return true.
     */
    private static boolean requiresTnCs(String app_id, SSOConfigData.SSOFeatureType featureType) {
        return false;
    }
    /**
     * Unchecked exception that carries the server's error title alongside the message, so
     * subscribers of the profile-segment Observables can show both.
     */
    public static class ObservableAuthException extends RuntimeException {
        private String title;
        public ObservableAuthException(String title, String message) {
            super(message);
            this.title = title;
        }
        public String getTitle() { return title; }

    }

    /**
     * Callback contract for every request in this class. Implementations receive calls on
     * background threads. CODE_YC_TICKET_EXPIRED (904) is passed in place of the HTTP code when
     * the session has expired.
     */
    public static interface AccountRequestListener {
        public static final int CODE_YC_TICKET_EXPIRED = 904;
        public static final int CODE_NO_AMEX_AUTH = 901;
        public void onSuccess(AccountRequestType requestType, Object resource);
        public void onFailure(AccountRequestType requestType, int responseCode, SSOErrorResponse error);
    }
}
