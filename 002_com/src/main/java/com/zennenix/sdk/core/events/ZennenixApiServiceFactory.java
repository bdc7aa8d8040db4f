/*
 * Dagger factory for the API service. Each get() takes a Retrofit from its provider and hands it
 * to the network module's provideApiService. A null result throws NullPointerException with the
 * fixed message.
 */
package com.zennenix.sdk.core.events;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ZennenixApiServiceFactory implements Factory<ZennenixApiService> {
  public final NetworkModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ZennenixApiServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ZennenixApiService get() {
    return Preconditions.checkNotNull(module.provideApiService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
