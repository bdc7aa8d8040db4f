/*
 * Foreground or background app state, which Gson writes as the same lowercase text held in state.
 */
package com.zennenix.sdk.core.clients.requests

import com.google.gson.annotations.SerializedName

enum class ApplicationState(val state: String) {
    @SerializedName("foreground")          FOREGROUND("foreground"),
    @SerializedName("background")          BACKGROUND("background")
}
