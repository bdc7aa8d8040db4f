package com.zennenix.sdk.ibeacon.client;

import android.os.Handler;
import android.os.Looper;

import brarerex.NullDataUpdater;

import com.zennenix.sdk.ibeacon.IBeacon;
import com.zennenix.sdk.ibeacon.IBeaconDataNotifier;

/**
 * Beacon data source with no provider: every request is answered, on the main thread, with a
 * {@link DataProviderException}.
 */
public class NullIBeaconDataFactory {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void requestIBeaconData(IBeacon iBeacon, IBeaconDataNotifier notifier) {
		handler.post(new NullDataUpdater(this, notifier));
	}
}
