/*
 * Parcelable notification payload with a required type, an optional url and a Gson JsonObject;
 * RawValue makes Parcelize write that object as a generic Parcel value.
 */
package com.zennenix.sdk.core.service.models

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.JsonObject
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@SuppressLint("ParcelCreator")
@Parcelize
data class ZennenixRemoteNotification (
    val type: String,
    val url: String?,
    val data: @RawValue JsonObject

) : Parcelable
