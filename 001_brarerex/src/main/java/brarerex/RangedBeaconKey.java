/*
 * Wraps a ranged beacon with a rank and a timestamp. Ordering compares rank alone, so both keys
 * need a rank set before sorting, and timestamp never affects order.
 */
package brarerex;

import com.zennenix.sdk.ibeacon.client.RangedIBeacon;

public final class RangedBeaconKey implements Comparable {

	final RangedIBeacon beacon;

	public RangedBeaconKey(final RangedIBeacon beacon) {
		this.beacon = beacon;
	}

	private int compareRank(final RangedBeaconKey other) {
		return this.rank.compareTo(other.rank);
	}

	@Override
	public final int compareTo(final Object another) {
		return this.compareRank((RangedBeaconKey) another);
	}

	public Integer rank;
	public long timestamp;
}
