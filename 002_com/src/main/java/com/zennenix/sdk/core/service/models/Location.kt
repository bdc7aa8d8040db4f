/*
 * Parcelable snapshot of a position fix with altitude, accuracy, a text timestamp and an integer
 * authorization status; serviceEnabled is nullable, so unknown stays distinct from false.
 */
package com.zennenix.sdk.core.service.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class Location(
    val altitude: Double,

    val authorizationStatus: Int,

    val horizontalAccuracy: Double,

    val latitude: Double,
    val locationTimestamp: String,
    val longitude: Double,

    val serviceEnabled: Boolean?
) : Parcelable
