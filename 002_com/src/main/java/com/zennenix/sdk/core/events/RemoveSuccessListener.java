/*
 * After a geofence removal Task succeeds, inverts the geofences-added flag and removes each id
 * returned by getIdsToUnregister from the manager's geofence list. It then calls saveGeofenceList.
 */
package com.zennenix.sdk.core.events;

import com.google.android.gms.tasks.OnSuccessListener;

public final class RemoveSuccessListener<TResult> implements OnSuccessListener<Void> {
  public RemoveSuccessListener(GeofenceManager geofenceManager) {
    this.geofenceManager = geofenceManager;
  }
  
  public final void onSuccess(Void it) {
    geofenceManager.zennenixDataManager.setGeofencesAdded(!geofenceManager.zennenixDataManager.isGeofencesAdded());
    for (String id : geofenceManager.getIdsToUnregister()) {
      // The removal is by value, so an id that is not in the list is skipped without error.
      geofenceManager.getGeofenceList().remove(id);
    }
    geofenceManager.saveGeofenceList();
  }
  
  public final GeofenceManager geofenceManager;
}
