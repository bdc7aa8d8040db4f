/*
 * Dagger factory for LocationUpdatesBroadcastReceiver. The app module's method builds a new
 * receiver on each call, so reusing a single instance relies on the component's @Singleton
 * scoping. A null result throws NullPointerException.
 */
package com.zennenix.sdk.core.events;

import com.zennenix.sdk.core.broadcasts.LocationUpdatesBroadcastReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationReceiverFactory implements Factory<LocationUpdatesBroadcastReceiver> {
  public final AppModule module;

  public LocationReceiverFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LocationUpdatesBroadcastReceiver get() {
    return Preconditions.checkNotNull(module.provideLocationReceiver(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
