/*
 * Parcelable view: an id, an optional interaction, and a list of ContentViewRemoteComponent
 * entries.
 */
package com.zennenix.sdk.core.clients.responses.content

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ContentView(
    val id: String,
    val handling: ContentInteraction?,
    val components: List<ContentViewRemoteComponent>
): Parcelable
