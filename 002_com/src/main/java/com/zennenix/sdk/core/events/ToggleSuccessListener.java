/*
 * After a geofence Task succeeds, inverts the geofences-added flag and changes nothing else. The
 * clear and remove listeners make the same flip and then also update and save the geofence list.
 */
package com.zennenix.sdk.core.events;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ToggleSuccessListener<TResult> implements OnSuccessListener<Void> {
  public ToggleSuccessListener(GeofenceManager geofenceManager) {
    this.geofenceManager = geofenceManager;
  }
  
  public final void onSuccess(Void it) {
    geofenceManager.zennenixDataManager.setGeofencesAdded(!geofenceManager.zennenixDataManager.isGeofencesAdded());
  }
  
  public final GeofenceManager geofenceManager;
}
