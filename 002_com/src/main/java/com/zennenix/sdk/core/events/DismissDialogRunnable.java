package com.zennenix.sdk.core.events;

import android.app.AlertDialog;

/**
 * Runnable that dismisses the dialog if it is still showing.
 */
public final class DismissDialogRunnable implements Runnable {
  public DismissDialogRunnable(AlertDialog dialog) {
    this.dialog = dialog;
  }
  
  public final void run() {
    if (this.dialog.isShowing()) {
      this.dialog.dismiss();
    }
  }
  
  public final AlertDialog dialog;
}
