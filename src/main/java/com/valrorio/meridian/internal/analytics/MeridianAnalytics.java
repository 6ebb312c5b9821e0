/*
 * Keeps one process-wide analytics context (org, location, map, app and OS details, anonymous id,
 * access token) in static fields and turns logged events into queued Keen events. Every entry
 * point first checks isAnalyticsEnabled, so nothing is stored or sent unless the static
 * initializer found all required classes and the shared Meridian instance allows analytics.
 * enqueueEvent wraps a collection, payload and timestamp in a KeenEvent and posts it on a private
 * Otto bus; the instance registered by initKeen receives it in on(), attaches a context snapshot
 * and hands it to QueueEventTask, which queues it on the shared Keen client.
 * setAccessTokenAndSendEvent fetches a token when needed and then flushes the queue through
 * sendQueueEvents. initKeen must run before any Keen event can be queued, because postEvent drops
 * KeenEvents while the client is uninitialized.
 */
package com.valrorio.meridian.internal.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.os.ConfigurationCompat;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.valrorio.meridian.Meridian;
import com.valrorio.meridian.campaigns.CampaignsService;
import com.valrorio.meridian.internal.util.ConfigReader;
import com.valrorio.meridian.log.MeridianLogger;
import com.valrorio.meridian.requests.AnalyticsAccessTokenRequest;
import com.valrorio.meridian.requests.MeridianRequest;
import com.valrorio.meridian.util.AppLifecycleListener;
import com.valrorio.meridian.util.Strings;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import io.keen.client.android.AndroidKeenClientBuilder;
import io.keen.client.java.KeenClient;
import io.keen.client.java.KeenProject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * All state is static; the single instance exists only to be the bus subscriber, and it stays null
 * when a required class is missing, which disables analytics for the whole process.
 */
public class MeridianAnalytics
{
	/**
	 * Public labels for campaign visit types; no code here reads them.
	 */
	public static final String ACTIVE_CAMPAIGN = "active";
	public static final String PASSIVE_CAMPAIGN = "passive";

	/**
	 * Created only by the static initializer, and only when every class from getRequiredClassNames
	 * loads.
	 */
	private static MeridianAnalytics instance;

	/**
	 * Defaults for these three are set at the end of the static initializer and can be replaced by
	 * their setters while analytics is enabled.
	 */
	private static String appType;
	private static String namespace;
	private static String appVersion;

	private static String url;
	private static String mapId;
	private static String orgId;
	private static String orgName;
	private static String locationId;
	private static String locationName;
	private static String fromMapId;
	private static String toMapId;
	private static String fromPlacemarkId;
	private static String toPlacemarkId;

	private static String accessToken;

	private static String anonymousId;
	/**
	 * Built once in initKeen and shared by the queue, flush and clear tasks, which read it on
	 * background threads.
	 */
	private static KeenClient keenClient;
	private static String appFlavor;

	private static final MeridianLogger LOG = MeridianLogger.forTag("MeridianAnalytics");

	// Check for required classes
	static
	{
		// Holds the name being tried, so the catch block logs the class that was missing rather
		// than the last one in the list.
		String className = null;
		try
		{
			for (String reqClass : getRequiredClassNames())
			{
				className = reqClass;
				Class.forName(className);
			}

			// Reached only when the loop loaded every class; a single failure skips this line and
			// leaves analytics disabled.
			instance = new MeridianAnalytics();
		}
		catch (ClassNotFoundException exception)
		{
			LOG.d(className + " not found, events will not be reported.");
		}

		// Runs whether or not the class check passed, so these defaults are set even when
		// analytics stays off.
		appType = "SDK";
		namespace = "com.valrorio.meridian";
		appVersion = "6.4.0";
	}

	static String getOrgId()
	{
		return orgId;
	}

	private static void postEvent(AnalyticsEvent event)
	{
		if (!isAnalyticsEnabled())
		{
			return;
		}

		// Only KeenEvents need the Keen client; other AnalyticsEvent types pass this check.
		if (event instanceof KeenEvent && !KeenClient.isInitialized())
		{
			return;
		}

		LOG.d("Posting analytics event: %s", event.toString());
		AnalyticsBus.getInstance().post(event);
	}

	static void setAccessToken(String accessToken)
	{
		if (!isAnalyticsEnabled())
		{
			return;
		}

		MeridianAnalytics.accessToken = accessToken;
	}

	/**
	 * Builds the full global properties: context (with anonymousId), schema URL and collection
	 * name; on() uses it for every collection except directions and heatmaps.
	 */
	private static Map<String, Object> buildGlobalProperties(String collection, String timestamp)
	{
		Map<String, Object> globalProperties = new HashMap<>();
		globalProperties.put("context", buildEventProperties(timestamp));
		globalProperties.put("schema", getSchemaUrl(collection));
		globalProperties.put("collection", collection);

		return globalProperties;
	}

	static void enqueueEvent(String collection, Map<String, Object> eventMap, String timestamp)
	{
		if (!isAnalyticsEnabled())
		{
			return;
		}

		KeenEvent event = new KeenEvent();
		event.collection = collection;
		event.map = eventMap;
		event.context = timestamp;

		postEvent(event);
	}

	static String getLocationId()
	{
		return MeridianAnalytics.locationId;
	}

	/**
	 * Splits camel case into words for the app name. Examples: "myFlavorName" becomes "my Flavor
	 * Name"; "HTTPServer" becomes "HTTP Server" through the first pattern; "v2Beta" becomes "v 2
	 * Beta" through the third, then the second pattern. A null or empty value yields "".
	 */
	private static String toSpacedName(String value)
	{
		if (Strings.isNullOrEmpty(value))
		{
			return "";
		}

		String regex = String.format("%s|%s|%s", "(?<=[A-Z])(?=[A-Z][a-z])", "(?<=[^A-Z])(?=[A-Z])", "(?<=[A-Za-z])(?=[^A-Za-z])");
		return value.replaceAll(regex, " ");
	}

	/**
	 * Same as buildGlobalProperties, except that the context comes from buildBasicEventProperties
	 * and so has no anonymousId.
	 */
	private static Map<String, Object> buildBasicGlobalProperties(String collection, String timestamp)
	{
		Map<String, Object> globalProperties = new HashMap<>();
		globalProperties.put("context", buildBasicEventProperties(timestamp));
		globalProperties.put("schema", getSchemaUrl(collection));
		globalProperties.put("collection", collection);

		return globalProperties;
	}

	/**
	 * Each call makes a fresh clientEventId, so two events never share one even with the same
	 * timestamp. The locale is the first system locale; the meridian entry copies the location
	 * info and adds "map" only when a map id is set.
	 */
	private static Map<String, Object> buildEventProperties(String timestamp)
	{
		Map<String, Object> eventProperties = new HashMap<>();
		Map<String, Object> meridian = new HashMap<>(getLocationInfo());

		eventProperties.put("timestamp", timestamp);
		eventProperties.put("clientEventId", UUID.randomUUID().toString());
		eventProperties.put("locale", ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0));

		if(getMapInfo().size() > 0) {
			meridian.put("map", getMapInfo());
		}

		eventProperties.put("meridian", meridian);
		eventProperties.put("os", getOsInfo());
		eventProperties.put("app", getAppInfo());
		eventProperties.put("anonymousId", anonymousId);

		return eventProperties;
	}

	/**
	 * Does nothing before initKeen has initialized the client; otherwise it removes the stored
	 * events on a background task.
	 */
	static void clearEvents()
	{
		if(!KeenClient.isInitialized())
		{
			return;
		}

		new ClearEventsTask().execute();
	}

	/**
	 * Mirrors buildEventProperties key for key but leaves out anonymousId.
	 */
	private static Map<String, Object> buildBasicEventProperties(String timestamp)
	{
		Map<String, Object> eventProperties = new HashMap<>();
		Map<String, Object> meridian = new HashMap<>(getLocationInfo());

		eventProperties.put("timestamp", timestamp);
		eventProperties.put("clientEventId", UUID.randomUUID().toString());
		eventProperties.put("locale", ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0));

		if(getMapInfo().size() > 0) {
			meridian.put("map", getMapInfo());
		}

		eventProperties.put("meridian", meridian);
		eventProperties.put("os", getOsInfo());
		eventProperties.put("app", getAppInfo());

		return eventProperties;
	}

	/**
	 * Example: "sessions" gives
	 * "com.valrorio.meridian/collections/sessions/v1.collection.schema.json".
	 */
	private static String getSchemaUrl(String eventName)
	{
		return "com.valrorio.meridian/collections/" + eventName + "/v1.collection.schema.json";
	}

	public static String getAccessToken() {
		return MeridianAnalytics.accessToken;
	}

	private static boolean isAnalyticsEnabled()
	{
		// Both conditions are read on every call, so the shared Meridian flag can switch analytics
		// on or off at runtime, while a null instance disables it permanently.
		return instance != null && Meridian.getShared().shouldUseAnalytics();
	}

	/**
	 * Every class listed here must load or the static initializer leaves instance null; adding a
	 * name makes analytics depend on that class being present.
	 */
	private static List<String> getRequiredClassNames()
	{
		List<String> required = new ArrayList<>();

		required.add("io.keen.client.java.KeenClient");
		required.add("androidx.lifecycle.ProcessLifecycleOwner");
		required.add("androidx.lifecycle.DefaultLifecycleObserver");

		return required;
	}

	public static void initKeen(Context context)
	{
		if (instance == null)
		{
			return;
		}

		// Falls back to "" when no FLAVOR build config is found, which toSpacedName turns into an
		// empty app name.
		MeridianAnalytics.appFlavor = ConfigReader.getStringBuildConfig(context, "FLAVOR", "");

		keenClient = new AndroidKeenClientBuilder(context).withHttpHandler(new KeenHttpHandler()).build();
		MeridianAnalytics.anonymousId = CampaignsService.getDeviceId(context);

		KeenClient.initialize(keenClient);

		// The project id given here must match the one ClearEventsTask passes to getHandles, or
		// clearing will find none of the queued events.
		KeenProject keenProject = new KeenProject("fake_project_id", "fake_write_key", "fake_read_key");
		keenClient.setDefaultProject(keenProject);

		ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());

		// Registered last, after the client is initialized and the context is set, so on() never
		// sees a KeenEvent before anonymousId and appFlavor are filled in.
		AnalyticsBus.getInstance().register(MeridianAnalytics.instance);
	}

	private static Map<String, Object> getAppInfo()
	{
		Map<String, Object> values = new HashMap<>();

		values.put("name", toSpacedName(MeridianAnalytics.appFlavor));
		values.put("namespace", MeridianAnalytics.namespace);
		values.put("appType", MeridianAnalytics.appType);
		values.put("version", MeridianAnalytics.appVersion);
		values.put("sdkVersion", Meridian.getShared().getSDKVersion());

		return values;
	}

	private static Map<String, Object> getOsInfo()
	{
		Map<String, Object> values = new HashMap<>();

		values.put("name", "android");
		values.put("version", Integer.toString(Build.VERSION.SDK_INT));

		return values;
	}

	/**
	 * modelVersion is always present; locationId, orgId, locationName and orgName are added only
	 * when non-empty, so an empty string is left out as if it were null.
	 */
	private static Map<String, Object> getLocationInfo()
	{
		Map<String, Object> values = new HashMap<>();

		if (!Strings.isNullOrEmpty(MeridianAnalytics.locationId))
		{
			values.put("locationId", MeridianAnalytics.locationId);
		}

		values.put("modelVersion", "V1");

		if (!Strings.isNullOrEmpty(MeridianAnalytics.orgId))
		{
			values.put("orgId", MeridianAnalytics.orgId);
		}

		if (!Strings.isNullOrEmpty(MeridianAnalytics.locationName))
		{
			values.put("locationName", MeridianAnalytics.locationName);
		}

		if (!Strings.isNullOrEmpty(MeridianAnalytics.orgName))
		{
			values.put("orgName", MeridianAnalytics.orgName);
		}

		return values;
	}

	public static void logAnnotationTappedEvent(String annotationId, String annotationName, String annotationType, List<String> annotationSubType,
												List<String> annotationTags, String annotationClass)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		AnalyticsEventUtils.logAnnotationTappedEvent(annotationId, annotationName, annotationType, annotationSubType, annotationTags, annotationClass);
	}

	/**
	 * Passes the arguments through unchanged; nothing here reads the stored context.
	 */
	public static void logCampaignEvent(String action, String campaignUuid, String campaignName, String campaignOrgId, String channel, String visitType, long rewridesCount, String timestamp)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		AnalyticsEventUtils.logCampaignEvent(action, campaignUuid, campaignName, campaignOrgId, channel, visitType, rewridesCount, timestamp);
	}

	/**
	 * Uses the stored from/to placemark and map ids, as set by setFromPlacemarkId,
	 * setToPlacemarkId, setFromMapId and setToMapId.
	 */
	public static void logDirectionsEvent(String action, String label, float speed, float weight, float distance, float duration)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		AnalyticsEventUtils.logDirectionsEvent(action, label, fromPlacemarkId, toPlacemarkId, speed, weight, distance, duration, fromMapId, toMapId);
	}

	/**
	 * The map id arguments shadow the static fields, so this overload sends the given map ids and
	 * leaves the stored ones unchanged; the placemark ids still come from the fields.
	 */
	public static void logDirectionsEvent(String action, String label, float speed, float weight, float distance, float duration, String fromMapId, String toMapId)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		AnalyticsEventUtils.logDirectionsEvent(action, label, fromPlacemarkId, toPlacemarkId, speed, weight, distance, duration, fromMapId, toMapId);
	}

	public static void logHeatMapsEvent(PointF point, String eventName)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}
	}

	public static void logLifeCycleEvent(String action, String label)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		// Sends the URL last stored by setUrl, which is null if it was never set.
		AnalyticsEventUtils.logLifeCycleEvent(action, label, MeridianAnalytics.url);
	}

	public static void logLocationSharingEvent(String action, String label)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		AnalyticsEventUtils.logLocationSharingEvent(action, label);
	}

	public static void logMapEvent(String action)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		// The argument is stored as the current map id before the event is built, so this event
		// and every later context carry it. Example: logMapEvent("m1") stores "m1" and passes
		// {"id": "m1"}.
		MeridianAnalytics.setMapId(action);
		AnalyticsEventUtils.logMapEvent(getMapInfo());
	}

	public static void logNotificationTappedEvent(String action, String label, String client_id)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		AnalyticsEventUtils.logNotificationTappedEvent(action, label, client_id);
	}

	public static void logScreenEvent(String label)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		AnalyticsEventUtils.logScreenEvent(label);
	}

	public static void logSearchEvent(String search_term)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		AnalyticsEventUtils.logSearchEvent(search_term);
	}

	public static void logUserEngagementEvent(String name, String label)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		// Only the two listed names are handled and any other is ignored; a null name throws
		// NullPointerException from the string switch.
		switch (name)
		{
			case "tile_pressed":
				AnalyticsEventUtils.logTilePressedEvent(label);
				break;

			case "tabbar_pressed":
				AnalyticsEventUtils.logTabBarPressedEvent(label);
				break;
		}
	}

	/**
	 * Checks only for null, so an empty map id is still sent as "id", unlike the empty checks in
	 * getLocationInfo.
	 */
	private static Map<String, Object> getMapInfo()
	{
		Map<String, Object> values = new HashMap<>();

		if (MeridianAnalytics.mapId != null)
		{
			values.put("id", MeridianAnalytics.mapId);
		}

		return values;
	}

	/**
	 * Built per event as Keen's properties argument: it sets the Keen timestamp and adds the
	 * date_time_parser addon, which reads context.timestamp and writes its parsed parts to
	 * context.timestampInfo.
	 */
	private static Map<String, Object> getKeenSchema()
	{
		Map<String, Object> schema = new HashMap<>();
		List<Map<String, Object>> addons = new ArrayList<>();
		Map<String, Object> keenTimestampParseAddon = new HashMap<>();
		Map<String, Object> input = new HashMap<>();

		input.put("date_time", "context.timestamp");
		keenTimestampParseAddon.put("name", "keen:date_time_parser");
		keenTimestampParseAddon.put("input", input);
		keenTimestampParseAddon.put("output", "context.timestampInfo");

		addons.add(keenTimestampParseAddon);
		schema.put("timestamp", AnalyticsEventUtils.getKeenTimestamp());
		schema.put("addons", addons);

		return schema;
	}

	/**
	 * With sendEvent true, the queue is flushed once a token exists or cannot be requested; when a
	 * token is fetched, a session_start lifecycle event is logged first so it goes out in the same
	 * flush.
	 */
	public static void setAccessTokenAndSendEvent(final boolean sendEvent)
	{
		if(!isAnalyticsEnabled() || !KeenClient.isInitialized())
		{
			return;
		}

		// Without a location/org id no access token can be requested; with an access token none is needed.
		if((MeridianAnalytics.locationId == null && MeridianAnalytics.orgId == null) || !Strings.isNullOrEmpty(MeridianAnalytics.accessToken))
		{
			if(sendEvent)
			{
				new sendQueueEvents().execute();
			}

			return;
		}

		// Only one of locationId and orgId needs to be non-null to reach here; an empty string
		// still goes into the request.
		new AnalyticsAccessTokenRequest.Builder().setLocationId(MeridianAnalytics.locationId).setOrgId(MeridianAnalytics.orgId).setListener(new MeridianRequest.Listener<AnalyticsAccessToken>()
		{
			@Override
			public void onResponse(AnalyticsAccessToken accessToken)
			{
				// A null response leaves the current token as it is and skips the flush.
				if(accessToken == null)
				{
					return;
				}

				MeridianAnalytics.setAccessToken(accessToken.getAccessToken());

				if(sendEvent)
				{
					MeridianAnalytics.logLifeCycleEvent("session_start", "Session Start");
					new sendQueueEvents().execute();
				}
			}
		}).setErrorListener(new MeridianRequest.ErrorListener()
		{
			@Override
			public void onError(Throwable error)
			{
				// Any failure clears the token, so the next call to this method requests a new one
				// instead of taking the early return.
				MeridianAnalytics.setAccessToken(null);

				if (error instanceof VolleyError)
				{
					NetworkResponse networkResponse = ((VolleyError) error).networkResponse;

					if (networkResponse != null && networkResponse.statusCode == 409)
					{
						// On a 409 ("Conflict") response, purge the keen queue.
						MeridianAnalytics.clearEvents();
					}
				}
			}
		}).build().sendRequest();
	}

	public static void setAppName(String namespace)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}
	}

	/**
	 * Like every setter below, the value is dropped, not kept for later, when analytics is
	 * disabled at the time of the call.
	 */
	public static void setAppType(String appType)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		MeridianAnalytics.appType = appType;
	}

	public static void setAppVersion(String version)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		MeridianAnalytics.appVersion = version;
	}

	public static void setFromMapId(String fromMapId)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		MeridianAnalytics.fromMapId = fromMapId;
	}

	public static void setFromPlacemarkId(String fromPlacemarkId)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		MeridianAnalytics.fromPlacemarkId = fromPlacemarkId;
	}

	/**
	 * Starts a new session whenever the stored id is empty or differs from the new one; the
	 * session_start event is logged before the field changes. Example: null then "A" logs once,
	 * "A" again logs nothing, then "" logs again, stores "" and clears the queue.
	 */
	public static void setLocationId(String locationId)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		if (Strings.isNullOrEmpty(MeridianAnalytics.locationId) ||
			!MeridianAnalytics.locationId.equals(locationId))
		{
			MeridianAnalytics.logLifeCycleEvent("session_start", "Session Start");
		}

		MeridianAnalytics.locationId = locationId;

		if(Strings.isNullOrEmpty(locationId))
		{
			clearEvents();
		}
	}

	public static void setLocationName(String locationName)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		MeridianAnalytics.locationName = locationName;
	}

	public static void setMapId(String mapId)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		MeridianAnalytics.mapId = mapId;
	}

	public static void setNamespace(String namespace)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		MeridianAnalytics.namespace = namespace;
	}

	public static void setOrgId(String orgId)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		MeridianAnalytics.orgId = orgId;
	}

	public static void setOrgName(String orgName)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		MeridianAnalytics.orgName = orgName;
	}

	public static void setToMapId(String toMapId)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		MeridianAnalytics.toMapId = toMapId;
	}

	public static void setToPlacemarkId(String toPlacemarkId)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		MeridianAnalytics.toPlacemarkId = toPlacemarkId;
	}

	public static void setUrl(String url)
	{
		if(!isAnalyticsEnabled())
		{
			return;
		}

		MeridianAnalytics.url = url;
	}

	/**
	 * Otto calls this for every KeenEvent posted on the bus once initKeen has registered the
	 * instance. The checks are repeated because state may have changed after postEvent let the
	 * event through.
	 */
	@Subscribe
	public void on(KeenEvent keenEvent)
	{
		if(!KeenClient.isInitialized() || !isAnalyticsEnabled())
		{
			return;
		}

		// Directions and heatmaps events get the basic context, which omits anonymousId; every
		// other collection gets the full context including it. The context is built here, as the
		// event is logged, so it holds this event's state.
		if(keenEvent.collection.equals(EventType.DIRECTIONS.getCollectionName()) || keenEvent.collection.equals(EventType.HEATMAPS.getCollectionName()))
		{
			keenEvent.globalProperties = MeridianAnalytics.buildBasicGlobalProperties(keenEvent.collection, keenEvent.context);
		}
		else
		{
			keenEvent.globalProperties = MeridianAnalytics.buildGlobalProperties(keenEvent.collection, keenEvent.context);
		}

		new QueueEventTask().execute(keenEvent);
	}

	/**
	 * ThreadEnforcer.ANY lets events be posted and the instance registered from any thread, not
	 * only the main thread. The bus is created eagerly with the class.
	 */
	private static class AnalyticsBus extends Bus
	{
		private static final AnalyticsBus instance = new AnalyticsBus(ThreadEnforcer.ANY);

		private AnalyticsBus(ThreadEnforcer enforcer)
		{
			super(enforcer);
		}

		public static AnalyticsBus getInstance()
		{
			return instance;
		}
	}

	/**
	 * Removes every stored event handle of the project, one collection list at a time. An
	 * IOException is logged and stops the removal, leaving the rest of the events queued.
	 */
	private static class ClearEventsTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... nothing)
		{
			try
			{
				for (Map.Entry<String, List<Object>> entry : MeridianAnalytics.keenClient.getEventStore().getHandles("fake_project_id").entrySet())
				{
					for (Object event : entry.getValue())
					{
						MeridianAnalytics.keenClient.getEventStore().remove(event);
					}
				}
			}
			catch (IOException exception)
			{
				LOG.d("Error clearing events");
			}

			return null;
		}
	}

	/**
	 * Rechecks the client and the enabled flag because it runs on a background thread after it was
	 * scheduled, and either may have changed by then.
	 */
	public static class sendQueueEvents extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			if (!KeenClient.isInitialized() || !isAnalyticsEnabled()) {
				return null;
			}
			// Starts Keen's own asynchronous upload of everything queued, so the send may still be
			// running when this task ends.
			keenClient.sendQueuedEventsAsync();
			return null;

		}
	}

	private static class QueueEventTask extends AsyncTask<KeenEvent, Void, Void>
	{
		@Override
		protected Void doInBackground(KeenEvent... events)
		{
			// on() always passes exactly one event, so only the first element is read.
			KeenEvent theEvent = events[0];
			// Global properties live on the shared client; they are set here, in the same
			// serially run task that queues the event, so each event keeps its own context.
			MeridianAnalytics.keenClient.setGlobalProperties(theEvent.globalProperties);
			MeridianAnalytics.keenClient.queueEvent(theEvent.collection, theEvent.map, getKeenSchema());
			return null;
		}
	}

	/**
	 * Base type for anything posted on the analytics bus; postEvent applies the Keen client check
	 * only to the KeenEvent subtype.
	 */
	static class AnalyticsEvent
	{
	}

	/**
	 * Carries a collection name, payload and timestamp from enqueueEvent to on(), where
	 * globalProperties is filled in before queueing.
	 */
	static class KeenEvent extends AnalyticsEvent
	{
		String collection;
		Map<String, Object> map;
		/**
		 * Holds the timestamp string given to enqueueEvent, which becomes context.timestamp in the
		 * global properties.
		 */
		String context;
		/** The global properties, with the context, that the queue task sets for this event. */
		Map<String, Object> globalProperties;

		/**
		 * Leaves out the timestamp and global properties, so the debug log in postEvent shows only
		 * the collection and payload.
		 */
		@Override
		public String toString()
		{
			return "KeenEvent{" +
				"collection='" + collection + '\'' +
				", map='" + map + '\'' +
				'}';
		}
	}

	/**
	 * Pairs a readable category name with the Keen collection name; on() compares collection names
	 * against DIRECTIONS and HEATMAPS to choose the context without anonymousId.
	 */
	public enum EventType
	{
		ENGAGEMENT("App Engagement", "user_engagement"),
		SESSION("Session", "sessions"),
		CAMPAIGN("Campaigns", "campaigns"),
		DIRECTIONS("Directions", "directions"),
		MAPS("Maps", "maps"),
		HEATMAPS("Heatmaps", "heatmaps"),
		SEARCH("Search", "search"),
		LOCATIONSHARING("Location Sharing", "location_sharing"),
		LIFECYCLE("Lifecycle Events", "lifecycle"),
		SCREENVIEW("Screen View", "screenviews");

		private String categoryName;
		private String collectionName;

		EventType(String categoryName, String collectionName)
		{
			this.categoryName = categoryName;
			this.collectionName = collectionName;
		}

		public String getCategoryName()
		{
			return this.categoryName;
		}

		public String getCollectionName()
		{
			return this.collectionName;
		}
	}
}
