/*
 * Holds three non-null strings as an immutable value that Android can pass in a Parcel.
 */
package com.zennenix.sdk.core.service.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the CREATOR, so the missing-CREATOR lint warning is suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class Carrier(
        val mcc: String,
        val mnc: String,
        val name: String
) : Parcelable
