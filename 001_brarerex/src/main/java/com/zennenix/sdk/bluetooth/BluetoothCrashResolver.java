package com.zennenix.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;

import brarerex.BluetoothStateReceiver;
import brarerex.DiscoveryCancelTask;

import java.util.HashSet;
import java.util.Set;

/**
 * Guards against the Bluetooth stack crashing under LE scanning. Too many distinct devices since the
 * last recovery, or Bluetooth coming back on right after it went off (a crash), starts a recovery: a
 * discovery that clears the stack's device cache, cancelled after a few seconds; its end finishes it.
 */
public class BluetoothCrashResolver {

	/** Distinct devices seen since the last recovery above which the stack risks running out. */
	private static final int DISTINCT_DEVICE_LIMIT = 1500;

	private final Context context;
	private final BluetoothStateReceiver receiver = new BluetoothStateReceiver(this);
	private final Set<String> distinctDevices = new HashSet<>();
	public boolean recoveryInProgress = false;
	public boolean discoveryStartConfirmed = false;
	public long lastBluetoothOffTime = 0L;
	public long lastBluetoothTurningOnTime = 0L;

	public BluetoothCrashResolver(Context context) {
		this.context = context.getApplicationContext();
	}

	public void start() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		context.registerReceiver(receiver, filter);
	}

	public void stop() {
		context.unregisterReceiver(receiver);
	}

	/** Counts the scanned device; past the limit, stops the LE scan of {@code callback} and recovers. */
	public void notifyScannedDevice(BluetoothDevice device, BluetoothAdapter.LeScanCallback callback) {
		boolean overLimit;
		synchronized (distinctDevices) {
			overLimit = distinctDevices.add(device.getAddress()) && distinctDevices.size() > DISTINCT_DEVICE_LIMIT;
		}
		if (overLimit && !recoveryInProgress) {
			BluetoothAdapter.getDefaultAdapter().stopLeScan(callback);
			startRecovery();
		}
	}

	public void crashDetected() {
		if (!recoveryInProgress) startRecovery();
	}

	public void finishRecovery() {
		recoveryInProgress = false;
		discoveryStartConfirmed = false;
		synchronized (distinctDevices) {
			distinctDevices.clear();
		}
	}

	private void startRecovery() {
		recoveryInProgress = true;
		discoveryStartConfirmed = false;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (!adapter.isDiscovering()) adapter.startDiscovery();
		new DiscoveryCancelTask(this).execute();
	}
}
