/*
 * Immutable Parcelable value holding a template's components, id and sound.
 */
package com.zennenix.sdk.core.service.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class Template(
    val components: List<Component>,
    val id: String,
    val sound: String
) : Parcelable
