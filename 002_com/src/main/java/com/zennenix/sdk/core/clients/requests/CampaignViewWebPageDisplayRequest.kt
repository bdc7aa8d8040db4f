package com.zennenix.sdk.core.clients.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Generated write and read code follow this declaration's property order, so both stay in step.
 */
@Parcelize
@SuppressLint("ParcelCreator")
data class CampaignViewWebPageDisplayRequest(
    val campaignId: String,
    val viewId: String,
    val componentId: String,
    /**
     * The page URL.
     */
    val url: String,
    /**
     * Information about the device's current state.
     */
    val state: CurrentState
) : Parcelable
