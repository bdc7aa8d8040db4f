/*
 * Bundles a remote notification payload with a snapshot of device and app state, such as battery,
 * network, location and ad settings, as an immutable value that can be passed through a Parcel.
 */
package com.zennenix.sdk.core.service.models.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import com.zennenix.sdk.core.service.models.Location
import com.google.gson.JsonObject
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

/**
 * Parcelize generates the CREATOR, so the lint check for it is suppressed; the nullable fields may
 * be passed as null.
 */
@Parcelize
@SuppressLint("ParcelCreator")
data class RemoteNotificationRequest(
    val wifiEnabled: Boolean?,
    val adsEnabled: Boolean,
    val accessToken: String,
    val applicationState: String,
    val batteryLevel: Double?,
    val batteryState: String?,
    val ctid: String?,
    val idfa: String,
    val location: Location,
    val networkStatus: String?,
    val notificationsEnabled: Boolean,
    val powerMode: Boolean?,
    val rat: String?,
    val remoteNotificationData: @RawValue JsonObject,
    val remoteNotificationsRegistered: Boolean?,
    val timestamp: String?
) : Parcelable
