/*
 * Holds a component's width and height in the given layout unit; @Parcelize generates its
 * Parcelable implementation.
 */
package com.zennenix.sdk.core.clients.responses.content

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ContentViewComponentSize(
        val width: Double,
        val height: Double,
        val unit: ContentViewComponentLayoutUnit
) : Parcelable
