/*
 * Immutable snapshot of device and app conditions, with location optional, that @Parcelize makes
 * passable through a Parcel.
 */
package com.zennenix.sdk.core.clients.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class CurrentState(
    val timestamp: Double,
    val alias: String,
    val location: Location?,
    val applicationState: ApplicationState,
    val powerMode: PowerMode,
    val networkConnectionType: NetworkConnectionType,
    val battery: Battery,
    val adsEnabled: Boolean,
    val notificationsEnabled: Boolean,
    val bluetoothEnabled: Boolean
): Parcelable
