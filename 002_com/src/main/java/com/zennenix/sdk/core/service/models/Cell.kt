/*
 * Holds one cell record's identifiers and signal readings as a Parcelable data class; every field
 * is nullable, so missing readings stay null.
 */
package com.zennenix.sdk.core.service.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The Parcelize plugin generates the CREATOR, so the lint warning about a missing one is
 * suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class Cell(
    var mcc: String?,
    var mnc: String?,
    var lac: Int?,
    var cid: Int?,
    val arfcn: Int?,
    var psc: Int?,
    var asuLevel: Int?,
    var signalLevel: Int?,
    var dbm: Int?,
    var type: Int?
): Parcelable
