/*
 * Immutable request value whose fields are set once in the constructor and only read afterwards.
 */
package com.zennenix.sdk.ibeacon.service;

import com.zennenix.sdk.ibeacon.Region;

/**
 * A start/stop ranging or monitoring request: the region, who asks, and the scan periods to use.
 */
public class StartRMData {
	private final Region regionData;
	/**
	 * The asking app's package name, as IBeaconManager reads it from Context.getPackageName.
	 */
	private final String callbackPackageName;
	/**
	 * In milliseconds, like IBeaconManager's foreground periods (1100 and 0 by default).
	 */
	private final long scanPeriod;
	private final long betweenScanPeriod;

	public StartRMData(Region regionData, String callbackPackageName, long scanPeriod, long betweenScanPeriod) {
		this.regionData = regionData;
		this.callbackPackageName = callbackPackageName;
		this.scanPeriod = scanPeriod;
		this.betweenScanPeriod = betweenScanPeriod;
	}

	public Region getRegionData() {
		return regionData;
	}

	public String getCallbackPackageName() {
		return callbackPackageName;
	}

	public long getScanPeriod() {
		return scanPeriod;
	}

	public long getBetweenScanPeriod() {
		return betweenScanPeriod;
	}
}
