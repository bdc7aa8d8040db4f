/*
 * Lists device power states for Gson; each state string equals the constant's SerializedName.
 */
package com.zennenix.sdk.core.clients.requests

import com.google.gson.annotations.SerializedName

enum class PowerMode(val state: String) {
    @SerializedName("Unknown")
    UNKNOWN("Unknown"),

    @SerializedName("Normal")
    NORMAL("Normal"),

    @SerializedName("Idle")
    IDLE("Idle"),

    /**
     * Gson writes this constant as LowPower, not LOW_POWER.
     */
    @SerializedName("LowPower")
    LOW_POWER("LowPower")
}
