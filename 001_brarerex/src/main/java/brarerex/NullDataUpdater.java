/*
 * A Runnable that, when run, reports a failed data lookup to the notifier. It passes null for both
 * data arguments and a DataProviderException with a fixed message, so it never delivers beacon
 * data.
 */
package brarerex;

import com.zennenix.sdk.ibeacon.IBeaconDataNotifier;
import com.zennenix.sdk.ibeacon.client.DataProviderException;
import com.zennenix.sdk.ibeacon.client.NullIBeaconDataFactory;

public final class NullDataUpdater implements Runnable {

	final NullIBeaconDataFactory factory;
	private final IBeaconDataNotifier notifier;


	public NullDataUpdater(final NullIBeaconDataFactory iBeaconDataFactory, final IBeaconDataNotifier iBeaconDataNotifier) {
		this.factory = iBeaconDataFactory;
		this.notifier = iBeaconDataNotifier;
	}


	@Override
	public final void run() {
		this.notifier.iBeaconDataUpdate(null, null, new DataProviderException("Please upgrade to the Pro version of the Android iBeacon Library."));
	}
}
