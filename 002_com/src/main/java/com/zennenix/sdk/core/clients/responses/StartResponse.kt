/*
 * Bundles a token, an SdkConfiguration, nearby geofences and optional campaign content into one
 * Parcelable reply, where only campaignContent may be null.
 */
package com.zennenix.sdk.core.clients.responses

import android.annotation.SuppressLint
import android.os.Parcelable
import com.zennenix.sdk.core.clients.responses.content.CampaignContent
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class StartResponse(
        val token: String,
        val payload: SdkConfiguration,
        val nearbyGeofences: List<GeofenceEntry>,
        val campaignContent: CampaignContent?
) : Parcelable
