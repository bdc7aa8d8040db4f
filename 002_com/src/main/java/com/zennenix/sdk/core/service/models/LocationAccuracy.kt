/*
 * Parcelable group of a horizontal accuracy value and two location request intervals, a fastest
 * and a regular one, all held as Doubles.
 */
package com.zennenix.sdk.core.service.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class LocationAccuracy(
    val horizontalAccuracy: Double,

    val locationFastestInterval: Double,

    val locationRequestInterval: Double
) : Parcelable
