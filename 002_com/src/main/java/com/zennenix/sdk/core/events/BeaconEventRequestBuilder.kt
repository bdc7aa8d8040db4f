/*
 * Builds a beacon event request that carries the sender's beaconEvents as devices, alongside the
 * same device, ad, network and location snapshot the activity transition request uses, all read
 * through the sender's zennenixEventManager.
 */
package com.zennenix.sdk.core.events

import com.zennenix.sdk.core.service.models.requests.BeaconEventRequest

internal class BeaconEventRequestBuilder(private val sender: BeaconEventSender) {
    suspend fun build(): BeaconEventRequest {
        val m = sender.zennenixEventManager
        // Fields are read anew on every build, including a fresh ctid; a missing stored init
        // response or access token makes !! throw NullPointerException before the request is
        // created.
        return BeaconEventRequest(
            accessToken = m.zennenixDataManager.getInitResponse()?.accessToken!!,
            adsEnabled = m.zennenixDataManager.isAppAdsEnabled(),
            applicationState = m.zennenixUtils.appState.type,
            batteryLevel = m.zennenixUtils.getBatteryLevel(),
            batteryState = m.zennenixUtils.getBatteryStatus(),
            ctid = m.zennenixUtils.generateUuid(),
            devices = sender.beaconEvents,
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
