/*
 * Dagger factory for the Context binding: every get delegates to ContextModule.provideContext and
 * turns a null result into a NullPointerException with Dagger's message.
 */
package com.zennenix.sdk.core.events;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  public final ContextModule module;

  public ContextFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
