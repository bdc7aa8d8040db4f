/*
 * Bundles a list of Wifi access points, an enabled flag and a CurrentState into one Parcelable
 * value.
 */
package com.zennenix.sdk.core.clients.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class WifiUpdateRequest (
    val accessPoints: List<Wifi>,
    val isEnabled: Boolean,
    val state: CurrentState
): Parcelable
