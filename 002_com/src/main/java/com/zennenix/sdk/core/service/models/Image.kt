/*
 * Pairs an image type string with its URL as a Parcelable data class.
 */
package com.zennenix.sdk.core.service.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Both fields are non-null and read-only.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class Image(
    val type: String,
    val url: String
) : Parcelable
