/*
 * Immutable Parcelable holder for working settings: location accuracy, freshness and update
 * period, re-initialisation delay, and feature toggles, so the values can be passed between
 * Android components.
 */
package com.zennenix.sdk.core.clients.responses

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class WorkingParameters(
    val horizontalAccuracy: Double,
    val locationFreshness: Double,
    val reInitDurationAsSeconds: Double,
    val bundleListEnabled: Boolean,
    val localNotificationRenderingEnabled: Boolean,
    val geofenceEnabled: Boolean,
    val locationUpdatesEnabled: Boolean,
    val locationUpdatePeriodInSeconds: Int
) : Parcelable
