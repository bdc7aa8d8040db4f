/*
 * Parcelable geofence definition made of a centre point given by latitude and longitude, an
 * integer radius, and two integer timing fields.
 */
package com.zennenix.sdk.core.service.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ZennenixGeofence(
        val expirationDuration: Int,
        val id: String,
        val latitude: Double,
        val loiteringDelay: Int,
        val longitude: Double,
        val radius: Int
) : Parcelable
