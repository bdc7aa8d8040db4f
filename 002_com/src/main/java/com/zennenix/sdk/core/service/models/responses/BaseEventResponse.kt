/*
 * Parcelable event result pairing an optional notification with a success flag, numeric result
 * code and message.
 */
package com.zennenix.sdk.core.service.models.responses

import android.annotation.SuppressLint
import android.os.Parcelable
import com.zennenix.sdk.core.service.models.Notification
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel code and CREATOR, so the lint check for a missing CREATOR is
 * suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class BaseEventResponse(
    val notification: Notification?,
    val result: Boolean,
    val resultCode: Int,
    val resultMessage: String,
) : Parcelable
