package com.zennenix.sdk.core.events;

import com.google.android.gms.tasks.OnSuccessListener;

public final class RemoveSuccessListener<TResult> implements OnSuccessListener<Void> {
  public RemoveSuccessListener(GeofenceManager geofenceManager) {
    this.geofenceManager = geofenceManager;
  }
  
  public final void onSuccess(Void it) {
    GeofenceManager.setGeofencesAdded(geofenceManager, !GeofenceManager.isGeofencesAdded(geofenceManager));
    for (String id : GeofenceManager.getIdsToUnregisterFor(geofenceManager)) {
      GeofenceManager.getGeofenceListOf(geofenceManager).remove(id);
    }
    GeofenceManager.persistGeofences(geofenceManager);
    GeofenceManager.getTagFor(geofenceManager);
  }
  
  public final GeofenceManager geofenceManager;
}
