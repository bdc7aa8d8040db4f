/*
 * Failure callback that passes the exception and the geofence manager's context to
 * ZennenixUtils.GeofenceErrors.getErrorMessage and does not use its result.
 */
package com.zennenix.sdk.core.events

import com.google.android.gms.tasks.OnFailureListener

internal class RegistrationFailureListener(private val geofenceManager: GeofenceManager) :
    OnFailureListener {
    override fun onFailure(geofencesException: Exception) {
        ZennenixUtils.GeofenceErrors
            .getErrorMessage(geofenceManager.context, geofencesException)
    }
}
