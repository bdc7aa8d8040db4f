/*
 * Reports that the given beacons were left by posting them to exitEventClient.do with an access
 * token, a fresh id, the last location and a timestamp. The response is awaited but never
 * inspected. Any exception drops the report silently.
 */
package com.zennenix.sdk.core.events

import com.zennenix.sdk.core.service.models.ZennenixBeacon
import com.zennenix.sdk.core.service.models.requests.BeaconExitEventRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BeaconExitEventSender(
    private val zennenixEventManager: EventReporter,
    private val exitEvents: List<ZennenixBeacon>
) {
    suspend fun send() {
        try {
            val url = zennenixEventManager.resolveUrl("exitEventClient.do")
            // The request fields are gathered on the default dispatcher. If the init response or
            // its access token is missing, the !! throws before any network call is made.
            val beaconEventRequest = withContext(Dispatchers.Default) {
                BeaconExitEventRequest(
                    zennenixEventManager.zennenixDataManager.getInitResponse()?.accessToken!!,
                    zennenixEventManager.zennenixUtils.generateUuid(),
                    zennenixEventManager.zennenixLocationManager.fetchLastLocation(),
                    exitEvents,
                    2,
                    zennenixEventManager.zennenixUtils.formattedTimestamp
                )
            }
            zennenixEventManager.zennenixApiService.postEvent(url, beaconEventRequest).await()
        } catch (e: Exception) {
            // Failures are swallowed.
        }
    }
}
