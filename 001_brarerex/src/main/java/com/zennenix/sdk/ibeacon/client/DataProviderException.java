/*
 * Checked exception with only a message, handed to an IBeaconDataNotifier when beacon data cannot
 * be had.
 */
package com.zennenix.sdk.ibeacon.client;

public class DataProviderException extends Exception {
	public DataProviderException(String message) {
		super(message);
	}
}
