/*
 * Keeps one manager per process, built on the application context. It tracks the consumers bound
 * to the beacon service and forwards ranging starts and stops to it as Messenger messages. bind
 * records a consumer and binds the service with the one shared ServiceConnection. send reads the
 * public serviceMessenger field, which must be non-null before ranging calls or they throw
 * RemoteException. The foreground scan periods current at each call travel with that request.
 */
package com.zennenix.sdk.ibeacon;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import brarerex.BeaconServiceConnection;
import brarerex.ConsumerState;

import com.zennenix.sdk.ibeacon.service.IBeaconService;
import com.zennenix.sdk.ibeacon.service.StartRMData;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's side of the beacon service: consumers bind it, and ranging requests reach it as messages.
 * Ranged beacons come back to the {@link RangeNotifier}.
 */
public class IBeaconManager {

	private static final int MSG_START_RANGING = 2;
	private static final int MSG_STOP_RANGING = 3;

	private static IBeaconManager client;

	private final Context context;
	/**
	 * One connection object serves every consumer, so bind and unBind pass the same instance to
	 * the platform.
	 */
	private final ServiceConnection serviceConnection = new BeaconServiceConnection(this);
	public Messenger serviceMessenger;
	/**
	 * Guarded by its own monitor; holds a ConsumerState for each bound consumer.
	 */
	public final Map<IBeaconConsumer, ConsumerState> consumers = new HashMap<>();
	private RangeNotifier rangeNotifier;
	/**
	 * Defaults in milliseconds: 1100 of scanning and no pause between scans.
	 */
	private long foregroundScanPeriod = 1100L;
	private long foregroundBetweenScanPeriod = 0L;

	private IBeaconManager(Context context) {
		this.context = context;
	}

	public static synchronized IBeaconManager getInstanceForApplication(Context context) {
		// Only the first caller's context is kept; contexts passed later are ignored.
		return client == null ? (client = new IBeaconManager(context.getApplicationContext())) : client;
	}

	public void bind(IBeaconConsumer consumer) {
		synchronized (consumers) {
			// A repeat bind of a consumer already held returns early, so the service is not bound
			// twice for it.
			if (consumers.containsKey(consumer)) return;
			consumers.put(consumer, new ConsumerState(this));
		}
		// bindService runs outside the lock; BIND_AUTO_CREATE creates the service if it is not
		// running.
		consumer.bindService(new Intent(consumer.getApplicationContext(), IBeaconService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public void unBind(IBeaconConsumer consumer) {
		synchronized (consumers) {
			// Unbinding a consumer that was never bound returns without touching the service.
			if (consumers.remove(consumer) == null) return;
			// When the last consumer leaves, the messenger is dropped, so later ranging calls fail
			// with RemoteException instead of sending.
			if (consumers.isEmpty()) serviceMessenger = null;
		}
		consumer.unbindService(serviceConnection);
	}

	public boolean isBound(IBeaconConsumer consumer) {
		synchronized (consumers) {
			// A consumer counts as bound only if it is registered here and the service link is up.
			return consumers.containsKey(consumer) && serviceMessenger != null;
		}
	}

	public void setRangeNotifier(RangeNotifier notifier) {
		this.rangeNotifier = notifier;
	}

	public RangeNotifier getRangeNotifier() {
		return rangeNotifier;
	}

	public void setForegroundScanPeriod(long period) {
		this.foregroundScanPeriod = period;
	}

	public void setForegroundBetweenScanPeriod(long period) {
		this.foregroundBetweenScanPeriod = period;
	}

	public void startRangingBeaconsInRegion(Region region) throws RemoteException {
		send(MSG_START_RANGING, region);
	}

	public void stopRangingBeaconsInRegion(Region region) throws RemoteException {
		send(MSG_STOP_RANGING, region);
	}

	private void send(int what, Region region) throws RemoteException {
		if (serviceMessenger == null) throw new RemoteException("The IBeaconService is not bound");
		// Message.obtain takes a pooled message; arg1 and arg2 are zero.
		Message message = Message.obtain(null, what, 0, 0);
		// The periods are read at send time, so a stop request also carries whatever periods are
		// current.
		message.obj = new StartRMData(region, context.getPackageName(), foregroundScanPeriod, foregroundBetweenScanPeriod);
		serviceMessenger.send(message);
	}
}
