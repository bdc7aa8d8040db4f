/*
 * Dagger factory for the Application binding: each get asks ContextModule again and turns a null
 * result into a NullPointerException with Dagger's message.
 */
package com.zennenix.sdk.core.events;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
  public final ContextModule module;

  public ApplicationFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return Preconditions.checkNotNull(module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
