/*
 * Lists battery charging states; each @SerializedName matches its state string, so Gson's JSON
 * output and the state field agree.
 */
package com.zennenix.sdk.core.clients.requests

import com.google.gson.annotations.SerializedName

enum class BatteryState(val state: String) {
    @SerializedName("Unknown")       UNKNOWN("Unknown"),
    @SerializedName("Full")          FULL("Full"),
    @SerializedName("Charging")      CHARGING("Charging"),
    @SerializedName("Unplugged")     UNPLUGGED("Unplugged")
}
