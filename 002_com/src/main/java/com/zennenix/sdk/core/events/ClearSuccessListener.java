package com.zennenix.sdk.core.events;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ClearSuccessListener<TResult> implements OnSuccessListener<Void> {
  public ClearSuccessListener(GeofenceManager geofenceManager) {
    this.geofenceManager = geofenceManager;
  }
  
  public final void onSuccess(Void it) {
    GeofenceManager.setGeofencesAdded(geofenceManager, !GeofenceManager.isGeofencesAdded(geofenceManager));
    GeofenceManager.getGeofenceListOf(geofenceManager).clear();
    GeofenceManager.persistGeofences(geofenceManager);
    GeofenceManager.getTagFor(geofenceManager);
    GeofenceManager.getTagFor(geofenceManager);
  }
  
  public final GeofenceManager geofenceManager;
}
