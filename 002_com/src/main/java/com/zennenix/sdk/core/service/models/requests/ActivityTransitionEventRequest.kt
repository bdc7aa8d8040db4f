/*
 * Immutable Parcelable request that carries an activity transition with the device, location and
 * settings state sent alongside it; the access token, idfa, location and the non-null flags must
 * always be supplied, while nullable fields such as battery, network and timestamp may be absent.
 */
package com.zennenix.sdk.core.service.models.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import com.zennenix.sdk.core.service.models.ActivityTransition
import com.zennenix.sdk.core.service.models.Location
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ActivityTransitionEventRequest(
    val accessToken: String,
    val activityTransition: ActivityTransition,
    val adsEnabled: Boolean,
    val applicationState: String,
    val batteryLevel: Double?,
    val batteryState: String?,
    val bluetoothEnabled: Boolean,
    val ctid: String?,
    val idfa: String,
    val location: Location,
    val networkStatus: String?,
    val notificationsEnabled: Boolean,
    val powerMode: Boolean?,
    val rat: String?,
    val remoteNotificationsRegistered: Boolean?,
    val timestamp: String?
) : Parcelable
