/*
 * Describes which beacons a ranging or monitoring request selects, and names the request by its
 * unique id.
 */
package com.zennenix.sdk.ibeacon;

import java.io.Serializable;

/**
 * The beacons to range or monitor: a null UUID, major or minor matches any.
 */
public class Region implements Serializable {
	private final String uniqueId;
	private final String proximityUuid;
	private final Integer major;
	private final Integer minor;

	public Region(String uniqueId, String proximityUuid, Integer major, Integer minor) {
		this.uniqueId = uniqueId;
		this.proximityUuid = proximityUuid;
		this.major = major;
		this.minor = minor;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public boolean matchesIBeacon(IBeacon iBeacon) {
		// The UUID is compared ignoring case. A non-null Integer major or minor is unboxed and
		// must equal the beacon's value exactly.
		return (proximityUuid == null || proximityUuid.equalsIgnoreCase(iBeacon.getProximityUuid()))
				&& (major == null || major == iBeacon.getMajor())
				&& (minor == null || minor == iBeacon.getMinor());
	}

	@Override
	public boolean equals(Object o) {
		// Equality and hash use only uniqueId, so two regions with the same id but other filters
		// stand for the same map key. A null id throws here.
		return o instanceof Region && uniqueId.equals(((Region) o).uniqueId);
	}

	@Override
	public int hashCode() {
		return uniqueId.hashCode();
	}
}
