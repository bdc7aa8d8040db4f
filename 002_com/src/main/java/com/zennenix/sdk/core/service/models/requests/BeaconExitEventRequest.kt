/*
 * Immutable payload holding a token, a location and a beacon list, plus three nullable fields;
 * @Parcelize generates its Parcel writing and reading code.
 */
package com.zennenix.sdk.core.service.models.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import com.zennenix.sdk.core.service.models.ZennenixBeacon
import com.zennenix.sdk.core.service.models.Location
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class BeaconExitEventRequest(
    val accessToken:String,
    val ctid: String?,
    val location: Location,
    val devices: List<ZennenixBeacon>,
    val ostype:Int?,
    val timestamp:String?
):Parcelable
