package com.zennenix.sdk.ibeacon.service;

import android.content.Context;

import com.zennenix.sdk.ibeacon.IBeacon;
import com.zennenix.sdk.ibeacon.IBeaconManager;
import com.zennenix.sdk.ibeacon.RangeNotifier;
import com.zennenix.sdk.ibeacon.Region;

import java.util.ArrayList;

/**
 * Where the service sends a region's beacons: the range notifier of the package that asked, which
 * runs in the service's own process.
 */
public class Callback {
	private final String packageName;

	public Callback(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	/** Returns false when the asking package has no range notifier here. */
	public boolean call(Context context, Region region, ArrayList<IBeacon> iBeacons) {
		if (!packageName.equals(context.getPackageName())) return false;
		RangeNotifier notifier = IBeaconManager.getInstanceForApplication(context).getRangeNotifier();
		if (notifier == null) return false;
		notifier.didRangeBeaconsInRegion(iBeacons, region);
		return true;
	}
}
