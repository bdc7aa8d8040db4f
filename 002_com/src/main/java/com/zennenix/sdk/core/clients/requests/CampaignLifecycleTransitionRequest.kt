/*
 * Immutable value naming a campaign's content with its lifecycle state and current state, writable
 * to an Android Parcel.
 */
package com.zennenix.sdk.core.clients.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the CREATOR, so lint's missing-creator warning is suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
public data class CampaignLifecycleTransitionRequest (
    val campaignId: String,
    val contentId: String,
    val lifecycleState: CampaignLifecycleState,
    val state: CurrentState
): Parcelable
