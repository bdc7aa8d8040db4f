/*
 * Holds one snapshot of cellular signal readings (GSM, CDMA, EVDO and LTE values plus a list of
 * cells) that can be passed through a Parcel; every reading is nullable.
 */
package com.zennenix.sdk.core.service.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class Gsm(val asuLevel: Int?, val cellList: List<Cell>, val cdmaAsuLevel: Int?,
                val cdmaDbm: Int?, val cdmaEcio: Int?, val cdmaLevel: Int?,
                val cdmaSignalStrength: Int?, val dbm: Int?, val evdoAsuLevel: Int?,
                val evdoDbm: Int?, val evdoEcio: Int?, val evdoLevel: Int?, val evdoSnr: Int?,
                val gsmBitErrorRate: Int?, val gsmDbm: Int?, val gsmLevel: Int?,
                val gsmSignalStrength: Int?, val isGsm: Boolean?, val level: Int?,
                val lteAsuLevel: Int?, val lteDbm: Int?, val lteLevel: Int?,
                val lteRsrq: Int?, val signalStrength: Int?) : Parcelable {

    /**
     * Returning 0 flags no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
}
