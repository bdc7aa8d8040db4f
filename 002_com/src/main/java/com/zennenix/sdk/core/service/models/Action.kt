/*
 * Immutable parcelable record of an action's type, value and feedback value, all non-null strings.
 */
package com.zennenix.sdk.core.service.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class Action(
    val feedbackValue: String,
    val type: String,
    val value: String
): Parcelable
