/*
 * One Parcelable step of an interaction: an id, a command name, a string parameter and a
 * ContentCommandTiming value.
 */
package com.zennenix.sdk.core.clients.responses.content

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ContentCommand (
    val id: String,
    val name: ContentCommandName,
    val parameter: String,
    val timing: ContentCommandTiming
) : Parcelable {
}
