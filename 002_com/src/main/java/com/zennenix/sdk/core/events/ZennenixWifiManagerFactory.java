/*
 * Dagger factory for the Wi-Fi manager. Each get() calls the analytics module's provider again and
 * throws NullPointerException with the fixed message if it returns null.
 */
package com.zennenix.sdk.core.events;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZennenixWifiManagerFactory implements Factory<ZennenixWifiManager> {
  public final AnalyticsModule module;

  public ZennenixWifiManagerFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public ZennenixWifiManager get() {
    return Preconditions.checkNotNull(module.provideZennenixWifiManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
