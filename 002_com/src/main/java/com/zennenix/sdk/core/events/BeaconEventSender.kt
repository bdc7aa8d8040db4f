/*
 * Posts one batch of beacon events to the eventClient.do endpoint and, when the server reports
 * success, passes any returned notification to the reporter. The request is built on the default
 * dispatcher and the post is then awaited. Any exception ends the send quietly.
 */
package com.zennenix.sdk.core.events

import com.zennenix.sdk.core.service.models.ZennenixBeacon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BeaconEventSender(
    val zennenixEventManager: EventReporter,
    val beaconEvents: List<ZennenixBeacon>
) {
    suspend fun send() {
        try {
            val url = zennenixEventManager.resolveUrl("eventClient.do")
            val beaconEventRequest = withContext(Dispatchers.Default) {
                BeaconEventRequestBuilder(this@BeaconEventSender).build()
            }
            val beaconEventResponse = zennenixEventManager
                .zennenixApiService
                .postEvent(url, beaconEventRequest).await()
            if (beaconEventResponse.isSuccessful) {
                // The body is read only after an HTTP success. A null body throws here and is
                // caught below, which skips notification handling.
                val beaconEventResult = beaconEventResponse.body()!!
                if (beaconEventResult.result) {
                    val notification = beaconEventResponse.body()?.notification
                    if (notification != null) {
                        zennenixEventManager.handleNotification(notification)
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are swallowed.
        }
    }
}
