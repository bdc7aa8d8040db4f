/*
 * Dagger factory for BeaconScanner. Each get() calls the analytics module's provideBeaconScanner
 * afresh and throws NullPointerException with the fixed message if the module returns null.
 */
package com.zennenix.sdk.core.events;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BeaconScannerFactory implements Factory<BeaconScanner> {
  public final AnalyticsModule module;

  public BeaconScannerFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public BeaconScanner get() {
    return Preconditions.checkNotNull(module.provideBeaconScanner(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
