/*
 * Describes one Wi-Fi network by name, MAC address and integer signal strength as a Parcelable
 * value.
 */
package com.zennenix.sdk.core.clients.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class Wifi(
    val name: String,
    val macAddress: String,
    val signalStrength: Int
) : Parcelable
