/*
 * Dagger factory for the data manager. Each get() calls the analytics module's provider again and
 * throws NullPointerException if that provider returns null.
 */
package com.zennenix.sdk.core.events;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZennenixDataManagerFactory implements Factory<ZennenixDataManager> {
  public final AnalyticsModule module;

  public ZennenixDataManagerFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public ZennenixDataManager get() {
    return Preconditions.checkNotNull(module.provideZennenixDataManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
