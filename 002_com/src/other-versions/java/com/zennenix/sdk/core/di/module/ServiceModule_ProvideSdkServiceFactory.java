/*
 * Creates SdkService by passing a resolved ZennenixApiClient to ServiceModule and checking that
 * the result is not null. DaggerApplicationComponent links it to the cached client provider, so
 * SdkService sits at the end of the Gson, OkHttpClient, Retrofit and client chain.
 */
package com.zennenix.sdk.core.di.module;

import com.zennenix.sdk.core.clients.ZennenixApiClient;
import com.zennenix.sdk.core.services.SdkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ZennenixApiClient is resolved inside get(), so creating this factory triggers no network setup.
 */
public final class ServiceModule_ProvideSdkServiceFactory implements Factory<SdkService> {
  private final ServiceModule module;

  /**
   * Stored as a provider so the client and the Retrofit chain behind it stay unbuilt until
   * SdkService is requested.
   */
  private final Provider<ZennenixApiClient> zennenixApiClientProvider;

  public ServiceModule_ProvideSdkServiceFactory(
      ServiceModule module, Provider<ZennenixApiClient> zennenixApiClientProvider) {
    this.module = module;
    this.zennenixApiClientProvider = zennenixApiClientProvider;
  }

  @Override
  public SdkService get() {
    // The client is resolved before the module runs, so errors in the network chain surface here
    // and not inside provideSdkService.
    return provideSdkService(module, zennenixApiClientProvider.get());
  }

  public static ServiceModule_ProvideSdkServiceFactory create(
      ServiceModule module, Provider<ZennenixApiClient> zennenixApiClientProvider) {
    return new ServiceModule_ProvideSdkServiceFactory(module, zennenixApiClientProvider);
  }

  /**
   * Static form for callers that already hold a client; a null SdkService from the module throws
   * NullPointerException.
   */
  public static SdkService provideSdkService(ServiceModule instance, ZennenixApiClient zennenixApiClient) {
    return Preconditions.checkNotNull(instance.provideSdkService(zennenixApiClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
