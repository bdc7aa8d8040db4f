/*
 * Builds SdkService instances for Dagger. get passes the API client to the constructor, then sets
 * context, prefs, gson and locationService through SdkService_MembersInjector's static setters.
 * Every get call constructs a new SdkService, while its dependencies come from the providers given
 * to create or the constructor. Because the fields are set after construction, the SdkService
 * constructor cannot rely on them.
 */
package com.zennenix.sdk.core.services;

import android.content.Context;

import com.zennenix.sdk.core.clients.ZennenixApiClient;
import com.zennenix.sdk.core.embedded.cryptoprefs.CryptoPrefs;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SdkService_Factory implements Factory<SdkService> {
  private final Provider<ZennenixApiClient> zennenixApiClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CryptoPrefs> prefsProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<LocationService> locationServiceProvider;

  public SdkService_Factory(Provider<ZennenixApiClient> zennenixApiClientProvider,
      Provider<Context> contextProvider, Provider<CryptoPrefs> prefsProvider,
      Provider<Gson> gsonProvider, Provider<LocationService> locationServiceProvider) {
    this.zennenixApiClientProvider = zennenixApiClientProvider;
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
    this.gsonProvider = gsonProvider;
    this.locationServiceProvider = locationServiceProvider;
  }

  @Override
  public SdkService get() {
    // Only the API client goes through the constructor, so the four field-injected values stay
    // unset until the following lines run.
    SdkService instance = newInstance(zennenixApiClientProvider.get());
    SdkService_MembersInjector.injectContext(instance, contextProvider.get());
    SdkService_MembersInjector.injectPrefs(instance, prefsProvider.get());
    SdkService_MembersInjector.injectGson(instance, gsonProvider.get());
    // Asking this provider means building an SdkService always also obtains a LocationService from
    // it.
    SdkService_MembersInjector.injectLocationService(instance, locationServiceProvider.get());
    return instance;
  }

  /**
   * Static entry point equivalent to the constructor; it only stores the providers and fetches
   * nothing until get is called.
   */
  public static SdkService_Factory create(Provider<ZennenixApiClient> zennenixApiClientProvider,
      Provider<Context> contextProvider, Provider<CryptoPrefs> prefsProvider,
      Provider<Gson> gsonProvider, Provider<LocationService> locationServiceProvider) {
    return new SdkService_Factory(zennenixApiClientProvider, contextProvider, prefsProvider, gsonProvider, locationServiceProvider);
  }

  /**
   * Skips every provider, so callers can build an SdkService from a client they already hold; its
   * other fields stay unset unless injected afterwards.
   */
  public static SdkService newInstance(ZennenixApiClient zennenixApiClient) {
    return new SdkService(zennenixApiClient);
  }
}
