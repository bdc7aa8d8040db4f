/*
 * Describes one remote component: its type, source string, delay in seconds, nested size and
 * position, and an optional interaction in handling, which may be null; everything is parcelable
 * together.
 */
package com.zennenix.sdk.core.clients.responses.content

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ContentViewRemoteComponent(
        val id: String,
        val type: ContentViewRemoteComponentType,
        val source: String,
        val delayInSeconds: Double,
        val size: ContentViewComponentSize,
        val position: ContentViewComponentPosition,
        val handling: ContentInteraction?
) : Parcelable
