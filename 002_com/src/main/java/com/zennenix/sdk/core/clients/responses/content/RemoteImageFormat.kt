/*
 * Gson maps JSON "jpg" or "gif" to these constants, and state holds the same string.
 */
package com.zennenix.sdk.core.clients.responses.content

import com.google.gson.annotations.SerializedName

enum class RemoteImageFormat(val state: String) {
    @SerializedName("jpg")
    JPEG("jpg"),
    @SerializedName("gif")
    GIF("gif"),
}
