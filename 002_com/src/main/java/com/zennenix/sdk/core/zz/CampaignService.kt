package com.zennenix.sdk.core.zz

import com.zennenix.sdk.core.clients.requests.ApplicationState
import com.zennenix.sdk.core.clients.requests.Battery
import com.zennenix.sdk.core.clients.requests.BatteryState
import com.zennenix.sdk.core.clients.requests.CampaignLifecycleState
import com.zennenix.sdk.core.clients.requests.CampaignLifecycleTransitionRequest
import com.zennenix.sdk.core.clients.requests.CampaignViewComponentInteractionRequest
import com.zennenix.sdk.core.clients.requests.CampaignViewFeedbackRequest
import com.zennenix.sdk.core.clients.requests.CurrentState
import com.zennenix.sdk.core.clients.requests.Location
import com.zennenix.sdk.core.clients.requests.NetworkConnectionType
import com.zennenix.sdk.core.clients.requests.PowerMode
import com.zennenix.sdk.core.clients.responses.content.ContentCommand
import com.zennenix.sdk.core.events.EventReporter
import com.zennenix.sdk.core.events.ZennenixLogger
import com.zennenix.sdk.core.events.ZennenixUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Reports what happens to a campaign to the backend: its lifecycle (discarded, displayed when
 * opened, launched when clicked), the commands its components run and the feedback given.
 */
class CampaignService(private val eventReporter: EventReporter) {

    private val zennenixUtils: ZennenixUtils get() = eventReporter.zennenixUtils

    fun discard(campaignId: String, contentId: String) = transition(campaignId, contentId, CampaignLifecycleState.DISCARDED_BY_SUBSCRIBER)

    fun markOpened(campaignId: String, contentId: String) = transition(campaignId, contentId, CampaignLifecycleState.DISPLAYED)

    fun markClicked(campaignId: String, contentId: String) = transition(campaignId, contentId, CampaignLifecycleState.LAUNCHED)

    fun reportInteraction(campaignId: String, viewId: String, componentId: String, command: ContentCommand) = post("campaignViewComponentInteraction") {
        CampaignViewComponentInteractionRequest(campaignId, viewId, componentId, command.id, command.name, command.parameter, it)
    }

    fun reportFeedback(campaignId: String, viewId: String, rating: Int, reason: String?) = post("campaignViewFeedback") {
        CampaignViewFeedbackRequest(campaignId, viewId, rating, reason, it)
    }

    private fun transition(campaignId: String, contentId: String, state: CampaignLifecycleState) = post("campaignLifecycleTransition") {
        CampaignLifecycleTransitionRequest(campaignId, contentId, state, it)
    }

    private fun post(endpoint: String, request: (CurrentState) -> Any) {
        GlobalScope.launch {
            try {
                eventReporter.zennenixApiService.postCampaignEvent(eventReporter.resolveUrl(endpoint), request(currentState())).await()
            } catch (e: Exception) {
                ZennenixLogger.error("CampaignService", e.toString())
            }
        }
    }

    /** The device's state as campaign reports carry it. */
    suspend fun currentState(): CurrentState {
        val location = try { eventReporter.zennenixLocationManager.fetchLastLocation() } catch (e: Exception) { null }
        val now = System.currentTimeMillis() / 1000.0
        return CurrentState(
            timestamp = now,
            alias = eventReporter.zennenixDataManager.installationId(),
            location = location?.takeIf { it.latitude != 0.0 || it.longitude != 0.0 }?.let {
                Location(it.latitude, it.longitude, it.altitude, it.horizontalAccuracy, now, 0.0, 0.0)
            },
            applicationState = if (zennenixUtils.appState == ZennenixUtils.AppState.FOREGROUND) ApplicationState.FOREGROUND else ApplicationState.BACKGROUND,
            powerMode = when (zennenixUtils.isPowerSaveMode()) { true -> PowerMode.LOW_POWER; false -> PowerMode.NORMAL; null -> PowerMode.UNKNOWN },
            networkConnectionType = when (zennenixUtils.getConnectionType()) { "wifi" -> NetworkConnectionType.WIFI; "cellular" -> NetworkConnectionType.CELLULAR; else -> NetworkConnectionType.UNKNOWN },
            battery = Battery(zennenixUtils.getBatteryLevel() ?: -1.0, when (zennenixUtils.getBatteryStatus()) {
                "charging" -> BatteryState.CHARGING; "full" -> BatteryState.FULL; "unplugged" -> BatteryState.UNPLUGGED; else -> BatteryState.UNKNOWN }),
            adsEnabled = eventReporter.zennenixDataManager.isAppAdsEnabled(),
            notificationsEnabled = zennenixUtils.areNotificationsEnabled(),
            bluetoothEnabled = zennenixUtils.isBluetoothEnabled()
        )
    }
}
