/*
 * Connects the beacon manager to its bound service. On connect, the manager gets a Messenger for
 * the binder, and each registered consumer not yet flagged connected gets one callback and is
 * flagged. This all runs under a lock on the manager's consumer map.
 */
package brarerex;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.zennenix.sdk.ibeacon.IBeaconConsumer;
import com.zennenix.sdk.ibeacon.IBeaconManager;

public final class BeaconServiceConnection implements ServiceConnection {

	final IBeaconManager manager;

	public BeaconServiceConnection(final IBeaconManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onServiceConnected(final ComponentName componentName, final IBinder service) {
		this.manager.serviceMessenger = new Messenger(service);
		synchronized (this.manager.consumers) {
			for (final IBeaconConsumer consumer : this.manager.consumers.keySet()) {
				// The connected flag means a later connect event skips consumers that already got
				// their callback.
				if (!this.manager.consumers.get(consumer).connected) {
					consumer.onIBeaconServiceConnect();
					final ConsumerState consumerState = this.manager.consumers.get(consumer);
					consumerState.connected = true;
					this.manager.consumers.put(consumer, consumerState);
				}
			}
		}
	}

	@Override
	public final void onServiceDisconnected(final ComponentName componentName) {
	}
}
