/*
 * Parcelable reply with nullable nearby geofences and campaign content; nearbyGeofences is a var,
 * so it can be reassigned after construction.
 */
package com.zennenix.sdk.core.clients.responses

import android.annotation.SuppressLint
import android.os.Parcelable
import com.zennenix.sdk.core.clients.responses.content.CampaignContent
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class WifiUpdateResponse(
    var nearbyGeofences: List<GeofenceEntry>?,
    val campaignContent: CampaignContent?
) : Parcelable
