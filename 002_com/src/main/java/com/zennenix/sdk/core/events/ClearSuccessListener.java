/*
 * Runs after a geofence Task succeeds. It inverts the data manager's geofences-added flag, empties
 * the manager's in-memory geofence list and then calls saveGeofenceList.
 */
package com.zennenix.sdk.core.events;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ClearSuccessListener<TResult> implements OnSuccessListener<Void> {
  public ClearSuccessListener(GeofenceManager geofenceManager) {
    this.geofenceManager = geofenceManager;
  }
  
  public final void onSuccess(Void it) {
    geofenceManager.zennenixDataManager.setGeofencesAdded(!geofenceManager.zennenixDataManager.isGeofencesAdded());
    geofenceManager.getGeofenceList().clear();
    geofenceManager.saveGeofenceList();
  }
  
  public final GeofenceManager geofenceManager;
}
