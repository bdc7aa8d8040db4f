/*
 * Parcelable pair of a required id and optional Action, optionally carried by Notification.
 */
package com.zennenix.sdk.core.service.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class PushOnlyContent(
    val action: Action?,
    val id: String
) : Parcelable
