package com.zennenix.sdk.core.events

import com.zennenix.sdk.core.service.models.requests.ActivityTransitionEventRequest

internal class ActivityTransitionRequestBuilder(private val sender: ActivityTransitionSender) {
    /**
     * Takes a snapshot of device state at build time: battery, Bluetooth, network, power saving,
     * notification settings and last location. Needs a stored access token, or this throws.
     * deviceId comes from generateUuid on every build.
     */
    suspend fun build(): ActivityTransitionEventRequest {
        val m = sender.eventManager
        return ActivityTransitionEventRequest(
            accessToken = m.zennenixDataManager.getInitResponse()?.accessToken!!,
            transition = sender.transition,
            trackingEnabled = m.zennenixDataManager.isTrackingEnabled(),
            applicationType = m.zennenixUtils.appState.type,
            batteryLevel = m.zennenixUtils.getBatteryLevel(),
            batteryStatus = m.zennenixUtils.getBatteryStatus(),
            bluetoothStatus = m.zennenixUtils.isBluetoothEnabled(),
            deviceId = m.zennenixUtils.generateUuid(),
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
