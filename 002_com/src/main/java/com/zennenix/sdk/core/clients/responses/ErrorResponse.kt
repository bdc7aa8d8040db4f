/*
 * Holds an integer error code and its detail text as one immutable Parcelable value.
 */
package com.zennenix.sdk.core.clients.responses

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ErrorResponse (val errorCode: Int, val errorDetail: String): Parcelable
