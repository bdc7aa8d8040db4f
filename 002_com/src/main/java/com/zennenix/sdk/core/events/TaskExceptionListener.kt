/*
 * On a geofence task failure, tells the manager first, then looks up an error message from the
 * task's own exception rather than the callback argument.
 */
package com.zennenix.sdk.core.events

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task

internal class TaskExceptionListener(
  private val task: Task<Void>,
  private val geofenceManager: GeofenceManager
) :
  OnFailureListener {

  override fun onFailure(it: Exception) {
    geofenceManager.handleFailure()
    ZennenixUtils.GeofenceErrors.getErrorMessage(geofenceManager.context, task.exception!!)
  }
}
