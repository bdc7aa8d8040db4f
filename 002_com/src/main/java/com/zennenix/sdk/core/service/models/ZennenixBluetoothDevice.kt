/*
 * Parcelable value for one Bluetooth device; only state is required, and every other field may be
 * null, so readers must check them.
 */
package com.zennenix.sdk.core.service.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ZennenixBluetoothDevice(
    val macAddress: String?,
    val category: Int?,
    val name: String?,
    val state: Int,
    val subCategory: Int?,
    val type: Int?
) : Parcelable
