/*
 * Parcelable interaction: an id plus the ordered ContentCommand list that both CampaignContent and
 * ContentView reference through handling.
 */
package com.zennenix.sdk.core.clients.responses.content

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ContentInteraction(
    val id: String,
    val commandSequence: List<ContentCommand>
): Parcelable {
}
