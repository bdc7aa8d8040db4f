/*
 * Holds a campaign view's feedback (ids, integer rating, optional reason, device state) as a
 * Parcelable value for passing between Android components.
 */
package com.zennenix.sdk.core.clients.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code and CREATOR from the constructor properties, so lint's
 * missing-CREATOR warning is suppressed.
 */
@Parcelize
@SuppressLint("ParcelCreator")
data class CampaignViewFeedbackRequest(
    val campaignId: String,
    val viewId: String,
    val rating: Int,
    /**
     * Optional.
     */
    val reason: String?,
    /**
     * Information about the device's current state.
     */
    val state: CurrentState
) : Parcelable
