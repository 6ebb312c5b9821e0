package com.valrorio.meridian.tags;

import android.bluetooth.BluetoothDevice;
import android.graphics.PointF;

import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.location.MeridianLocation;
import com.valrorio.meridian.log.MeridianLogger;
import com.valrorio.meridian.trackProto;
import com.valrorio.meridian.util.Strings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagBeacon implements Serializable {

	private static final MeridianLogger logger = MeridianLogger.forTag("TagBeacon").andFeature(MeridianLogger.Feature.TAGS);

	private final String mac;
	private String name;
	private String imageUrl;

	private List<String> labels;
	private List<String> labelIds;

	private String locationId;
	private double x;
	private double y;
	private double confidence;
	private double timestamp;
	private String externalId;
	private String mapId;
	private String mapName;
	private String groupName;
	private boolean controlTag;

	private int rssi;

	/**
	 * Construct a beacon and set its MAC.
	 */
	private TagBeacon(String mac) {
		this.mac = mac;
	}

	/**
	 * Do byte pattern matching on the header of the advertisement packet.
	 */
	private static boolean isBeaconAdvertisement(byte[] scanData, String mac) {
		// Checks fixed header bytes at indexes 0 to 7 only, so scanData must hold at least 8
		// bytes; the mac argument is not used.
		return (scanData[0] & 0xFF) == 2 &&
				(scanData[1] & 0xFF) == 1 &&
				(scanData[3] & 0xFF) == 26 &&
				(scanData[4] & 0xFF) == 255 &&
				(scanData[5] & 0xFF) == 27 &&
				(scanData[6] & 0xFF) == 1 &&
				(scanData[7] & 0xFF) == 6;
	}


	/**
	 * Replaces every location, label and identity field from the update; confidence is left as it
	 * was, and empty location or map IDs become null.
	 */
	private void applyAssetUpdate(trackProto.AssetUpdate update) {
		locationId = update.getLocationId();
		if (Strings.isNullOrEmpty(locationId)) {
			locationId = null;
		}

		x = update.getX();
		y = update.getY();

		// Fresh lists are built on every apply, so lists returned earlier by getLabels or
		// getLabelIDs keep their old contents.
		labels = new ArrayList<String>();
		labelIds = new ArrayList<String>();
		for (trackProto.Tag tag : update.getTagsList()) {
			labels.add(tag.getName());
			labelIds.add(tag.getId());
		}

		name = update.getName();
		imageUrl = update.getImageUrl();
		controlTag = update.getIsControlTag();
		externalId = update.getExternalId();
		timestamp = update.getTimestamp();

		mapId = update.getMapId();
		if (Strings.isNullOrEmpty(mapId)) {
			mapId = null;
		}
	}

	/**
	 * optString yields an empty string, not null, for absent keys, so name, imageUrl and
	 * externalId are never null after this runs.
	 */
	private void applyEditorData(JSONObject editorData) throws JSONException {
		name = editorData.optString("name");
		imageUrl = editorData.optString("image_url");
		externalId = editorData.optString("external_id");

		// controlTag is only ever set to true here, so a beacon reused for an update keeps true
		// even when the new data no longer marks it as a control tag.
		if (editorData.has("is_control_tag")) {
			controlTag = editorData.getBoolean("is_control_tag");
		} else {
			// Manually determine whether it's a control tag or not based on the existence
			// of the control_x and/or control_y.
			if ((editorData.has("control_x") && !Double.isNaN(editorData.optDouble("control_x")) ||
				(editorData.has("control_y") && !Double.isNaN(editorData.optDouble("control_y"))))) {
				controlTag = true;
			}
		}

		// Tags
		labels = new ArrayList<String>();
		labelIds = new ArrayList<String>();
		if (editorData.has("tags")) {
			JSONArray tags = editorData.getJSONArray("tags");
			for (int i = 0; i < tags.length(); i++) {
				JSONObject tag = tags.getJSONObject(i);
				// Tags missing either name or id are skipped, which keeps labels and labelIds the
				// same length with matching indexes.
				if (tag.has("name") && tag.has("id")) {
					labels.add(tag.getString("name"));
					labelIds.add(tag.getString("id"));
				}
			}
		}
	}

	private void applyMapInfo(JSONObject map) {
		mapName = map.optString("name");
		groupName = map.optString("group_name");
	}

	/**
	 * Reads calculations.default.location; when any level is absent the old location fields stay
	 * unchanged, and a parse error is logged rather than thrown.
	 */
	private void applyCalculations (JSONObject beaconJson) {
		if (beaconJson.optJSONObject("calculations") != null) {
			try {
				JSONObject location = beaconJson.getJSONObject("calculations");
				if (location.optJSONObject("default") != null) {
					JSONObject defaultData = location.getJSONObject("default");
					if (defaultData.optJSONObject("location") != null) {
						location = defaultData.getJSONObject("location");

						// getString throws when map_id or location_id is missing, leaving fields
						// set earlier in this block in place.
						mapId = location.getString("map_id");
						if (Strings.isNullOrEmpty(mapId)) {
							mapId = null;
						}

						locationId = location.getString("location_id");
						if (Strings.isNullOrEmpty(locationId)) {
							locationId = null;
						}

						// optDouble yields NaN for an absent or non-numeric x or y.
						x = location.optDouble("x");
						y = location.optDouble("y");

						confidence = defaultData.optDouble("confidence");
						timestamp = defaultData.optDouble("timestamp");
					}
				}
			} catch (JSONException e) {
				logger.e("Error parsing location", e);
			}
		}
	}

	/**
	 * @exclude
	 */
	public static TagBeacon fromAssetUpdate(trackProto.AssetUpdate update) {
		if (update == null) {
			return null;
		}
		TagBeacon beacon = new TagBeacon(update.getMac());
		beacon.applyAssetUpdate(update);
		return beacon;
	}

	/**
	 * Returns null without a mac; editor fields are read from editor_data when present, otherwise
	 * from the top-level object.
	 */
	public static TagBeacon fromJSON(JSONObject beaconJson) throws JSONException {
		if (!beaconJson.has("mac")) {
			return null;
		}
		TagBeacon beacon = new TagBeacon(beaconJson.getString("mac"));

		if (beaconJson.optJSONObject("editor_data") != null) {
			beacon.applyEditorData(beaconJson.getJSONObject("editor_data"));
		} else {
			beacon.applyEditorData(beaconJson);
		}

		beacon.applyCalculations(beaconJson);

		if (beaconJson.optJSONObject("map") != null) {
			beacon.applyMapInfo(beaconJson.getJSONObject("map"));
		}

		return beacon;
	}

	/**
	 * Using the information from a BTLE advertisement, possibly derive a (partial) TagBeacon
	 * object.
	 * <p/>
	 * Warning: It is very possible to get a non-null answer, albeit with invalid values.
	 */
	public static TagBeacon fromScanData(BluetoothDevice device, byte[] scanData, int rssi) {
		// The header is checked before the length, so a record shorter than 8 bytes throws instead
		// of returning null.
		if (!TagBeacon.isBeaconAdvertisement(scanData, device.getAddress()) || scanData.length < 30) {
			return null;
		}

		// Derive MAC from BTLE address by stripping the colons
		String mac = device.getAddress();
		if (mac != null) {
			mac = mac.replace(":", "");
		} else {
			return null;
		}

		TagBeacon beacon = new TagBeacon(mac);
		// The RSSI is stored unclamped here, unlike setRssi.
		beacon.rssi = rssi;

		return beacon;
	}

	public static TagBeacon fromUpdateJSON(JSONObject update) {
		String mac = update.optString("mac");
		if (Strings.isNullOrEmpty(mac)) {
			return null;
		}

		TagBeacon beacon = new TagBeacon(mac);
		beacon.updateFromJson(update);
		return beacon;
	}

	/**
	 * @exclude
	 */
	TagBeacon updateFromAssetUpdate(trackProto.AssetUpdate assetUpdate) {
		if (!assetUpdate.getMac().equalsIgnoreCase(mac)) {
			throw new IllegalArgumentException("MAC address must be the same when updating.");
		}

		applyAssetUpdate(assetUpdate);
		return this;
	}


	/**
	 * @exclude
	 */
	TagBeacon updateFromJson(JSONObject update) {
		// An update without a mac compares as an empty string and throws. Calculations are applied
		// only when editor_data is present; a parse error returns null and can leave the beacon
		// partly updated.
		if (!update.optString("mac").equalsIgnoreCase(mac)) {
			throw new IllegalArgumentException("MAC address must be the same when updating.");
		}

		if (update.optJSONObject("editor_data") != null) {
			try {
				applyEditorData(update.getJSONObject("editor_data"));
				applyCalculations(update);
			} catch (JSONException e) {
				logger.e("Error parsing editor data", e);
				return null;
			}
		}

		return this;
	}

	/**
	 * TagBeacons are equal when their MACs match.
	 */
	@Override
	public boolean equals(Object o) {
		// Matches MAC text exactly, while the update methods compare ignoring case, so "aa11" and
		// "AA11" differ here.
		return (o instanceof TagBeacon) && ((TagBeacon) o).getMac().equals(mac);
	}

	/**
	 * Get the external ID of the tag.  This is an identifier which might be used to identify the
	 * asset in an external application.
	 * @return External ID
	 */
	public String getExternalId() {
		return externalId;
	}

	/**
	 * Name of the group a tag is in.
	 * @return Group name
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * Get the url to an image set for this tag.
	 * @return Image URL
	 */
	public String getImageURL() {
		return imageUrl;
	}

	/**
	 * All the IDs of tags which are associated with this tag.
	 * @return Label IDs
	 */
	public List<String> getLabelIDs() {
		return labelIds;
	}

	/**
	 * All the names of tags which are associated with this tag.
	 * @return Labels
	 */
	public List<String> getLabels() {
		return labels;
	}
	
	/**
	 * Location represents the location of this tag.
	 * @return Location
	 */
	public MeridianLocation getLocation() {
		// Without a map ID no location is reported even if x and y are set.
		if (mapId == null) {
			return null;
		} else {
			MeridianLocation location = new MeridianLocation();

			location.setMap(EditorKey.forMap(mapId, locationId));
			location.setPoint(new PointF((float)x, (float)y));

			location.setAccuracy(confidence);

			// timestamp is in seconds; for example with timestamp 1000 and current time 1,005,000
			// ms the age is 5000 ms.
			double dtime = System.currentTimeMillis() - (timestamp * 1000);
			location.setAgeMillis((long)dtime);

			return location;
		}
	}

	/**
	 * MAC address of the asset.
	 * @return MAC address
	 */
	public String getMac() {
		return mac;
	}

	/**
	 * The ID of the map that this tag is in.
	 */
	@SuppressWarnings("unused")
	public String getMapId() {
		return mapId;
	}

	/**
	 * The name of the map the tag is on.
	 * @return Map name
	 */
	public String getMapName() {
		return mapName;
	}

	public String getName() {
		return name;
	}

	public int getRssi() {
		return rssi;
	}

	public String getTitle() {
		// Fall back to the last 4 characters of the MAC if we don't have a name
		if (Strings.isNullOrEmpty(name) && mac.length() >= 4) {
			return mac.substring(mac.length() - 4);
		}
		return name;
	}

	@Override
	public int hashCode() {
		return mac.hashCode();
	}

	/**
	 * Get whether the tag is marked as a control tag or not.
	 * @return If it is a control tag.
	 */
	public boolean isControlTag() {
		return controlTag;
	}

	/**
	 * Sets the tag name of the beacon.
	 * @param name New tag name.
	 */
	@SuppressWarnings("unused")
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @exclude
	 */
	public void setRssi(int rssi) {
		// Clamps into -100 to 0; for example 12 becomes 0 and -130 becomes -100.
		this.rssi = Math.max(-100, Math.min(rssi, 0));
	}

	/**
	 * @exclude
	 */
	@Override
	public String toString() {
		return "TagBeacon{" +
				"mac='" + mac + '\'' +
				", name='" + name + '\'' +
				", imageURL='" + imageUrl + '\'' +
				", locationId='" + locationId + '\'' +
				", externalId='" + externalId + '\'' +
				", mapId='" + mapId + '\'' +
				", labels=" + labels +
				", x=" + x +
				", y=" + y +
				", isControlTag=" + controlTag +
				", timestamp=" + timestamp +
				", confidence=" + confidence +
				'}';
	}

}
