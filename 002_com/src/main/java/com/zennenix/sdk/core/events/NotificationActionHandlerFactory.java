/*
 * Dagger factory for NotificationActionHandler. Each get() calls the app module's provider, which
 * constructs a new handler, and a null return throws NullPointerException.
 */
package com.zennenix.sdk.core.events;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationActionHandlerFactory implements Factory<NotificationActionHandler> {
  public final AppModule module;

  public NotificationActionHandlerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public NotificationActionHandler get() {
    return Preconditions.checkNotNull(module.provideNotificationActionHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
