package com.zennenix.sdk.core.events

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NotifyClientTask(
    val eventManager: EventReporter,
    val type: String,
    val name: String?,
    val count: Int?,
    val value1: String?,
    val value2: String?,
    val value3: String?,
    val value4: String,
    val extra: String?
) {
    suspend fun run() {
        try {
            val url = eventManager.resolveUrl("notifyClient")
            // Built on Dispatchers.Default. A missing access token throws there and lands in the
            // catch below, so no request is sent.
            val request = withContext(Dispatchers.Default) { NotifyClientRequestBuilder(this@NotifyClientTask).build() }
            eventManager.zennenixApiService.postUserInteraction(url, request).await()
        } catch (e: Exception) {
            // the failure is only turned into text and then dropped
            eventManager.tag
            e.toString()
        }
    }
}
