package com.zennenix.sdk.ibeacon;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

/**
 * A beacon seen in an LE advertisement: its proximity UUID, major and minor, the measured power it
 * advertises and the signal strength it was received with.
 */
public class IBeacon implements Serializable {

	public static final int PROXIMITY_UNKNOWN = 0;
	public static final int PROXIMITY_IMMEDIATE = 1;
	public static final int PROXIMITY_NEAR = 2;
	public static final int PROXIMITY_FAR = 3;

	protected String proximityUuid;
	protected int major;
	protected int minor;
	protected int txPower;
	protected int rssi;
	protected int batteryLevel = -1;
	protected String bluetoothAddress;

	protected IBeacon(IBeacon other) {
		this.proximityUuid = other.proximityUuid;
		this.major = other.major;
		this.minor = other.minor;
		this.txPower = other.txPower;
		this.rssi = other.rssi;
		this.batteryLevel = other.batteryLevel;
		this.bluetoothAddress = other.bluetoothAddress;
	}

	protected IBeacon() {
	}

	/**
	 * Reads the manufacturer-specific AD structure of an advertisement: company id (2 bytes), 0x02 0x15,
	 * UUID (16), major (2), minor (2), measured power (1) and, when the beacon appends it, a battery byte.
	 * Returns null when the advertisement holds no such structure.
	 */
	public static IBeacon fromScanData(byte[] scanData, int rssi, BluetoothDevice device) {
		int i = 0;
		while (scanData != null && i < scanData.length - 1) {
			int length = scanData[i] & 0xFF;
			if (length == 0 || i + length >= scanData.length) break;
			int data = i + 2;
			if ((scanData[i + 1] & 0xFF) == 0xFF && length >= 26
					&& scanData[data + 2] == 0x02 && scanData[data + 3] == 0x15) {
				IBeacon iBeacon = new IBeacon();
				StringBuilder uuid = new StringBuilder();
				for (int k = 0; k < 16; k++) {
					if (k == 4 || k == 6 || k == 8 || k == 10) uuid.append('-');
					uuid.append(String.format("%02x", scanData[data + 4 + k] & 0xFF));
				}
				iBeacon.proximityUuid = uuid.toString();
				iBeacon.major = (scanData[data + 20] & 0xFF) << 8 | (scanData[data + 21] & 0xFF);
				iBeacon.minor = (scanData[data + 22] & 0xFF) << 8 | (scanData[data + 23] & 0xFF);
				iBeacon.txPower = scanData[data + 24];
				if (length > 26) iBeacon.batteryLevel = scanData[data + 25] & 0xFF;
				iBeacon.rssi = rssi;
				iBeacon.bluetoothAddress = device == null ? null : device.getAddress();
				return iBeacon;
			}
			i += length + 1;
		}
		return null;
	}

	public String getProximityUuid() {
		return proximityUuid;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public void setMajorMinor(int major, int minor) {
		this.major = major;
		this.minor = minor;
	}

	public int getRssi() {
		return rssi;
	}

	public int getTxPower() {
		return txPower;
	}

	public int getBatteryLevel() {
		return batteryLevel;
	}

	public String getBluetoothAddress() {
		return bluetoothAddress;
	}

	/**
	 * Distance in metres by the free-space path loss from the measured power at one metre; -1 when
	 * there is no signal to go by.
	 */
	public double getAccuracy() {
		if (rssi == 0 || txPower == 0) return -1.0;
		return Math.pow(10.0, (txPower - rssi) / 20.0);
	}

	public int getProximity() {
		double accuracy = getAccuracy();
		if (accuracy < 0) return PROXIMITY_UNKNOWN;
		if (accuracy < 0.5) return PROXIMITY_IMMEDIATE;
		if (accuracy <= 4.0) return PROXIMITY_NEAR;
		return PROXIMITY_FAR;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IBeacon)) return false;
		IBeacon other = (IBeacon) o;
		return major == other.major && minor == other.minor
				&& (proximityUuid == null ? other.proximityUuid == null : proximityUuid.equals(other.proximityUuid));
	}

	@Override
	public int hashCode() {
		return 31 * (31 * major + minor) + (proximityUuid == null ? 0 : proximityUuid.hashCode());
	}

	@Override
	public String toString() {
		return "IBeacon{" + proximityUuid + " " + major + ":" + minor + " rssi=" + rssi + "}";
	}
}
