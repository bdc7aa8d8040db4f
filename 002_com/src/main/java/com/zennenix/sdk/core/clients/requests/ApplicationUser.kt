/*
 * Carries user profile details in one Parcelable value; every field is nullable, so any of them
 * may be left out.
 */
package com.zennenix.sdk.core.clients.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ApplicationUser(
    val userId: String?,
    val gender: Int?,
    val yearOfBirth: Int?,
    val hashedEmail: String?,
    val hashedPhoneNumber: String?,
    val other: Map<String, String>?
) : Parcelable
