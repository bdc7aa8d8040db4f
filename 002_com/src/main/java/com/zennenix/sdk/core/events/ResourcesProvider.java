/*
 * Supplies Resources to the dependency graph from the module's provideResources;
 * Preconditions.checkNotNull throws NullPointerException with the message if that returns null.
 */
package com.zennenix.sdk.core.events;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResourcesProvider implements Factory<Resources> {
  public final ContextModule module;

  public ResourcesProvider(ContextModule module) {
    this.module = module;
  }

  @Override
  public Resources get() {
    return Preconditions.checkNotNull(module.provideResources(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
