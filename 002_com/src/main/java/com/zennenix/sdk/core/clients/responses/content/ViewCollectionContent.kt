/*
 * Groups a list of ContentView items under one id, parcelable so NotificationContent can carry it
 * as uiContent.
 */
package com.zennenix.sdk.core.clients.responses.content

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ViewCollectionContent(
        override val id: String,
        val views: List<ContentView>
) : Parcelable, IAmAContent
