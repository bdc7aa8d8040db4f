/*
 * Dagger factory for the permission manager. Each get() calls the analytics module's provider
 * again and throws NullPointerException with the fixed message if it returns null.
 */
package com.zennenix.sdk.core.events;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZennenixPermissionManagerFactory implements Factory<ZennenixPermissionManager> {
  public final AnalyticsModule module;

  public ZennenixPermissionManagerFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public ZennenixPermissionManager get() {
    return Preconditions.checkNotNull(module.provideZennenixPermissionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
