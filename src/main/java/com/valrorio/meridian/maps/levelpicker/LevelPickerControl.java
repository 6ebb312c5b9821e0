/*
 * Builds a level picker for a map group and exposes the state shared by every picker style: the
 * loaded maps, the group key, the expanded flag and a listener for level selection and loading.
 * Factory either fetches all maps for the group key's parent in pages, or takes a caller-supplied
 * list. It then picks a concrete subclass from the shared picker style setting and assigns the
 * maps, key and listener. The Callback receives the finished control before the listener's
 * onLevelsLoaded runs.
 */
package com.valrorio.meridian.maps.levelpicker;

import android.content.Context;
import android.widget.RelativeLayout;

import com.valrorio.meridian.Meridian;
import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.log.MeridianLogger;
import com.valrorio.meridian.maps.MapInfo;
import com.valrorio.meridian.maps.MapOptions;
import com.valrorio.meridian.requests.AllMapsInfoRequest;
import com.valrorio.meridian.requests.MeridianRequest;

import java.util.ArrayList;
import java.util.List;

public abstract class LevelPickerControl extends RelativeLayout
{
	/**
	 * Package-private so subclasses in this package can report selections through it directly.
	 */
	Listener listener;
	protected boolean expanded;
	/**
	 * Filled in only by Factory after construction, so it holds the full, unfiltered list; null
	 * for a control built any other way.
	 */
	private List<MapInfo> maps;

	private EditorKey mapGroupKey;

	private static final MeridianLogger logger = MeridianLogger.forTag("LevelPickerControl");

	public enum PickerStyle {
		PICKER_SEARCH,
		PICKER_FLOOR_LIST
	}

	public LevelPickerControl(Context context)
	{
		super(context);
	}

	public EditorKey getMapGroupKey()
	{
		return mapGroupKey;
	}

	/**
	 * Linear scan that returns the first map whose key equals the argument; returns null when no
	 * maps are assigned yet or nothing matches.
	 */
	public MapInfo getMapInfoForKey (EditorKey key) {
		if (maps == null) return null;

		for (MapInfo map : maps){
			if (map.getKey().equals(key)) return map;
		}
		return null;
	}


	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		// Setting the same value again is a no-op here; subclasses that override this still run
		// their own work after calling super.
		if (this.expanded == expanded) return;
		this.expanded = expanded;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	protected void setMapGroupKey(EditorKey mapGroupKey)
	{
		this.mapGroupKey = mapGroupKey;
	}

	public abstract void toggleExpanded();

	public abstract void setSelectedLevel(EditorKey key);

	public interface Listener {
		public void onLevelSelected(MapInfo level);
		public void onLevelsLoaded();
	}

	public static class Factory {
		/**
		 * Shared by all Factory calls, so a new asynchronous build replaces and cancels the
		 * previous outstanding fetch.
		 */
		private static AllMapsInfoRequest pendingRequest;

		public interface Callback {
			public void onLevelPickerCreated(LevelPickerControl control);
		}

		public static void buildPickerForGroupKey(final Context context, final EditorKey groupKey, final Listener listener, final Callback callback) {
			buildPickerForGroupKey(context, groupKey, null, listener, callback);
		}

		public static void buildPickerForGroupKey(final Context context, final EditorKey groupKey, final MapOptions mapOptions, final Listener listener, final Callback callback) {
			if (pendingRequest != null) pendingRequest.cancel();

			// The fetch is keyed by the group key's parent, not the group key itself.
			pendingRequest = new AllMapsInfoRequest.Builder()
					.setAppKey(groupKey.getParent())
					.setListener(new MeridianRequest.PageListener() {
						// Accumulates every page delivered to onResponse; onComplete builds from
						// the combined list.
						List<MapInfo> maps = new ArrayList<>();

						public void addPage(List<MapInfo> item) {
							maps.addAll(item);
						}

						@Override
						public void onResponse(Object object) {
							// Each response is cast unchecked to a page of MapInfo.
							addPage((List<MapInfo>) object);
						}

						@Override
						public void onComplete() {
							LevelPickerControl levelPickerControl;

							// Any style other than PICKER_SEARCH, including an unknown one,
							// produces the floor-list picker.
							switch (Meridian.getShared().getPickerStyle()) {
								case PICKER_SEARCH:

									levelPickerControl = new LevelPickerControlSearch(
											context,
											mapOptions,
											maps,
											Meridian.getShared().getBuildingsThreshold()
									);
									break;
								case PICKER_FLOOR_LIST:
								default:
									levelPickerControl = new LevelPickerControlFloorList(context, groupKey, maps, mapOptions);
									break;
							}

							levelPickerControl.maps = maps;
							levelPickerControl.setMapGroupKey(groupKey);
							levelPickerControl.setListener(listener);
							// The callback gets the control before the listener hears that levels
							// loaded.
							if (callback != null) {
								callback.onLevelPickerCreated(levelPickerControl);
							}
							if (listener != null) {
								listener.onLevelsLoaded();
							}
							// Cleared once finished so a later call does not cancel a completed
							// request.
							pendingRequest = null;
						}
					})
					.setErrorListener(new MeridianRequest.ErrorListener() {
						@Override
						public void onError(Throwable e) {
							// On error no control is built, and neither the callback nor the
							// listener is called.
							pendingRequest = null;
						}
					})
					.build();

			pendingRequest.sendRequest();
		}

		/**
		 * Synchronous variant: builds immediately from the given maps without a request and leaves
		 * pendingRequest untouched.
		 */
		public static void buildPickerForGroupKey(final Context context,
												  final EditorKey groupKey,
												  final List<MapInfo> maps,
												  final MapOptions mapOptions,
												  final Listener listener,
												  final Callback callback)
		{
			LevelPickerControl levelPickerControl;

			switch (Meridian.getShared().getPickerStyle()) {
				case PICKER_SEARCH:
					levelPickerControl = new LevelPickerControlSearch(
							context,
							mapOptions,
							maps,
							Meridian.getShared().getBuildingsThreshold()
					);
					break;
				case PICKER_FLOOR_LIST:
				default:
					levelPickerControl = new LevelPickerControlFloorList(context, groupKey, maps, mapOptions);
					break;
			}

			// apply the maps and callback
			levelPickerControl.maps = maps;
			levelPickerControl.setMapGroupKey(groupKey);
			levelPickerControl.setListener(listener);
			if (callback != null) {
				callback.onLevelPickerCreated(levelPickerControl);
			}
			if (listener != null) {
				listener.onLevelsLoaded();
			}

		}
	}
}
