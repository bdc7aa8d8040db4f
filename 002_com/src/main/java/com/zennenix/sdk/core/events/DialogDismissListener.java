/*
 * On any dismissal of the dialog it listens to, removes dismissCallback from the Handler's queue.
 * A delayed callback that is still pending therefore never runs after the dialog has closed.
 */
package com.zennenix.sdk.core.events;

import android.content.DialogInterface;
import android.os.Handler;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
  public DialogDismissListener(Handler handler, Runnable dismissCallback) {
    this.handler = handler;
    this.dismissCallback = dismissCallback;
  }
  
  public final void onDismiss(DialogInterface it) {
    handler.removeCallbacks(dismissCallback);
  }
  
  public final Handler handler;
  public final Runnable dismissCallback;
}
