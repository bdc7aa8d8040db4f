/*
 * Names the stages a campaign can report, from received to displayed and launched, plus
 * unsupported content and discards by the subscriber or the application.
 */
package com.zennenix.sdk.core.clients.requests

import com.google.gson.annotations.SerializedName

enum class CampaignLifecycleState(val state: String) {
    @SerializedName("received")               RECEIVED("received"),
    @SerializedName("contentTypeUnsupported") CONTENT_TYPE_UNSUPPORTED("contentTypeUnsupported"),
    @SerializedName("discardedBySubscriber")  DISCARDED_BY_SUBSCRIBER("discardedBySubscriber"),
    @SerializedName("discardedByApplication") DISCARDED_BY_APPLICATION("discardedByApplication"),
    @SerializedName("displayed")              DISPLAYED("displayed"),
    @SerializedName("launched")               LAUNCHED("launched")
}
