/*
 * Lists the moments a command is tied to; Gson reads them from capitalized strings such as
 * OnCreate, and each constant's state repeats that string.
 */
package com.zennenix.sdk.core.clients.responses.content

import com.google.gson.annotations.SerializedName

enum class ContentCommandTiming(val state: String) {
    @SerializedName("OnCreate")
    ON_CREATE("OnCreate"),

    @SerializedName("OnDisplay")
    ON_DISPLAY("OnDisplay"),

    @SerializedName("OnOpen")
    ON_OPEN("OnOpen"),

    @SerializedName("OnTouch")
    ON_TOUCH("OnTouch")
}
