package com.zennenix.sdk.ibeacon;

import com.zennenix.sdk.ibeacon.client.DataProviderException;

import java.util.Map;

/**
 * Gets the extra data asked for a beacon, or the reason it could not be had.
 */
public interface IBeaconDataNotifier {
	void iBeaconDataUpdate(IBeacon iBeacon, Map<String, String> data, DataProviderException e);
}
