/*
 * Lists network connection kinds for Gson.
 */
package com.zennenix.sdk.core.clients.requests

import com.google.gson.annotations.SerializedName

/**
 * Gson reads and writes each constant by its SerializedName, which equals its state string.
 */
enum class NetworkConnectionType(val state: String) {
    @SerializedName("Unknown")
    UNKNOWN("Unknown"),


    @SerializedName("WiFi")
    WIFI("WiFi"),

    @SerializedName("Cellular")
    CELLULAR("Cellular")
}
