/*
 * Pairs an image source string with its format, parcelable so NotificationContent can carry it.
 */
package com.zennenix.sdk.core.clients.responses.content

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class RemoteImage(val format: RemoteImageFormat, val source: String) : Parcelable
