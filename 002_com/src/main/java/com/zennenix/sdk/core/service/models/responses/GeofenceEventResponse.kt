/*
 * Parcelable geofence event result with the geofences involved, an optional notification, and the
 * usual success flag, code and message. The geofence list itself is non-null, so callers check
 * emptiness rather than null.
 */
package com.zennenix.sdk.core.service.models.responses

import android.annotation.SuppressLint
import android.os.Parcelable
import com.zennenix.sdk.core.service.models.ZennenixGeofence
import com.zennenix.sdk.core.service.models.Notification
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class GeofenceEventResponse(
    val geofenceList: List<ZennenixGeofence>,
    val notification: Notification?,
    val result: Boolean,
    val resultCode: Int,
    val resultMessage: String
) : Parcelable
