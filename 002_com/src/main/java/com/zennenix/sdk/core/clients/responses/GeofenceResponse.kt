/*
 * Pairs an optional list of nearby geofences with optional campaign content, and either may be
 * null; only the geofence list can be reassigned.
 */
package com.zennenix.sdk.core.clients.responses

import android.annotation.SuppressLint
import android.os.Parcelable
import com.zennenix.sdk.core.clients.responses.content.CampaignContent
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class GeofenceResponse (
    var nearbyGeofences: List<GeofenceEntry>?,
    val campaignContent: CampaignContent?
): Parcelable
