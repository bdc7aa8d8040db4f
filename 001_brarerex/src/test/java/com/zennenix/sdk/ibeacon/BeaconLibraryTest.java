/*
 * Tests the bundled iBeacon code on its own. It covers parsing one advertisement into an IBeacon,
 * matching beacons against regions, and averaging a beacon's signal over one scan cycle through
 * IBeaconManager. It also covers how the Bluetooth crash resolver reacts to adapter state
 * broadcasts. The last two tests call AndroidHost.prepare first. The averaging test then waits
 * until a scan callback is registered on the shadow adapter, so it only goes on once scanning is
 * live.
 */
package com.zennenix.sdk.ibeacon;

import static com.zennenix.sdk.AndroidHost.UUID;
import static com.zennenix.sdk.AndroidHost.advertisement;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.zennenix.sdk.AndroidHost;
import com.zennenix.sdk.ibeacon.service.IBeaconService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BeaconLibraryTest {

	@Test
	public void scanDataGivesTheBeaconOrNothing() {
		IBeacon beacon = IBeacon.fromScanData(advertisement(UUID, 0x1234, 0xABCD, -59), -59, null);
		assertEquals(UUID, beacon.getProximityUuid());
		assertEquals(0x1234, beacon.getMajor());
		assertEquals(0xABCD, beacon.getMinor());
		// The signal given, -59, equals the calibrated power in the advertisement, and for that
		// case the test expects an accuracy of exactly 1.0.
		assertEquals(1.0, beacon.getAccuracy(), 1e-9);
		assertEquals(IBeacon.PROXIMITY_NEAR, beacon.getProximity());
		// The plain advertisement carries no battery byte, so the level comes back as -1.
		assertEquals(-1, beacon.getBatteryLevel());

		// Extends the advertisement to 31 bytes, changes byte 3 and puts 87 in the last byte,
		// which the parser is expected to read as the battery level.
		byte[] withBattery = Arrays.copyOf(advertisement(UUID, 1, 2, -59), 31);
		withBattery[3] = 0x1B;
		withBattery[30] = 87;
		assertEquals(87, IBeacon.fromScanData(withBattery, -40, null).getBatteryLevel());
		// The same data with a much weaker signal of -90 is expected to rank as far.
		assertEquals(IBeacon.PROXIMITY_FAR, IBeacon.fromScanData(withBattery, -90, null).getProximity());

		byte[] other = advertisement(UUID, 1, 2, -59);
		other[8] = 0x16; // not the iBeacon type
		assertNull(IBeacon.fromScanData(other, -60, null));
		// A three-byte record is too short to hold a beacon and must also give null rather than
		// throw.
		assertNull(IBeacon.fromScanData(new byte[] {0x02, 0x01, 0x06}, -60, null));
	}

	@Test
	public void regionsMatchByUuidMajorAndMinor() {
		IBeacon beacon = IBeacon.fromScanData(advertisement(UUID, 1, 2, -59), -60, null);
		// Null identifiers act as wildcards, and the uppercase UUID still matches, so the UUID
		// comparison ignores case; a minor of 3 against the beacon's 2 does not match.
		assertTrue(new Region("all", null, null, null).matchesIBeacon(beacon));
		assertTrue(new Region("uuid", UUID.toUpperCase(), 1, null).matchesIBeacon(beacon));
		assertFalse(new Region("minor", UUID, 1, 3).matchesIBeacon(beacon));
	}

	@Test
	public void aScanCycleAveragesEachBeaconsSignal() throws Exception {
		AndroidHost.prepare();
		Application app = RuntimeEnvironment.getApplication();
		IBeaconManager manager = IBeaconManager.getInstanceForApplication(app);
		final java.util.List<IBeacon> ranged = new java.util.ArrayList<>();
		manager.setRangeNotifier((iBeacons, region) -> ranged.addAll(iBeacons));
		IBeaconConsumer consumer = new ConsumerOf(app, manager);
		manager.bind(consumer);
		AndroidHost.await(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());

		AndroidHost.advertise("00:11:22:33:44:01", -60, advertisement(UUID, 1, 2, -59));
		AndroidHost.advertise("00:11:22:33:44:01", -70, advertisement(UUID, 1, 2, -59));
		AndroidHost.idle(1100);
		assertEquals(1, ranged.size());
		// Two advertisements from one address at -60 and -70 in the same cycle are merged into a
		// single ranged beacon whose RSSI is their mean, (-60 + -70) / 2 = -65.
		assertEquals(-65, ranged.get(0).getRssi());

		manager.unBind(consumer);
		assertFalse(manager.isBound(consumer));
	}

	@Test
	public void bluetoothComingBackAtOnceIsACrashThatADiscoveryRecovers() throws Exception {
		IBeaconService service = AndroidHost.prepare();
		org.robolectric.shadows.ShadowPausedAsyncTask.reset(); // the discovery is cancelled in the background
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON));
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		AndroidHost.idle(10);
		// OFF, TURNING_ON and ON in direct succession are expected to start a recovery, which
		// shows up as a discovery running on the adapter.
		assertTrue(service.bluetoothCrashResolver.recoveryInProgress);
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());

		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		AndroidHost.idle(10);
		assertTrue(service.bluetoothCrashResolver.discoveryStartConfirmed);
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		AndroidHost.idle(10);
		// The recovery ends only after the discovery's start was confirmed and it then finished.
		assertFalse(service.bluetoothCrashResolver.recoveryInProgress);
	}

	/** A component that binds the beacon service, as the SDK's own service does. */
	private static final class ConsumerOf extends android.content.ContextWrapper implements IBeaconConsumer {
		private final IBeaconManager manager;

		ConsumerOf(Application app, IBeaconManager manager) {
			super(app);
			this.manager = manager;
		}

		@Override
		public void onIBeaconServiceConnect() {
			try {
				// Ranging starts only once the service connects; the region fixes the UUID and
				// leaves major and minor open. A RemoteException is rethrown as an AssertionError
				// so the test fails.
				manager.startRangingBeaconsInRegion(new Region("test", UUID, null, null));
			} catch (android.os.RemoteException e) {
				throw new AssertionError(e);
			}
		}
	}
}
