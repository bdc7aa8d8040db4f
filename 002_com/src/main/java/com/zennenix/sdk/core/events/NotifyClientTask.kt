/*
 * Reports one user interaction: run resolves the notifyClient URL, builds the request on
 * Dispatchers.Default and awaits the post.
 */
package com.zennenix.sdk.core.events

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NotifyClientTask(
    val eventManager: EventReporter,
    val interactionType: String,
    val actionType: String?,
    val componentId: Int?,
    val actionValue: String?,
    val templateId: String?,
    val pushOnlyContentId: String?,
    val transactionId: String,
    val feedbackValue: String?
) {
    suspend fun run() {
        try {
            val url = eventManager.resolveUrl("notifyClient")
            val request = withContext(Dispatchers.Default) { NotifyClientRequestBuilder(this@NotifyClientTask).build() }
            // The awaited response is never inspected, so an unsuccessful reply and a successful
            // one end the same way; any exception thrown here is swallowed by the catch below.
            eventManager.zennenixApiService.postUserInteraction(url, request).await()
        } catch (e: Exception) {
            // a failed post is dropped
        }
    }
}
