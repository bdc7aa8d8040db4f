/*
 * Holds one immutable set of device, session and location values with an access token and gsmData,
 * made passable through a Parcel by the code @Parcelize generates.
 */
package com.zennenix.sdk.core.service.models.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import com.zennenix.sdk.core.service.models.Gsm
import com.zennenix.sdk.core.service.models.Location
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class GsmEventRequest(
    val accessToken: String,
    val adsEnabled: Boolean,
    val applicationState: String,
    val batteryLevel: Double?,
    val batteryState: String?,
    val bluetoothEnabled: Boolean,
    val ctid: String?,
    val gsmData: Gsm,
    val idfa: String,
    val location: Location,
    val networkStatus: String?,
    val notificationsEnabled: Boolean,
    val powerMode: Boolean?,
    val rat: String?,
    val remoteNotificationsRegistered: Boolean?,
    val timestamp: String?
): Parcelable
