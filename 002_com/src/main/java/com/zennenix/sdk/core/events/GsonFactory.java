/*
 * Supplies Gson to the dependency graph from the module's provideGson; Preconditions.checkNotNull
 * throws NullPointerException with the message if it returns null.
 */
package com.zennenix.sdk.core.events;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
  public final ContextModule module;

  public GsonFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
