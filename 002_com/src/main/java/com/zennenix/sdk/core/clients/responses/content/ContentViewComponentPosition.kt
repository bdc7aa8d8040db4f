/*
 * Holds a component's left and top offsets in the given layout unit plus an order value;
 * @Parcelize generates the Parcel code, so lint's missing-CREATOR warning is suppressed.
 */
package com.zennenix.sdk.core.clients.responses.content

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ContentViewComponentPosition(
        val left: Double,
        val top: Double,
        val order: Int,
        val unit: ContentViewComponentLayoutUnit
) : Parcelable
