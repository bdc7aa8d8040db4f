/*
 * Describes one circular geofence by its id, centre latitude and longitude, radius, loitering
 * delay and expiration duration.
 */
package com.zennenix.sdk.core.clients.responses

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class GeofenceEntry(
    val id: String,
    val latitude: Double,
    val longitude: Double,
    val radius: Double,
    val loiteringDelay: Int,
    val expirationDuration: Long
): Parcelable
