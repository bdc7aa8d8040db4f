/*
 * Parcelable record of one Wi-Fi entry with a non-null name and MAC address plus an integer rssi.
 */
package com.zennenix.sdk.core.service.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ZennenixWifi(
    val macAddress: String,
    val name: String,
    val rssi: Int
) : Parcelable
