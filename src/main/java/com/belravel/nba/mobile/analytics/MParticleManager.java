/*
 * Wraps the mParticle SDK in static calls. initializeMParticle starts the SDK, and the tracking,
 * identity and user-attribute methods then reach it through MParticle.getInstance(). Most tracking
 * helpers copy the set fields of an MParticleAttributes into a map keyed by AdditionalAttributes
 * wire names, add the scope, source and login status, and log the map under an EventName display
 * name and an SDK event type through trackEvents. Identity methods log the account user in or out.
 * The user-attribute methods record notification topics and location permissions, but only when
 * the SDK reports a current user.
 */
package com.belravel.nba.mobile.analytics;

import android.text.TextUtils;
import android.util.Log;

import com.mparticle.MPEvent;
import com.mparticle.MParticle;
import com.mparticle.MParticleOptions;
import com.mparticle.identity.IdentityApiRequest;
import com.mparticle.identity.MParticleUser;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.application.TottenhamApplication;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import uk.co.spurs.official.R;

public class MParticleManager {

    private static final String TAG = MParticleManager.class.getSimpleName();

    /**
     * This must run before any method here that calls MParticle.getInstance(). The credentials
     * come from string resources, the data plan is "spurs" version 1 in the Production
     * environment, and SDK logging is turned off. The application receives attribution callbacks,
     * so it must implement the listener type the builder expects.
     */
    public static void initializeMParticle(TottenhamApplication application) {
        MParticleOptions options = MParticleOptions.builder(application)
                .credentials(application.getResources().getString(R.string.mparticle_app_key), application.getResources().getString(R.string.mparticle_app_secret))
                .dataplan("spurs", 1)
                .environment(MParticle.Environment.Production)
                .uploadInterval(600)
                .logLevel(MParticle.LogLevel.NONE)
                .attributionListener(application)
                .build();
        MParticle.start(options);
    }

    /**
     * The map is rebuilt on each call, so login_status reflects the account state at the moment of
     * logging: "logged_in" when authenticated, otherwise "guest".
     */
    public static Map<String, String> getCommonAttributes() {
        Map<String, String> commonAttributes = new HashMap<>();
        commonAttributes.put(MParticleManager.AdditionalAttributes.scope.name, "Spurs App");
        commonAttributes.put(MParticleManager.AdditionalAttributes.source.name, "Spurs App - Android");
        commonAttributes.put(MParticleManager.AdditionalAttributes.loginStatus.name, BelravelAccountManager.isUserAuthenticated() ? "logged_in" : "guest");
        return commonAttributes;
    }

    /**
     * Screen category, name and id are always put, even when null or empty. Each other field is
     * added only when TextUtils.isEmpty finds it non-null with length above zero. For example,
     * actionType "" is dropped, while "tap" becomes action_type=tap. Keys come from the enum's
     * name field, so matchKickOff is sent as match_kickoff_datetime.
     */
    public static Map<String, String> getAttributes(MParticleAttributes mParticleAttributes) {
        Map<String, String> mParticleAttributesMap = new HashMap<>();
        mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.screenCategory.name, mParticleAttributes.getScreenCategory());
        mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.screenName.name, mParticleAttributes.getScreenName());
        mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.screenId.name, mParticleAttributes.getScreenId());
        if (!TextUtils.isEmpty(mParticleAttributes.actionType))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.actionType.name, mParticleAttributes.actionType);
        if (!TextUtils.isEmpty(mParticleAttributes.articleTextSize))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.articleTextSize.name, mParticleAttributes.articleTextSize);
        if (!TextUtils.isEmpty(mParticleAttributes.campaignName))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.campaignName.name, mParticleAttributes.campaignName);
        if (!TextUtils.isEmpty(mParticleAttributes.competitionName))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.competitionName.name, mParticleAttributes.competitionName);
        if (!TextUtils.isEmpty(mParticleAttributes.content_tags))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.contentTags.name, mParticleAttributes.content_tags);
        if (!TextUtils.isEmpty(mParticleAttributes.contentAccessType))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.contentAccessType.name, mParticleAttributes.contentAccessType);
        if (!TextUtils.isEmpty(mParticleAttributes.contentAuthor))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.contentAuthor.name, mParticleAttributes.contentAuthor);
        if (!TextUtils.isEmpty(mParticleAttributes.contentDuration))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.contentDuration.name, mParticleAttributes.contentDuration);
        if (!TextUtils.isEmpty(mParticleAttributes.contentID))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.contentID.name, mParticleAttributes.contentID);
        if (!TextUtils.isEmpty(mParticleAttributes.contentPublicationDate))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.contentPublicationDate.name, mParticleAttributes.contentPublicationDate);
        if (!TextUtils.isEmpty(mParticleAttributes.contentTitle))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.contentTitle.name, mParticleAttributes.contentTitle);
        if (!TextUtils.isEmpty(mParticleAttributes.contentType))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.contentType.name, mParticleAttributes.contentType);
        if (!TextUtils.isEmpty(mParticleAttributes.detailsType))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.detailsType.name, mParticleAttributes.detailsType);
        if (!TextUtils.isEmpty(mParticleAttributes.intervalSec))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.intervalSec.name, mParticleAttributes.intervalSec);
        if (!TextUtils.isEmpty(mParticleAttributes.matchHostTeam))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.matchHostTeam.name, mParticleAttributes.matchHostTeam);
        if (!TextUtils.isEmpty(mParticleAttributes.matchID))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.matchID.name, mParticleAttributes.matchID);
        if (!TextUtils.isEmpty(mParticleAttributes.matchKickOff))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.matchKickOff.name, mParticleAttributes.matchKickOff);
        if (!TextUtils.isEmpty(mParticleAttributes.matchName))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.matchName.name, mParticleAttributes.matchName);
        if (!TextUtils.isEmpty(mParticleAttributes.matchOpponentTeam))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.matchOpponentTeam.name, mParticleAttributes.matchOpponentTeam);
        if (!TextUtils.isEmpty(mParticleAttributes.notificationType))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.notificationType.name, mParticleAttributes.notificationType);
        if (!TextUtils.isEmpty(mParticleAttributes.placementName))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.placementName.name, mParticleAttributes.placementName);
        if (!TextUtils.isEmpty(mParticleAttributes.placementType))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.placementType.name, mParticleAttributes.placementType);
        if (!TextUtils.isEmpty(mParticleAttributes.playerID))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.playerID.name, mParticleAttributes.playerID);
        if (!TextUtils.isEmpty(mParticleAttributes.playerName))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.playerName.name, mParticleAttributes.playerName);
        if (!TextUtils.isEmpty(mParticleAttributes.position))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.position.name, mParticleAttributes.position);
        if (!TextUtils.isEmpty(mParticleAttributes.promotionName))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.promotionName.name, mParticleAttributes.promotionName);
        if (!TextUtils.isEmpty(mParticleAttributes.promotionPartner))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.promotionPartner.name, mParticleAttributes.promotionPartner);
        if (!TextUtils.isEmpty(mParticleAttributes.promotionVariant))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.promotionVariant.name, mParticleAttributes.promotionVariant);
        if (!TextUtils.isEmpty(mParticleAttributes.shareMethod))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.shareMethod.name, mParticleAttributes.shareMethod);
        if (!TextUtils.isEmpty(mParticleAttributes.sponsorName))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.sponsorName.name, mParticleAttributes.sponsorName);
        if (!TextUtils.isEmpty(mParticleAttributes.teamID))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.teamID.name, mParticleAttributes.teamID);
        if (!TextUtils.isEmpty(mParticleAttributes.teamName))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.teamName.name, mParticleAttributes.teamName);
        if (!TextUtils.isEmpty(mParticleAttributes.teamSquad))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.teamSquad.name, mParticleAttributes.teamSquad);
        if (!TextUtils.isEmpty(mParticleAttributes.videoStreamType))
            mParticleAttributesMap.put(MParticleManager.AdditionalAttributes.videoStreamType.name, mParticleAttributes.videoStreamType);
        if (!TextUtils.isEmpty(mParticleAttributes.internalName))
            mParticleAttributesMap.put(AdditionalAttributes.internalName.name, mParticleAttributes.internalName);
        if (!TextUtils.isEmpty(mParticleAttributes.analyticsId))
            mParticleAttributesMap.put(AdditionalAttributes.analyticsId.name, mParticleAttributes.analyticsId);
        return mParticleAttributesMap;
    }

    /**
     * Maps each attribute to the key string sent to mParticle.
     */
    public enum AdditionalAttributes {
        scope("scope"),
        source("source"),
        loginStatus("login_status"),
        screenId("screen_id"),
        screenName("screen_name"),
        screenCategory("screen_category"),
        notificationType("notification_type"),
        articleTextSize("article_text_size"),
        placementName("placement_name"),
        placementType("placement_type"),
        teamSquad("team_squad"),
        detailsType("details_type"),
        position("position"),
        matchID("match_id"),
        matchName("match_name"),
        matchKickOff("match_kickoff_datetime"),
        competitionName("competition_name"),
        matchHostTeam("match_host_team"),
        matchOpponentTeam("match_opponent_team"),
        playerID("player_id"),
        playerName("player_name"),
        teamID("team_id"),
        teamName("team_name"),
        sponsorName("sponsor_name"),
        contentType("content_type"),
        contentID("content_id"),
        contentTitle("content_title"),
        contentAccessType("content_access_type"),
        contentTags("content_tags"),
        contentAuthor("content_author"),
        contentPublicationDate("content_publication_date"),
        shareMethod("share_method"),
        contentDuration("content_duration"),
        videoStreamType("video_stream_type"),
        actionType("action_type"),
        intervalSec("interval_sec"),
        campaignName("campaign_name"),
        promotionName("promotion_name"),
        promotionPartner("promotion_partner"),
        promotionVariant("promotion_variant"),
        analyticsId("analytics_id"),
        internalName("internal_name");

        /**
         * Read this field, not name(): name() returns the Java constant, so matchKickOff.name() is
         * "matchKickOff" while matchKickOff.name is "match_kickoff_datetime".
         */
        String name;

        AdditionalAttributes(String name) {
            this.name = name;
        }
    }

    /**
     * Display names used as mParticle event names; callers read the name field, so videoPlay is
     * logged as "Video Play".
     */
    public enum EventName {
        locationEnable("Location Enable"),
        locationDisable("Location Disable"),
        notificationEnable("Enable Notification"),
        notificationDisable("Disable Notification"),
        enableAutoRefresh("Enable Auto Refresh"),
        disableAutoRefresh("Disable Auto Refresh"),
        setArticleTextSize("Set Article Text Size"),
        matchListView("Match List View"),
        matchDetailsView("Match Details View"),
        matchSelect("Match Select"),
        competitionTable("Competition Table View"),
        playerSelect("Player Select"),
        playerDetailsView("Player Details View"),
        teamDetailsView("Team Details View"),
        sponsorSelect("Sponsor Select"),
        contentListView("Content List View"),
        cardContentView("Card Content View"),
        contentSelect("Content Select"),
        articleView("Article View"),
        galleryView("Gallery View"),
        contentShare("Content Share"),
        videoPlay("Video Play"),
        videoPause("Video Pause"),
        videoEnd("Video End"),
        videoPlayTick("Video Play Tick"),
        promotionSelect("Promotion Select"),
        tabSelect("Tab Select"),
        cardSelect("Card Select");

        String name;

        EventName(String name) {
            this.name = name;
        }
    }

    /**
     * Starts from an empty user and fills in the email, the global id as customer id, and the
     * getEnactorCRN value as an Other identity. All three are read from BelravelAccountManager at
     * the moment of the call.
     */
    public static void onLogin() {
        Log.d(TAG, "onLogin() called");
        IdentityApiRequest request = IdentityApiRequest.withEmptyUser()
                .email(BelravelAccountManager.getUserEmail())
                .customerId(BelravelAccountManager.getGlobalID())
                .userIdentity(MParticle.IdentityType.Other, BelravelAccountManager.getEnactorCRN())
                .build();
        MParticle.getInstance().Identity().login(request);
    }

    /**
     * No local state is cleared here; logging out is left entirely to the SDK's identity API.
     */
    public static void onLogout() {
        Log.d(TAG, "onLogout() called");
        MParticle.getInstance().Identity().logout();
    }

    /**
     * @param topicTags the notification topics to store; empty means notifications are disabled
     */
    public static void updateUserPushTags(Collection<String> topicTags) {
        // topicTags must be non-null, because isEmpty is called on it here and below; an empty
        // collection records notifications as disabled, with an empty topic list.
        Log.d(TAG, "updateUserPushTags() called with: enabled = [" + !topicTags.isEmpty() + "]");
        MParticleUser currentUser = MParticle.getInstance().Identity().getCurrentUser();
        // When there is no current user, nothing is recorded and the call does nothing beyond the
        // log line.
        if (currentUser != null) {
            // The flag is derived from the same collection as the topic list, so the two
            // attributes always agree.
            currentUser.setUserAttribute("spurs_app_notifications_enabled", !topicTags.isEmpty());
            currentUser.setUserAttributeList("spurs_app_notifications_topics", topicTags);
        }
    }

    /**
     * enabled is boxed, so a null value is passed as-is to setUserAttribute; as with push tags,
     * nothing is recorded without a current user.
     */
    public static void updateUserForegroundLocationPermission(Boolean enabled) {
        Log.d(TAG, "updateUserLocationPermission() called with: enabled = [" + enabled + "]");
        MParticleUser currentUser = MParticle.getInstance().Identity().getCurrentUser();
        if (currentUser != null) {
            currentUser.setUserAttribute("spurs_app_location_foreground_enabled", enabled);
        }
    }

    /**
     * This mirrors the foreground method but writes the background-location attribute key.
     */
    public static void updateUserBackgroundLocationPermission(Boolean enabled) {
        Log.d(TAG, "updateUserLocationPermission() called with: enabled = [" + enabled + "]");
        MParticleUser currentUser = MParticle.getInstance().Identity().getCurrentUser();
        if (currentUser != null) {
            currentUser.setUserAttribute("spurs_app_location_background_enabled", enabled);
        }
    }

    /**
     * Attributes go in first and common attributes last, so the common value would win on a shared
     * key; getAttributes writes none of scope, source or login_status.
     */
    public static void trackLocationEvent(EventName eventName, MParticleAttributes attributes) {
        Map<String, String> resultMap = new HashMap<>();
        resultMap.putAll(getAttributes(attributes));
        resultMap.putAll(getCommonAttributes());
        trackEvents(MParticle.EventType.Location, eventName.name, resultMap);
    }

    /**
     * Logs a screen view rather than an event, using attributes.screenCategory as the screen name
     * given to logScreen, with the same merged map as the events.
     */
    public static void trackScreen(MParticleAttributes attributes) {
        Map<String, String> resultMap = new HashMap<>();
        resultMap.putAll(getAttributes(attributes));
        resultMap.putAll(getCommonAttributes());
        MParticle.getInstance().logScreen(attributes.screenCategory, resultMap);
    }

    /**
     * Passes the caller's map straight through, with no common attributes added.
     */
    public static void trackUserPreferenceEvent(EventName eventName, Map<String, String> userPreferenceMap) {
        trackEvents(MParticle.EventType.UserPreference,
                eventName.name, userPreferenceMap);
    }

    /**
     * The tab title follows after a space, so tabSelect with "Fixtures" is logged as the event
     * "Tab Select Fixtures".
     */
    public static void trackTabNavigationEvent(EventName eventName, MParticleAttributes attributes, String tabTitle) {
        Map<String, String> resultMap = new HashMap<>();
        resultMap.putAll(getAttributes(attributes));
        resultMap.putAll(getCommonAttributes());
        trackEvents(MParticle.EventType.Navigation, eventName.name + " " + tabTitle, resultMap);
    }

    /**
     * Named by the EventName display name alone, with event type Navigation.
     */
    public static void trackNavigationEvent(EventName eventName, MParticleAttributes attributes) {
        Map<String, String> resultMap = new HashMap<>();
        resultMap.putAll(getAttributes(attributes));
        resultMap.putAll(getCommonAttributes());
        trackEvents(MParticle.EventType.Navigation, eventName.name, resultMap);
    }

    /**
     * Takes no event name; the share method and other details travel only in the attribute map.
     */
    public static void trackSocialEvent(MParticleAttributes attributes) {
        Map<String, String> resultMap = new HashMap<>();
        resultMap.putAll(getAttributes(attributes));
        resultMap.putAll(getCommonAttributes());
        // Always logged as an event named "Content Share", of type Other (this SDK version has no
        // Media type).
        trackEvents(MParticle.EventType.Other, EventName.contentShare.name, resultMap);
    }

    /**
     * Any EventName is accepted, e.g. videoPlayTick is logged as "Video Play Tick" with type
     * Other.
     */
    public static void trackMediaEvent(EventName eventName, MParticleAttributes attributes) {
        Map<String, String> resultMap = new HashMap<>();
        resultMap.putAll(getAttributes(attributes));
        resultMap.putAll(getCommonAttributes());
        trackEvents(MParticle.EventType.Other, eventName.name, resultMap);
    }

    /**
     * Every custom event passes through here: key becomes the event name and resultMap its custom
     * attributes, logged through the started SDK instance.
     */
    private static void trackEvents(MParticle.EventType eventType, String key, Map<String, String> resultMap) {
        MPEvent mPEvent =
                new MPEvent.Builder(key, eventType)
                        .customAttributes(resultMap)
                        .build();
        MParticle.getInstance().logEvent(mPEvent);
    }
}
