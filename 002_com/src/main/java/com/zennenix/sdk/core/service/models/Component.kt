/*
 * Describes one element with a size, biases, delay and an optional Action, made Parcelable so it
 * can travel in Bundles.
 */
package com.zennenix.sdk.core.service.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Only action is nullable; the other eight fields are required when constructing.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class Component(
    val action: Action?,
    val delay: Double,
    val height: Double,
    val horizontalBias: Double,
    val id: Int,
    val type: String,
    val url: String,
    val verticalBias: Double,
    val width: Double
) : Parcelable
