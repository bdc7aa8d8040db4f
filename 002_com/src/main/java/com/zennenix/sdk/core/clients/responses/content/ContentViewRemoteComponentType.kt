/*
 * Gson maps the JSON values "image" and "web" to these constants, and state repeats the same
 * string.
 */
package com.zennenix.sdk.core.clients.responses.content

import com.google.gson.annotations.SerializedName

enum class ContentViewRemoteComponentType(val state: String) {
    @SerializedName("image")
    IMAGE("image"),

    @SerializedName("web")
    WEB("web")
}
