/*
 * Dagger factory for the notification manager. Each get() calls the analytics module's provider
 * again and throws NullPointerException with the fixed message if it returns null.
 */
package com.zennenix.sdk.core.events;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZennenixNotificationManagerFactory implements Factory<ZennenixNotificationManager> {
  public final AnalyticsModule module;

  public ZennenixNotificationManagerFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public ZennenixNotificationManager get() {
    return Preconditions.checkNotNull(module.provideZennenixNotificationManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
