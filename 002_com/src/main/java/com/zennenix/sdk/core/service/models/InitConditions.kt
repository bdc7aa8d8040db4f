/*
 * Parcelable value pairing a refresh period with a list of trigger parameter strings, so it can
 * pass through Bundles or Intents.
 */
package com.zennenix.sdk.core.service.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class InitConditions(
    val refreshPeriod: Double,

    val triggerParameters: List<String>
) : Parcelable
