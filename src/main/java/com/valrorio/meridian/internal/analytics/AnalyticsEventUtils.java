/*
 * Builds each analytics event as a map and queues it. Every public logger fills a property map and
 * calls enqueue, which adds the category of the EventType, the optional action and label, and the
 * current UTC timestamp. MeridianAnalytics.enqueueEvent then files the event under the type's
 * collection name. The loggers share no state, so they may be called in any order.
 */
package com.valrorio.meridian.internal.analytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Builds the analytics events (one map of properties each) and queues them in the collection of
 * their MeridianAnalytics.EventType.
 */
class AnalyticsEventUtils {

	/**
	 * Formats the current time in UTC with milliseconds and a literal Z. A new SimpleDateFormat
	 * per call means no formatter instance is shared between threads.
	 */
	static String getKeenTimestamp() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		// Without this the literal Z would label local time as UTC.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private static void enqueue(MeridianAnalytics.EventType type, String action, String label, Map<String, Object> properties) {
		// Category is always present; action and label are added only when non-null, so an absent
		// value leaves no key at all.
		Map<String, Object> event = new HashMap<>();
		event.put("category", type.getCategoryName());
		if (action != null) event.put("action", action);
		if (label != null) event.put("label", label);
		// Properties are added last, so a property named category, action or label would replace
		// that entry.
		if (properties != null) event.putAll(properties);
		// Every event is stamped with the time it is queued, not a time the caller gives.
		MeridianAnalytics.enqueueEvent(type.getCollectionName(), event, getKeenTimestamp());
	}

	static void logAnnotationTappedEvent(String annotationId, String annotationName, String annotationType, List<String> annotationSubType, List<String> annotationTags, String annotationClass) {
		Map<String, Object> properties = new HashMap<>();
		properties.put("annotation_id", annotationId);
		properties.put("annotation_name", annotationName);
		properties.put("annotation_type", annotationType);
		properties.put("annotation_sub_type", annotationSubType);
		properties.put("annotation_tags", annotationTags);
		properties.put("annotation_class", annotationClass);
		// The annotation name is both a property and the label.
		enqueue(MeridianAnalytics.EventType.ENGAGEMENT, "annotation_tapped", annotationName, properties);
	}

	/**
	 * The given timestamp is stored as campaign_timestamp only; the queue timestamp is still the
	 * current time.
	 */
	static void logCampaignEvent(String action, String campaignUuid, String campaignName, String campaignOrgId, String channel, String visitType, long rewridesCount, String timestamp) {
		Map<String, Object> properties = new HashMap<>();
		properties.put("campaign_id", campaignUuid);
		properties.put("campaign_name", campaignName);
		properties.put("campaign_org_id", campaignOrgId);
		properties.put("channel", channel);
		properties.put("visit_type", visitType);
		// The long is boxed to Long in the map.
		properties.put("rewrides_count", rewridesCount);
		properties.put("campaign_timestamp", timestamp);
		enqueue(MeridianAnalytics.EventType.CAMPAIGN, action, campaignName, properties);
	}

	/**
	 * Speed, weight, distance and duration are boxed to Float as given, with no unit conversion.
	 */
	static void logDirectionsEvent(String action, String label, String fromPlacemarkId, String toPlacemarkId, float speed, float weight, float distance, float duration, String fromMapId, String toMapId) {
		Map<String, Object> properties = new HashMap<>();
		properties.put("from_placemark_id", fromPlacemarkId);
		properties.put("to_placemark_id", toPlacemarkId);
		properties.put("speed", speed);
		properties.put("weight", weight);
		properties.put("distance", distance);
		properties.put("duration", duration);
		properties.put("from_map_id", fromMapId);
		properties.put("to_map_id", toMapId);
		enqueue(MeridianAnalytics.EventType.DIRECTIONS, action, label, properties);
	}

	static void logLifeCycleEvent(String action, String label, String url) {
		Map<String, Object> properties = new HashMap<>();
		// Unlike the other loggers, a null url leaves the key out instead of storing null.
		if (url != null) properties.put("url", url);
		enqueue(MeridianAnalytics.EventType.LIFECYCLE, action, label, properties);
	}

	static void logLocationSharingEvent(String action, String label) {
		// With null properties, the event holds only category, action and label.
		enqueue(MeridianAnalytics.EventType.LOCATIONSHARING, action, label, null);
	}

	static void logMapEvent(Map<String, Object> mapInfo) {
		Map<String, Object> properties = new HashMap<>();
		properties.put("map", mapInfo);
		// No label; the caller's map is nested under the single key map.
		enqueue(MeridianAnalytics.EventType.MAPS, "map_viewed", null, properties);
	}

	static void logNotificationTappedEvent(String action, String label, String clientId) {
		Map<String, Object> properties = new HashMap<>();
		properties.put("client_id", clientId);
		enqueue(MeridianAnalytics.EventType.ENGAGEMENT, action, label, properties);
	}

	static void logScreenEvent(String label) {
		enqueue(MeridianAnalytics.EventType.SCREENVIEW, "screen_viewed", label, null);
	}

	static void logSearchEvent(String searchTerm) {
		Map<String, Object> properties = new HashMap<>();
		properties.put("search_term", searchTerm);
		// The search term is both a property and the label.
		enqueue(MeridianAnalytics.EventType.SEARCH, "search", searchTerm, properties);
	}

	static void logTilePressedEvent(String label) {
		enqueue(MeridianAnalytics.EventType.ENGAGEMENT, "tile_pressed", label, null);
	}

	static void logTabBarPressedEvent(String label) {
		enqueue(MeridianAnalytics.EventType.ENGAGEMENT, "tab_bar_pressed", label, null);
	}
}
