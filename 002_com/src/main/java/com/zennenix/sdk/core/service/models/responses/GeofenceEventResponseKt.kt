/*
 * Extension reporting whether a geofence event response holds any geofence.
 */
@file:JvmName("GeofenceEventResponseKt")

package com.zennenix.sdk.core.service.models.responses

fun GeofenceEventResponse.hasGeofenceList(): Boolean = geofenceList.isNotEmpty()
