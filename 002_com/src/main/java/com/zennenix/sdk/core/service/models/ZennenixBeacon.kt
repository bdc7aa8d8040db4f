/*
 * Immutable parcelable snapshot of one beacon reading.
 */
package com.zennenix.sdk.core.service.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Only majorMinor, proximity and rssi are required; every other field is nullable and may be
 * absent.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class ZennenixBeacon (
        val battery: Double?,
        val distance: Double?,
        val macAddress: String?,
        val majorMinor: String,
        val name: String?,
        val proximity: String,
        val rssi: Int,
        val txPower: Int?,
        val uuid: String?
): Parcelable
