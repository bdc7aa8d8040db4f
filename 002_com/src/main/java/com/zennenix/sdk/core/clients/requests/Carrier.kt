package com.zennenix.sdk.core.clients.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Lint's missing-CREATOR warning is suppressed because the Parcelize plugin generates that
 * CREATOR.
 */
@Parcelize
@SuppressLint("ParcelCreator")
data class Carrier(
  /**
   * The cellular network name (carrier)
   */
  val name: String,
  /**
   * The cellular network code
   */
  val networkCode: String,
  /**
   * The cellular network country code
   */
  val countryCode: String
) : Parcelable
