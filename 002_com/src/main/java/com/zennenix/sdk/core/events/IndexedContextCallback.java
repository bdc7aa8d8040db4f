/*
 * Fallback callback for CustomTabsLauncher. When openUri is called, the URI goes to
 * NotificationActionHandler.startViewIntent with the context and index captured at construction.
 * The activity argument is not used.
 */
package com.zennenix.sdk.core.events;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

public final class IndexedContextCallback implements CustomTabsLauncher.FallbackCallback {
  public final NotificationActionHandler notificationActionHandler;
  public final Context context;
  public final int index;

  public IndexedContextCallback(
      NotificationActionHandler notificationActionHandler,
      Context context,
      int index
  ) {
    this.notificationActionHandler = notificationActionHandler;
    this.context = context;
    this.index = index;
  }

  @Override
  public void openUri(Activity activity, Uri uri) {
    notificationActionHandler.startViewIntent(context, uri, index);
  }
}
