/*
 * Holds a background layer's color string and opacity percentage as a Parcelable value.
 */
package com.zennenix.sdk.core.clients.responses.content

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ViewCollectionBackgroundLayer(val color: String, val opacityPercentage: Double) : Parcelable
