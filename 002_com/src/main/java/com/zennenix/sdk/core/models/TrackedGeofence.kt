/*
 * Pairs a geofence entry with its current trigger state; both fields are mutable.
 */
package com.zennenix.sdk.core.models

import android.annotation.SuppressLint
import android.os.Parcelable
import androidx.annotation.Keep
import com.zennenix.sdk.core.clients.responses.GeofenceEntry
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the CREATOR, so lint's missing-creator warning is silenced here.
 */
@SuppressLint("ParcelCreator")
@Parcelize
@Keep
data class TrackedGeofence(
    var state: TrackedGeofenceState,
    var geofence: GeofenceEntry
) : Parcelable
