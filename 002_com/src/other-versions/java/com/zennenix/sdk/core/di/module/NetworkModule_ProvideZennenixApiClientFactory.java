/*
 * Creates ZennenixApiClient by passing a resolved Retrofit to NetworkModule and checking that the
 * result is not null. DaggerApplicationComponent hands in its cached Retrofit provider and wraps
 * this factory in its own cache.
 */
package com.zennenix.sdk.core.di.module;

import com.zennenix.sdk.core.clients.ZennenixApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Retrofit is taken from its provider inside get(), so it is built only when a ZennenixApiClient is
 * first requested.
 */
public final class NetworkModule_ProvideZennenixApiClientFactory implements Factory<ZennenixApiClient> {
  private final NetworkModule module;

  /**
   * Because this is a provider rather than a Retrofit, the factory can be wired before Retrofit
   * exists.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideZennenixApiClientFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ZennenixApiClient get() {
    // Each get() resolves Retrofit first, so any failure in building Retrofit or its inputs
    // surfaces here.
    return provideZennenixApiClient(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideZennenixApiClientFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideZennenixApiClientFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit; a null client from the module throws
   * NullPointerException.
   */
  public static ZennenixApiClient provideZennenixApiClient(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideZennenixApiClient(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
