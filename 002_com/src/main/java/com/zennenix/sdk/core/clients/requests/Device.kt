/*
 * Holds a device's identity, locale, power, carrier, network, Bluetooth and battery details as one
 * immutable value that Android can pass in a Parcel.
 */
package com.zennenix.sdk.core.clients.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class Device(
    val alias: String,
    val brand: String,
    val model: String,
    val operatingSystem: String,
    val operatingSystemVersion: String,
    val language: String,
    val powerMode: PowerMode,
    val carrier: Carrier,
    val networkStatus: NetworkConnectionType,
    val bluetoothEnabled: Boolean,
    val battery: Battery,
    val deviceName: String
) : Parcelable
