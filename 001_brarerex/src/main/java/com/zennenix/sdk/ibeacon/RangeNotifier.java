package com.zennenix.sdk.ibeacon;

import java.util.Collection;

/**
 * Gets the beacons of a ranged region after each scan cycle.
 */
public interface RangeNotifier {
	void didRangeBeaconsInRegion(Collection<IBeacon> iBeacons, Region region);
}
