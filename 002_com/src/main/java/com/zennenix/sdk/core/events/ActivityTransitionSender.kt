/*
 * Posts one activity transition event: resolves the endpoint, builds the request off the caller's
 * thread, awaits the API call and hands any returned notification to the EventReporter.
 */
package com.zennenix.sdk.core.events

import com.zennenix.sdk.core.service.models.ActivityTransition

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ActivityTransitionSender(
    val eventManager: EventReporter,
    val transition: ActivityTransition
) {
    suspend fun send() {
        try {
            val url = eventManager.resolveUrl("activityTransitionEvent")
            val request = withContext(Dispatchers.Default) { ActivityTransitionRequestBuilder(this@ActivityTransitionSender).build() }
            val response = eventManager.zennenixApiService.postActivityTransitionEvent(url, request).await()
            // A notification is handled only when the HTTP call succeeds and the body reports
            // result true; a null body makes !! throw, which lands in the catch.
            if (response.isSuccessful && response.body()!!.result) {
                response.body()?.notification?.let { eventManager.handleNotification(it) }
            }
        } catch (e: Exception) {
            // a failed post is dropped
        }
    }
}
