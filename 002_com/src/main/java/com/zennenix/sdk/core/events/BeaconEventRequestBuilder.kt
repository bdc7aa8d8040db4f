package com.zennenix.sdk.core.events

import com.zennenix.sdk.core.service.models.requests.BeaconEventRequest

internal class BeaconEventRequestBuilder(private val sender: BeaconEventSender) {
    /**
     * Holds the same device snapshot as the activity transition request, without Bluetooth status,
     * and carries the sender's beacons. Needs a stored access token, or this throws. deviceId
     * comes from generateUuid on every build.
     */
    suspend fun build(): BeaconEventRequest {
        val m = sender.eventManager
        return BeaconEventRequest(
            accessToken = m.zennenixDataManager.getInitResponse()?.accessToken!!,
            trackingEnabled = m.zennenixDataManager.isTrackingEnabled(),
            applicationType = m.zennenixUtils.appState.type,
            batteryLevel = m.zennenixUtils.getBatteryLevel(),
            batteryStatus = m.zennenixUtils.getBatteryStatus(),
            deviceId = m.zennenixUtils.generateUuid(),
            beaconMonitors = sender.beacons,
            advertisingId = m.zennenixDataManager.getAdvertisingId(),
            location = m.zennenixLocationManager.fetchLastLocation(),
            networkType = m.zennenixUtils.getNetworkType(),
            enabledNotifications = m.zennenixUtils.areNotificationsEnabled(),
            powerSaveMode = m.zennenixUtils.isPowerSaveMode(),
            connectionType = m.zennenixUtils.getConnectionType(),
            googlePlayServicesAvailable = m.zennenixUtils.isGooglePlayServicesAvailable(),
            timestamp = m.zennenixUtils.formattedTimestamp
        )
    }
}
