/*
 * Separates notification content from a view collection; Gson parses Notification or
 * ViewCollection, and state repeats the same string.
 */
package com.zennenix.sdk.core.clients.responses.content

import com.google.gson.annotations.SerializedName

enum class ContentType(val state: String) {
    @SerializedName("Notification")
    NOTIFICATION("Notification"),

    @SerializedName("ViewCollection")
    VIEW_COLLECTION("ViewCollection")
}
