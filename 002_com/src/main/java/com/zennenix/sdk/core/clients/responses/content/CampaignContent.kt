/*
 * Parcelable campaign payload: an id, its content type, the notification content and an optional
 * interaction, so it can travel in Android Bundles.
 */
package com.zennenix.sdk.core.clients.responses.content

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class CampaignContent(
    val id: String,
    val handling: ContentInteraction?,
    val contentType: ContentType,
    val content: NotificationContent
) : Parcelable
