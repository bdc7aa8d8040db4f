/*
 * Fills four fields of an already constructed SdkService. injectMembers fetches context, prefs,
 * gson and locationService from their providers, in that order, and writes each one through a
 * static setter. SdkService_Factory calls the same setters after constructing an instance, so both
 * paths set the fields the same way.
 */
package com.zennenix.sdk.core.services;

import android.content.Context;

import com.zennenix.sdk.core.embedded.cryptoprefs.CryptoPrefs;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SdkService_MembersInjector implements MembersInjector<SdkService> {
  private final Provider<Context> contextProvider;

  private final Provider<CryptoPrefs> prefsProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<LocationService> locationServiceProvider;

  public SdkService_MembersInjector(Provider<Context> contextProvider,
      Provider<CryptoPrefs> prefsProvider, Provider<Gson> gsonProvider,
      Provider<LocationService> locationServiceProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
    this.gsonProvider = gsonProvider;
    this.locationServiceProvider = locationServiceProvider;
  }

  public static MembersInjector<SdkService> create(Provider<Context> contextProvider,
      Provider<CryptoPrefs> prefsProvider, Provider<Gson> gsonProvider,
      Provider<LocationService> locationServiceProvider) {
    return new SdkService_MembersInjector(contextProvider, prefsProvider, gsonProvider, locationServiceProvider);
  }

  /**
   * The API client is not handled here because SdkService receives it as a constructor argument;
   * this method only touches the field-injected members.
   */
  @Override
  public void injectMembers(SdkService instance) {
    injectContext(instance, contextProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectGson(instance, gsonProvider.get());
    injectLocationService(instance, locationServiceProvider.get());
  }

  /**
   * Direct field writes require these SdkService fields to be non-private and the class to be in
   * this package.
   */
  public static void injectContext(SdkService instance, Context context) {
    instance.context = context;
  }

  public static void injectPrefs(SdkService instance, CryptoPrefs prefs) {
    instance.prefs = prefs;
  }

  public static void injectGson(SdkService instance, Gson gson) {
    instance.gson = gson;
  }

  /**
   * locationService comes from its own provider, so whether it is shared with other SdkService
   * instances depends on how that provider is bound.
   */
  public static void injectLocationService(SdkService instance,
      LocationService locationService) {
    instance.locationService = locationService;
  }
}
