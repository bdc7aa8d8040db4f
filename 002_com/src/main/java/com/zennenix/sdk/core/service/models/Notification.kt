/*
 * Parcelable push notification payload plus extension checks that turn its nullable fields into
 * plain booleans.
 */
package com.zennenix.sdk.core.service.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class Notification(
    val delay: Double,
    val demo: Boolean?,
    val id: Int,
    val image: Image?,
    val impressionLink: String?,
    val pushOnlyContent: PushOnlyContent?,
    val sound: String,
    val templates: List<Template>?,
    val text: String,
    val threadId: String?,
    val title: String?,
    val transactionId: String,
) : Parcelable


/**
 * Null and empty template lists both count as having none.
 */
fun Notification.hasTemplate(): Boolean = !(templates.isNullOrEmpty())

fun Notification.hasPushOnlyContent(): Boolean = pushOnlyContent != null

/**
 * A missing demo flag (null) is treated as false.
 */
fun Notification.isDemo(): Boolean = demo ?: false
