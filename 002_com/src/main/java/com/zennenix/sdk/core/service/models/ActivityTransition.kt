/*
 * Immutable parcelable record of one activity transition: activity type, transition type and
 * elapsed real-time value, held as a Double.
 */
package com.zennenix.sdk.core.service.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ActivityTransition(
    val activityType: String,
    val transitionType: String,
    val elapsedRealTimeNanos: Double
): Parcelable
