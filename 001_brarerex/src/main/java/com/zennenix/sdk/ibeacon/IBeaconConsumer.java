package com.zennenix.sdk.ibeacon;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * A component (an Activity or a Service) that binds the beacon service through {@link IBeaconManager}.
 */
public interface IBeaconConsumer {
	void onIBeaconServiceConnect();

	Context getApplicationContext();

	boolean bindService(Intent intent, ServiceConnection connection, int mode);

	void unbindService(ServiceConnection connection);
}
