/*
 * Parcelable pairing of a ZennenixGeofence with an integer status, passed together through a
 * Parcel.
 */
package com.zennenix.sdk.core.service.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class SuperGeofence(
    val status: Int,
    val zennenixGeofence: ZennenixGeofence
) : Parcelable
