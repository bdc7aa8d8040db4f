/*
 * Bundles geofence identifiers, their transition, an optional location (which may be null) and the
 * current state into one Parcelable value.
 */
package com.zennenix.sdk.core.clients.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import com.zennenix.sdk.core.models.TrackedGeofenceState
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class GeofenceTransitionRequest(
    val geofences: List<String>,
    val transition: TrackedGeofenceState,
    val location: Location?,
    val state: CurrentState
) : Parcelable
