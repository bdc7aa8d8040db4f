/*
 * Layout unit for view components; Gson maps the string bias to BIAS, its only constant.
 */
package com.zennenix.sdk.core.clients.responses.content

import com.google.gson.annotations.SerializedName

enum class ContentViewComponentLayoutUnit(val state: String) {
    @SerializedName("bias")
    BIAS("bias")
}
