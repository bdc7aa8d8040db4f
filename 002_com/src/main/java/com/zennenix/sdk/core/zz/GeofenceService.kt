package com.zennenix.sdk.core.zz

import com.zennenix.sdk.core.events.EventReporter
import com.zennenix.sdk.core.service.models.Location
import com.google.android.gms.location.GeofencingEvent

/** Turns a geofencing event into a geofence event for the backend. */
class GeofenceService(private val eventReporter: EventReporter) {
    fun handle(event: GeofencingEvent) {
        val fences = event.triggeringGeofences ?: return
        if (fences.isEmpty() || !eventReporter.zennenixDataManager.isGeofenceEventsEnabled()) return
        val utils = eventReporter.zennenixUtils
        val trigger = event.triggeringLocation
        val location = Location(
            altitude = trigger?.altitude ?: 0.0,
            authorizationStatus = eventReporter.zennenixLocationManager.getPermissionStatus(),
            horizontalAccuracy = trigger?.accuracy?.toDouble() ?: 0.0,
            latitude = trigger?.latitude ?: 0.0,
            locationTimestamp = trigger?.let { utils.formatDate(it.time) } ?: "",
            longitude = trigger?.longitude ?: 0.0,
            serviceEnabled = eventReporter.zennenixLocationManager.isLocationEnabled()
        )
        eventReporter.sendGeofenceEvent(fences.map { it.requestId }, utils.getGeofenceTransitionName(event.geofenceTransition), location)
    }
}
