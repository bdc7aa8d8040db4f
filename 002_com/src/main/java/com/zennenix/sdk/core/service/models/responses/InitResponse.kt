/*
 * Carries an initialization result as one immutable value: an access token, result code and
 * message, beacon scan periods, event intervals, per-event on/off flags, geofences, UUIDs and an
 * optional notification. Being Parcelable, it can travel in Android Bundles and Intents. The
 * nullable Boolean flags can be null as well as true or false.
 */
package com.zennenix.sdk.core.service.models.responses

import android.annotation.SuppressLint
import android.os.Parcelable
import com.zennenix.sdk.core.service.models.ZennenixGeofence
import com.zennenix.sdk.core.service.models.InitConditions
import com.zennenix.sdk.core.service.models.LocationAccuracy
import com.zennenix.sdk.core.service.models.Notification
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class InitResponse(
        val accessToken: String,
        val activityTransitionEventEnabled: Boolean?,
        val backgroundBeaconBetweenScanPeriod: Double,
        val backgroundBeaconScanPeriod: Double,
        val beaconEventEnabled: Boolean?,
        val beaconEventInterval: Double,
        val beaconExitInterval: Double,
        val bluetoothDeviceEventEnabled: Boolean?,
        val bundleListEnabled: Boolean,
        val foregroundBeaconBetweenScanPeriod: Double,
        val foregroundBeaconScanPeriod: Double,
        val geofenceEventEnabled: Boolean?,
        val geofenceList: List<ZennenixGeofence>,
        val gsmEventEnabled: Boolean?,
        val gsmEventInterval: Double,
        val initConditions: InitConditions,
        val locationAccuracy: LocationAccuracy,
        val locationUpdateEventEnabled: Boolean?,
        val locationUpdateEventInterval: Double,
        val notification: Notification?,
        val offlineModeEnabled: Boolean,
        val result: Boolean,
        val resultCode: Int,
        val resultMessage: String,
        val subdomain: String,
        val UUIDList: List<String>,
        val versionMessage: String?,
        val wifiEventEnabled: Boolean?,
        val wifiEventInterval: Double) : Parcelable
