/*
 * Assembles an activity transition event request from the sender's transition plus device, app and
 * location state read through the sender's EventReporter; ActivityTransitionSender calls build on
 * Dispatchers.Default before posting.
 */
package com.zennenix.sdk.core.events

import com.zennenix.sdk.core.service.models.requests.ActivityTransitionEventRequest

internal class ActivityTransitionRequestBuilder(private val sender: ActivityTransitionSender) {
    suspend fun build(): ActivityTransitionEventRequest {
        val m = sender.eventManager
        // Each build gets a new ctid from generateUuid; if no init response or access token is
        // stored, !! throws NullPointerException, which the sender's catch swallows, so nothing is
        // posted.
        return ActivityTransitionEventRequest(
            accessToken = m.zennenixDataManager.getInitResponse()?.accessToken!!,
            activityTransition = sender.transition,
            adsEnabled = m.zennenixDataManager.isAppAdsEnabled(),
            applicationState = m.zennenixUtils.appState.type,
            batteryLevel = m.zennenixUtils.getBatteryLevel(),
            batteryState = m.zennenixUtils.getBatteryStatus(),
            bluetoothEnabled = m.zennenixUtils.isBluetoothEnabled(),
            ctid = m.zennenixUtils.generateUuid(),
            idfa = m.zennenixDataManager.getAdvertisingId(),
            location = m.zennenixLocationManager.fetchLastLocation(),
            rat = m.zennenixUtils.getNetworkType(),
            notificationsEnabled = m.zennenixUtils.areNotificationsEnabled(),
            powerMode = m.zennenixUtils.isPowerSaveMode(),
            networkStatus = m.zennenixUtils.getConnectionType(),
            remoteNotificationsRegistered = m.zennenixUtils.isGooglePlayServicesAvailable(),
            timestamp = m.zennenixUtils.formattedTimestamp
        )
    }
}
