/*
 * Cancels a stored PendingIntent once the Play services Task it is attached to succeeds. If the
 * Task fails, onSuccess is never called and the intent stays active.
 */
package com.zennenix.sdk.core.events;

import android.app.PendingIntent;

import com.google.android.gms.tasks.OnSuccessListener;

public final class CancelSuccessListener<TResult> implements OnSuccessListener<Void> {
  public CancelSuccessListener(PendingIntent pendingIntent) {
    this.pendingIntent = pendingIntent;
  }
  
  public final void onSuccess(Void it) {
    pendingIntent.cancel();
  }
  
  public final PendingIntent pendingIntent;
}
