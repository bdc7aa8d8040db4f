/*
 * Dagger factory for the utils helper. Each get() calls the app module's provider, which
 * constructs a new helper, and throws NullPointerException on null.
 */
package com.zennenix.sdk.core.events;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZennenixUtilsFactory implements Factory<ZennenixUtils> {
  public final AppModule module;

  public ZennenixUtilsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ZennenixUtils get() {
    return Preconditions.checkNotNull(module.provideZennenixUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
