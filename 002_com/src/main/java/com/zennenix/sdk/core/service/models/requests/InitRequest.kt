/*
 * Groups the app, device, network and location details for one init request into an immutable data
 * class. It can be passed between Android components as a Parcelable; the non-null fields, such as
 * appKey, bundle, idfa, location and uuid, must always be supplied.
 */
package com.zennenix.sdk.core.service.models.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import com.zennenix.sdk.core.service.models.Carrier
import com.zennenix.sdk.core.service.models.Location
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class InitRequest(
	val adsEnabled: Boolean,
	val appKey: String,
	val applicationState: String,
	val appName: String?,
	val appVersion: String?,
	val batteryLevel: Double?,
	val batteryState: String?,
	val bluetoothEnabled: Boolean,
	val bundle: String,
	val bundleList: String?,
	val carrier: Carrier?,
	val ctid: String?,
	val handsetBrand: String,
	val handsetModel: String?,
	val handsetOS: String?,
	val idfa: String,
	val idfb: String?,
	val integrationId: String?,
	val language: String?,
	val location: Location,
	val networkStatus: String?,
	val notificationsEnabled: Boolean,
	val optionalKey: String?,
	val ostype: Int,
	val powerMode: Boolean?,
	val pushToken: String?,
	val rat: String?,
	val remoteNotificationsRegistered: Boolean?,
	val resolution: String?,
	val sdkVersion: String?,
	val sdkVersionCode: Int?,
	val timestamp: String?,
	val uuid: String
): Parcelable
