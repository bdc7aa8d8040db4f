/*
 * Bundles application, device, location, user and installed-application data with a trigger string
 * and timestamp into one Parcelable start payload.
 */
package com.zennenix.sdk.core.clients.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Only location is a var, so it can be replaced after construction; location,
 * installedApplications and applicationUser may be null.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class StartRequest(
    val application: Application,
    val device: Device,
    var location: Location?,
    val locationEnabled: Boolean,
    val installedApplications: Map<String, String>?,
    val applicationUser: ApplicationUser?,
    val trigger: String,
    val timestamp: Double
) : Parcelable
