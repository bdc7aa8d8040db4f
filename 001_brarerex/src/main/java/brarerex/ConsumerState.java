package brarerex;

import com.zennenix.sdk.ibeacon.IBeaconManager;

public final class ConsumerState {

	final IBeaconManager manager;

	private ConsumerState(final IBeaconManager manager) {
		this.manager = manager;
		this.connected = false;
		this.started = false;
	}

	public ConsumerState(final IBeaconManager iBeaconManager,
			final byte empty) {
		this(iBeaconManager);
	}

	public boolean connected;
	public boolean started;
}
