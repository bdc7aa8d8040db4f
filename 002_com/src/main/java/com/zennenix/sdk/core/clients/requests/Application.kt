/*
 * Holds an app's identity, versions, foreground state, resolution and permission flags in one
 * value that @Parcelize makes Parcelable.
 */
package com.zennenix.sdk.core.clients.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The two trailing flags are nullable, so a request can leave them unset.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class Application(
    val id: String,
    val bundle: String,
    val version: String,
    val appKey: String,
    val sdkVersion: String,
    val applicationState: ApplicationState,
    val resolution: Resolution,
    val notificationsEnabled: Boolean?,
    val adsEnabled: Boolean?
) : Parcelable
