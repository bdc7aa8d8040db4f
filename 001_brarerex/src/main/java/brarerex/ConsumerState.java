/*
 * Per-consumer flags the beacon manager keeps in its consumer map; both start false.
 */
package brarerex;

import com.zennenix.sdk.ibeacon.IBeaconManager;

public final class ConsumerState {

	final IBeaconManager manager;

	public ConsumerState(final IBeaconManager manager) {
		this.manager = manager;
		this.connected = false;
		this.started = false;
	}

	public boolean connected;
	public boolean started;
}
