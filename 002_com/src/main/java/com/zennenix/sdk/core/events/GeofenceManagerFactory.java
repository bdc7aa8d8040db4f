/*
 * Dagger factory for GeofenceManager. Each get() calls the analytics module's
 * provideGeofenceManager and throws NullPointerException with the fixed message if it returns
 * null.
 */
package com.zennenix.sdk.core.events;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GeofenceManagerFactory implements Factory<GeofenceManager> {
  public final AnalyticsModule module;

  public GeofenceManagerFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public GeofenceManager get() {
    return Preconditions.checkNotNull(module.provideGeofenceManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
