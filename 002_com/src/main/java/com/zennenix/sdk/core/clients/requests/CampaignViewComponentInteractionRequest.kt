/*
 * Immutable record of a command on a component in a campaign view, carrying its name, parameter
 * and current state through a Parcel.
 */
package com.zennenix.sdk.core.clients.requests

import android.annotation.SuppressLint
import android.os.Parcelable
import com.zennenix.sdk.core.clients.responses.content.ContentCommandName
import kotlinx.android.parcel.Parcelize

/**
 * The CREATOR comes from Parcelize, hence the lint suppression.
 */
@SuppressLint("ParcelCreator")
@Parcelize
public data class CampaignViewComponentInteractionRequest (
    val campaignId: String,
    val viewId: String,
    val componentId: String,
    val commandId: String,
    val commandName: ContentCommandName,
    val commandParameter: String,
    val state: CurrentState
): Parcelable
