/*
 * Fills a LocationService's injected fields: injectMembers fetches a Context and then a
 * CryptoPrefs from the providers and passes each to a static setter that writes the field
 * directly.
 */
package com.zennenix.sdk.core.services;

import android.content.Context;

import com.zennenix.sdk.core.embedded.cryptoprefs.CryptoPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationService_MembersInjector implements MembersInjector<LocationService> {
  private final Provider<Context> contextProvider;

  private final Provider<CryptoPrefs> prefsProvider;

  public LocationService_MembersInjector(Provider<Context> contextProvider,
      Provider<CryptoPrefs> prefsProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<LocationService> create(Provider<Context> contextProvider,
      Provider<CryptoPrefs> prefsProvider) {
    return new LocationService_MembersInjector(contextProvider, prefsProvider);
  }

  /**
   * Both providers are asked again on every call, so whether the same objects come back depends on
   * how the providers are bound.
   */
  @Override
  public void injectMembers(LocationService instance) {
    injectContext(instance, contextProvider.get());
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * Writes the field directly, so LocationService must keep it non-private and in this package.
   */
  public static void injectContext(LocationService instance, Context context) {
    instance.context = context;
  }

  public static void injectPrefs(LocationService instance, CryptoPrefs prefs) {
    instance.prefs = prefs;
  }
}
