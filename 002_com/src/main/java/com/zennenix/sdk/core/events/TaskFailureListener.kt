/*
 * On a geofence failure, tells the manager first, then looks up an error message for the exception
 * received.
 */
package com.zennenix.sdk.core.events

import com.google.android.gms.tasks.OnFailureListener

internal class TaskFailureListener(
  private val geofenceManager: GeofenceManager
) :
  OnFailureListener {

  override fun onFailure(it: Exception) {
    geofenceManager.handleFailure()
    ZennenixUtils.GeofenceErrors.getErrorMessage(geofenceManager.context, it)
  }
}
