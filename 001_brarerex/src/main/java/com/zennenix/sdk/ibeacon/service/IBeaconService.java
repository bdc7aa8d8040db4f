/*
 * Runs as a bound service whose only entry point is the Messenger. Incoming messages go to a
 * ServiceMessageHandler. Scanning alternates between an LE scan and a stop task, then a restart
 * task, all posted on a main-looper handler. The scan callback collects beacons into cycleBeacons;
 * at the end of a cycle each beacon is averaged and then filtered per region. A
 * BluetoothCrashResolver is started in onCreate and stopped in onDestroy.
 */
package com.zennenix.sdk.ibeacon.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

import brarerex.BeaconScanCallback;
import brarerex.ScanStopTask;
import brarerex.ServiceMessageHandler;
import brarerex.StartScanTask;

import com.zennenix.sdk.bluetooth.BluetoothCrashResolver;
import com.zennenix.sdk.ibeacon.IBeacon;
import com.zennenix.sdk.ibeacon.Region;
import com.zennenix.sdk.ibeacon.client.RangedIBeacon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Scans for beacons in cycles while any region is ranged or monitored: an LE scan of scanPeriod, then
 * the cycle's beacons go to each ranged region's callback (and to a monitored region's when it is
 * entered or left), then a pause of betweenScanPeriod.
 */
public class IBeaconService extends Service {

	/**
	 * Null until onCreate builds it.
	 */
	public BluetoothCrashResolver bluetoothCrashResolver;
	private final Messenger messenger = new Messenger(new ServiceMessageHandler(this));
	/**
	 * Carries the posted stop and restart tasks; onDestroy clears everything still pending on it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final BluetoothAdapter.LeScanCallback leScanCallback = new BeaconScanCallback(this);
	/**
	 * Keyed by Region, whose equality is uniqueId alone, so registering the same id again replaces
	 * its callback.
	 */
	private final Map<Region, Callback> rangedRegions = new HashMap<>();
	private final Map<Region, Callback> monitoredRegions = new HashMap<>();
	/**
	 * Monitored regions whose beacons were seen in the last cycle; a monitoring callback fires
	 * only when this membership changes.
	 */
	private final Set<Region> insideRegions = new HashSet<>();
	/**
	 * Insertion-ordered and keyed by IBeacon equality (UUID, major, minor), so repeated sightings
	 * of one beacon fold into a single RangedIBeacon.
	 */
	private final Map<IBeacon, RangedIBeacon> cycleBeacons = new LinkedHashMap<>();
	private long scanPeriod = 1100L;
	private long betweenScanPeriod = 0L;
	/**
	 * Prevents a second LE scan and a second stop task while a cycle runs.
	 */
	private boolean scanning;

	@Override
	public void onCreate() {
		super.onCreate();
		bluetoothCrashResolver = new BluetoothCrashResolver(this);
		bluetoothCrashResolver.start();
	}

	@Override
	public void onDestroy() {
		// Dropping pending tasks first keeps a late restart task from starting a scan after the
		// service is gone.
		handler.removeCallbacksAndMessages(null);
		scanLeDevice(false);
		bluetoothCrashResolver.stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	public void startRangingBeaconsInRegion(Region region, Callback callback) {
		rangedRegions.put(region, callback);
		// Starts a cycle only if none runs; a region added mid-cycle gets its first results when
		// the running cycle ends.
		scanLeDevice(true);
	}

	public void stopRangingBeaconsInRegion(Region region) {
		// Nothing is stopped here: the running cycle ends normally, and if no region remains no
		// further cycle is posted.
		rangedRegions.remove(region);
	}

	public void startMonitoringBeaconsInRegion(Region region, Callback callback) {
		monitoredRegions.put(region, callback);
		scanLeDevice(true);
	}

	public void stopMonitoringBeaconsInRegion(Region region) {
		monitoredRegions.remove(region);
		// Clearing the inside state means a later restart of monitoring reports an entry again on
		// the first sighting.
		insideRegions.remove(region);
	}

	public void setScanPeriods(long scanPeriod, long betweenScanPeriod) {
		this.scanPeriod = scanPeriod;
		// Takes effect for delays posted later; a stop or restart already posted keeps its old
		// delay.
		this.betweenScanPeriod = betweenScanPeriod;
	}

	public BluetoothAdapter.LeScanCallback getLeScanCallback() {
		return leScanCallback;
	}

	/** Starts a scan cycle (when a region wants one and none runs), or stops the LE scan. */
	public void scanLeDevice(boolean enable) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (enable) {
			// With no Bluetooth adapter or no region to serve, scanning stays off.
			if (scanning || adapter == null || (rangedRegions.isEmpty() && monitoredRegions.isEmpty())) return;
			scanning = true;
			adapter.startLeScan(leScanCallback);
			// The stop task runs after scanPeriod ms; with the default 1100 each cycle scans for
			// 1.1 s.
			handler.postDelayed(new ScanStopTask(this), scanPeriod);
		} else if (scanning) {
			scanning = false;
			// The flag is cleared even without an adapter so a later enable can start again.
			if (adapter != null) adapter.stopLeScan(leScanCallback);
		}
	}

	/** Ends the scan cycle: stops the LE scan, hands on its beacons and schedules the next cycle. */
	public void scheduleScanStop() {
		scanLeDevice(false);
		List<IBeacon> seen = new ArrayList<>();
		synchronized (cycleBeacons) {
			// The beacons are averaged and then cleared under the lock, so the next cycle starts
			// empty. For example, a beacon heard at -60 and -70 is passed on once with rssi -65.
			for (RangedIBeacon ranged : cycleBeacons.values()) seen.add(ranged.averaged());
			cycleBeacons.clear();
		}
		// Iterates over a copy, so the region maps can change while callbacks run.
		for (Map.Entry<Region, Callback> ranged : new HashMap<>(rangedRegions).entrySet()) {
			// Every ranged region gets a call each cycle, even with an empty list.
			ranged.getValue().call(this, ranged.getKey(), matching(ranged.getKey(), seen));
		}
		for (Map.Entry<Region, Callback> monitored : new HashMap<>(monitoredRegions).entrySet()) {
			ArrayList<IBeacon> inRegion = matching(monitored.getKey(), seen);
			boolean inside = !inRegion.isEmpty();
			// Monitoring reports only transitions: an entry passes the matching beacons, and an
			// exit passes an empty list.
			if (inside != insideRegions.contains(monitored.getKey())) {
				if (inside) insideRegions.add(monitored.getKey());
				else insideRegions.remove(monitored.getKey());
				monitored.getValue().call(this, monitored.getKey(), inRegion);
			}
		}
		// If the last region went away during the cycle, no restart is posted, and scanning stays
		// off until a region is added.
		if (!rangedRegions.isEmpty() || !monitoredRegions.isEmpty()) {
			// With betweenScanPeriod 0 the next cycle starts as soon as the main looper runs the
			// task.
			handler.postDelayed(new StartScanTask(this), betweenScanPeriod);
		}
	}

	/** Adds a beacon seen by the running scan to this cycle (called off the main thread). */
	public void processIBeaconFromScan(IBeacon iBeacon) {
		synchronized (cycleBeacons) {
			// Lookup goes by UUID, major and minor, so a beacon seen again with a new rssi finds
			// its entry.
			RangedIBeacon ranged = cycleBeacons.get(iBeacon);
			// A first sighting is copied into a RangedIBeacon, which counts that rssi as its first
			// measurement.
			if (ranged == null) cycleBeacons.put(iBeacon, new RangedIBeacon(iBeacon));
			else ranged.addMeasurement(iBeacon.getRssi());
		}
	}

	private static ArrayList<IBeacon> matching(Region region, List<IBeacon> iBeacons) {
		ArrayList<IBeacon> matched = new ArrayList<>();
		for (IBeacon iBeacon : iBeacons) {
			if (region.matchesIBeacon(iBeacon)) matched.add(iBeacon);
		}
		return matched;
	}
}
