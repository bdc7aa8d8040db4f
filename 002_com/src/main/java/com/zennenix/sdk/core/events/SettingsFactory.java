/*
 * Supplies the PrefsStore from the module's provideSettings; Preconditions.checkNotNull throws
 * NullPointerException with the message if that returns null.
 */
package com.zennenix.sdk.core.events;


import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsFactory implements Factory<PrefsStore> {
  public final ContextModule module;

  public SettingsFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public PrefsStore get() {
    return Preconditions.checkNotNull(module.provideSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
