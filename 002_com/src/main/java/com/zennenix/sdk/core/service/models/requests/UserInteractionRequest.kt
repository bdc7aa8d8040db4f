/*
 * Holds one user interaction as an immutable Parcelable value; only accessToken, interactionType
 * and transactionId must be non-null.
 */
package com.zennenix.sdk.core.service.models.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class UserInteractionRequest(
    val accessToken: String,
    val actionType: String?,
    val actionValue: String?,
    val componentId: Int?,
    val ctid: String?,
    val feedbackValue: String?,
    val interactionType: String,
    val pushOnlyContentId: String?,
    val templateId: String?,
    val timestamp: String?,
    val transactionId: String
) : Parcelable
