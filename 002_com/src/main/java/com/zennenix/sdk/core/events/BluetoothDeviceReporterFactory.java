/*
 * Dagger factory for BluetoothDeviceReporter. Each get() asks the analytics module for a reporter
 * again, and a null result throws NullPointerException with the message shown.
 */
package com.zennenix.sdk.core.events;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BluetoothDeviceReporterFactory implements Factory<BluetoothDeviceReporter> {
  public final AnalyticsModule module;

  public BluetoothDeviceReporterFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public BluetoothDeviceReporter get() {
    return Preconditions.checkNotNull(module.provideBluetoothDeviceReporter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
