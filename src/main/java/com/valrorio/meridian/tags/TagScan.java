/*
 * Combines a timed Bluetooth LE scan with a paged tags request and reports the known tags heard
 * nearby. findNearbyTags clears earlier state, starts the scan, schedules a timer to stop it and
 * sends the request. The scan callback fills beaconsByMac while the request fills foundBeacons.
 * The timer and the request completion each clear their in-progress flag and call deliverResults,
 * which acts only once both flags are false and then hands the stored listener its list and clears
 * it. stopScan cancels all three and drops the listener.
 */
package com.valrorio.meridian.tags;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.internal.util.Dev;
import com.valrorio.meridian.internal.util.Sku;
import com.valrorio.meridian.requests.MeridianJSONRequest;
import com.valrorio.meridian.requests.MeridianRequest;
import com.valrorio.meridian.requests.TagsRequest;
import com.valrorio.meridian.util.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class TagScan {

	/**
	 * Keyed by the device address exactly as the scanner reports it, with colons. Values are the
	 * scan-built beacons, which carry the latest RSSI.
	 */
	private final ConcurrentHashMap<String, TagBeacon> beaconsByMac;
	/**
	 * 0 means no threshold. Any other value lies in -100..0, and a beacon passes only when its
	 * RSSI is strictly greater.
	 */
	private int minRssi;
	private String macFilter;
	private final List<TagBeacon> foundBeacons;
	/**
	 * deliverResults sends nothing until this flag and scanInProgress are both false.
	 */
	private final boolean[] requestInProgress = new boolean[1];
	private final boolean[] scanInProgress = new boolean[1];

	private MeridianRequest.Listener<List<TagBeacon>> listener;
	private Timer timer;
	private MeridianJSONRequest tagsRequest;

	public TagScan() {
		beaconsByMac = new ConcurrentHashMap<>();
		foundBeacons = Collections.synchronizedList(new ArrayList<TagBeacon>());
	}

	/**
	 * Returns false when the adapter is disabled, has no LE scanner, or throws while isEnabled is
	 * checked. A scan already running with the same callback is stopped first. The empty filter
	 * list lets every advertisement reach scanCallback, where TagBeacon.fromScanData does the
	 * matching.
	 */
	private boolean startBleScan() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		boolean enabled;
		try {
			enabled = adapter.isEnabled();
		} catch (Exception e) {
			return false;
		}
		if (!enabled) {
			return false;
		}

		BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
		if (scanner == null) {
			return false;
		}

		scanner.stopScan(scanCallback);
		ScanSettings.Builder builder = new ScanSettings.Builder();
		ScanSettings scanSettings = builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
						.setReportDelay(0)
						.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
						.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
						.setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT)
						.build();

		List<ScanFilter> filters = new ArrayList<>();
		scanner.startScan(filters, scanSettings, scanCallback);

		return true;
	}

	private void stopBleScan() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || !adapter.isEnabled()) return;
		BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
		if (scanner != null) {
			scanner.stopScan(scanCallback);
		}
	}

	/**
	 * Both the timer task and the request's onComplete call this. It is synchronized so only one
	 * of them can pass the listener check.
	 */
	private synchronized void deliverResults() {
		// Wait until both the BTLE scan and the tags request have finished
		if (scanInProgress[0] || requestInProgress[0]) return;

		if (listener == null) {
			return;
		}
		// The listener is taken and cleared before delivery, so a later call in the same scan
		// returns without delivering.
		MeridianRequest.Listener<List<TagBeacon>> listener = this.listener;
		this.listener = null;

		List<TagBeacon> results;
		// Filter down to the single MAC address
		if (!Strings.isNullOrEmpty(macFilter)) {
			TagBeacon beacon = beaconsByMac.get(Dev.insertPeriodically(macFilter, ":", 2));
			if (beacon != null) {
				results = new ArrayList<>(foundBeacons);
				// indexOf relies on TagBeacon.equals, which compares MAC strings. This finds the
				// request's beacon for the scanned MAC, and that beacon carries the name and
				// location.
				int index = results.indexOf(beacon);
				TagBeacon result = index >= 0 ? results.get(index) : null;
				// With minRssi -70, a scanned RSSI of -65 passes, but -70 fails because the
				// comparison is strict.
				if (result != null && (minRssi == 0 || minRssi < beacon.getRssi())) {
					result.setRssi(beacon.getRssi());
					List<TagBeacon> single = new ArrayList<>();
					single.add(result);
					listener.onResponse(single);
					return;
				}
			}

			// The filtered MAC was not heard, was not returned by the request, or was too weak.
			listener.onResponse(new ArrayList<TagBeacon>());
			return;
		}

		// Otherwise list what was found
		results = new ArrayList<>(foundBeacons);
		// Keeps only the tags from the request that the scan also heard, matched by MAC through
		// equals.
		results.retainAll(beaconsByMac.values());


		// Weak beacons are collected first and removed after the loop, so the list isn't changed
		// while it is being iterated.
		List<TagBeacon> toRemoveBeacons = new ArrayList<>();
		for (TagBeacon foundBeacon : results) {
			TagBeacon scannedBeacon = beaconsByMac.get(Dev.insertPeriodically(foundBeacon.getMac(), ":", 2));
			if (scannedBeacon != null) {
				if (minRssi == 0 || minRssi < scannedBeacon.getRssi()) {
					foundBeacon.setRssi(scannedBeacon.getRssi());
				} else {
					toRemoveBeacons.add(foundBeacon);
				}
			}
		}
		results.removeAll(toRemoveBeacons);

		listener.onResponse(results);
	}

	private final ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			ScanRecord record = result.getScanRecord();
			if (record == null) {
				return;
			}
			// The first sighting builds a beacon only if fromScanData accepts the packet. Later
			// sightings only refresh the RSSI through setRssi, which clamps it to -100..0.
			TagBeacon existingBeacon = beaconsByMac.get(result.getDevice().getAddress());
			if (existingBeacon == null) {
				TagBeacon newBeacon = TagBeacon.fromScanData(result.getDevice(), record.getBytes(), result.getRssi());
				if (newBeacon != null) {
					beaconsByMac.put(result.getDevice().getAddress(), newBeacon);
				}
			} else {
				existingBeacon.setRssi(result.getRssi());
			}
		}
	};

	public void findNearbyTags(EditorKey editorKey,
	                           String macAddresses,
	                           int secondsToScanRaw,
	                           int minRssi,
	                           MeridianRequest.Listener<List<TagBeacon>> listener,
	                           MeridianRequest.ErrorListener errorListener) {
		// An overlapping call is rejected, so the state of the running scan is kept.
		if (this.scanInProgress[0] || this.requestInProgress[0]) {
			if (errorListener != null) {
				String msg = "Scan in progress";
				errorListener.onError(new IllegalStateException(msg));
			}
			return;
		}

		// Old scan results and found tags are cleared each call, so the tags request runs on
		// every call.
		this.beaconsByMac.clear();
		this.foundBeacons.clear();
		this.listener = listener;

		// An empty macAddresses clears the macFilter.
		if (!Strings.isNullOrEmpty(macAddresses)) {
			// For example, "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF".
			macFilter = macAddresses.replace(":", "").toUpperCase();
		} else {
			macFilter = null;
		}

		// Set scan length
		int secondsToScan;
		if (secondsToScanRaw < 1) {
			// Any value below 1 second, including 0 and negatives, gives a 12-second scan.
			secondsToScan = 12;
		} else {
			secondsToScan = secondsToScanRaw;
		}

		// Set RSSI threshold
		if (minRssi > 0 || minRssi < -100) {
			// Values above 0 or below -100 become 0, which disables the RSSI check. For example, 5
			// and -120 both give 0.
			this.minRssi = 0;
		} else {
			this.minRssi = minRssi;
		}

		final MeridianRequest.ErrorListener errorDelivery = errorListener;

		// Ensure this function is available
		if (!Sku.getShared().showTags()) {
			if (errorDelivery != null) {
				String msg = "You need the Asset tracking SKU to use this function";
				errorDelivery.onError(new IllegalStateException(msg));
			}
			return;
		}

		// The flag is set before starting and reset on failure, so a failed start doesn't block
		// later calls.
		this.scanInProgress[0] = true;
		boolean succeeded = startBleScan();
		if (!succeeded) {
			if (errorDelivery != null) {
				String msg = "Error starting BTLE scan.  Aborting";
				errorDelivery.onError(new IllegalStateException(msg));
			}
			scanInProgress[0] = false;
			return;
		}

		timer = new Timer();
		// After secondsToScan * 1000 ms, the timer thread stops the scan and tries delivery.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				stopBleScan();
				scanInProgress[0] = false;

				deliverResults();
			}
		}, secondsToScan * 1000);

		if (foundBeacons.size() == 0) {
			requestInProgress[0] = true;
			tagsRequest = new TagsRequest.Builder()
					.setAppKey(editorKey)
					.setListener(new MeridianRequest.PageListener<List<TagBeacon>>() {
						// Pages arriving through onResponse are accumulated until onComplete.
						public void addBeacons(List<TagBeacon> tagsResponseObject) {
							foundBeacons.addAll(tagsResponseObject);
						}

						@Override
						public void onComplete() {
							requestInProgress[0] = false;
							deliverResults();
						}

						@Override
						public void onResponse(List<TagBeacon> response) {
							addBeacons(response);
						}
					})
					.setErrorListener(new MeridianRequest.ErrorListener() {
						@Override
						public void onError(Throwable throwable) {
							// After reporting the error, stopScan clears the listener, so no
							// result list follows.
							if (errorDelivery != null) {
								errorDelivery.onError(throwable);
							}
							stopScan();
						}
					})
					.build();
			tagsRequest.sendRequest();
		}
	}

	/**
	 * Clearing the listener makes a deliverResults call that is already pending return without
	 * delivering.
	 */
	public void stopScan() {
		stopBleScan();
		if (tagsRequest != null) {
			tagsRequest.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		listener = null;
		scanInProgress[0] = false;
		requestInProgress[0] = false;
	}
}
