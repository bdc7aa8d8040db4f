/*
 * Holds one notification as an immutable value that Android can pass in a Parcel, with the Parcel
 * code generated by Parcelize and the id serving IAmAContent.
 */
package com.zennenix.sdk.core.clients.responses.content

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Only id and text are required strings; title, image, grouping, sound, handling and UI fields may
 * be null.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class NotificationContent(
    override val id: String,
    val displayWhenInForeground: Boolean,
    val delayInSeconds: Double,
    val title: String?,
    val text: String,
    val image: RemoteImage?,
    val groupingKey: String?,
    val soundResourceKey: String?,
    val handling: ContentInteraction?,
    val uiContentType: ContentType?,
    val uiContent: ViewCollectionContent?) : Parcelable, IAmAContent
