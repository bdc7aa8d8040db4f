/*
 * Carries numeric thresholds, a re-init duration, feature switches and location and wifi update
 * periods as one Parcelable value.
 */
package com.zennenix.sdk.core.clients.responses

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class SdkConfiguration(
        val horizontalAccuracy: Double,
        val locationFreshness: Double,
        val reInitDurationAsSeconds: Double,
        val bundleListEnabled: Boolean,
        val localNotificationRenderingEnabled: Boolean,
        val geofenceEnabled: Boolean,
        val locationUpdatesEnabled: Boolean,
        val locationUpdatePeriodInSeconds: Int,
        val wifiUpdatesEnabled: Boolean,
        val wifiUpdatePeriodInSeconds: Int
) : Parcelable
