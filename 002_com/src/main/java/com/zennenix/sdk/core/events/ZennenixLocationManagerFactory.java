/*
 * Dagger factory that produces a LocationProvider by calling the analytics module's
 * provideZennenixLocationManager. A null result throws NullPointerException.
 */
package com.zennenix.sdk.core.events;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZennenixLocationManagerFactory implements Factory<LocationProvider> {
  public final AnalyticsModule module;

  public ZennenixLocationManagerFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public LocationProvider get() {
    return Preconditions.checkNotNull(module.provideZennenixLocationManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
