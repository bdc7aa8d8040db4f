/*
 * Parcelable result carrying only a success flag, numeric result code and message, with no
 * notification or payload.
 */
package com.zennenix.sdk.core.service.models.responses

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class BaseResponse(
    val result: Boolean,
    val resultCode: Int,
    val resultMessage: String,
) : Parcelable
