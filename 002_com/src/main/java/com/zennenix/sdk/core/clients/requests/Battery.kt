/*
 * Pairs a battery level with its charging state in one Parcelable value.
 */
package com.zennenix.sdk.core.clients.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class Battery(val level: Double, val state: BatteryState) : Parcelable
