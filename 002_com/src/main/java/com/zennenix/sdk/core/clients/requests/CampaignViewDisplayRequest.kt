/*
 * Immutable pairing of a campaign and view identifier with the current state, writable to a
 * Parcel.
 */
package com.zennenix.sdk.core.clients.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
public data class CampaignViewDisplayRequest (
    val campaignId: String,
    val viewId: String,
    val state: CurrentState,
): Parcelable
