/*
 * Holds one position fix, with altitude, accuracy, speed, course and a Double timestamp, as an
 * immutable Parcelable value.
 */
package com.zennenix.sdk.core.clients.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel code, so the missing-CREATOR lint check is suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class Location(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val horizontalAccuracy: Double,
    val locationTimestamp: Double,
    val speed: Double,
    val course: Double
) : Parcelable {
}
