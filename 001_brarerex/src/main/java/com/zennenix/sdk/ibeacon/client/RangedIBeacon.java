package com.zennenix.sdk.ibeacon.client;

import com.zennenix.sdk.ibeacon.IBeacon;

/**
 * A beacon seen several times in one scan cycle: keeps each signal strength and gives the beacon with
 * their mean.
 */
public class RangedIBeacon extends IBeacon {
	private long rssiSum;
	private int measurements;

	public RangedIBeacon(IBeacon iBeacon) {
		super(iBeacon);
		addMeasurement(iBeacon.getRssi());
	}

	public void addMeasurement(int rssi) {
		rssiSum += rssi;
		measurements++;
	}

	public IBeacon averaged() {
		IBeacon iBeacon = new RangedIBeacon(this);
		((RangedIBeacon) iBeacon).rssi = (int) Math.round((double) rssiSum / measurements);
		return iBeacon;
	}
}
