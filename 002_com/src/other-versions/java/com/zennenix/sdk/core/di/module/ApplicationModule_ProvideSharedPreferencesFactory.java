/*
 * Supplies the CryptoPrefs instance from ApplicationModule and turns a null module result into an
 * immediate failure.
 */
package com.zennenix.sdk.core.di.module;

import com.zennenix.sdk.core.embedded.cryptoprefs.CryptoPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSharedPreferencesFactory implements Factory<CryptoPrefs> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSharedPreferencesFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CryptoPrefs get() {
    // Makes no cache of its own, so each get() calls the module again; the single shared
    // CryptoPrefs comes from DaggerApplicationComponent's wrapper.
    return provideSharedPreferences(module);
  }

  public static ApplicationModule_ProvideSharedPreferencesFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideSharedPreferencesFactory(module);
  }

  public static CryptoPrefs provideSharedPreferences(ApplicationModule instance) {
    // A null from provideSharedPreferences() throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
