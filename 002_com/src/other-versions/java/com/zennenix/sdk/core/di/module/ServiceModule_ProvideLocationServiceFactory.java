/*
 * Obtains LocationService from ServiceModule and rejects a null result. It takes no other
 * dependencies, so it can be resolved without touching any other provider.
 */
package com.zennenix.sdk.core.di.module;

import com.zennenix.sdk.core.services.LocationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideLocationServiceFactory implements Factory<LocationService> {
  private final ServiceModule module;

  public ServiceModule_ProvideLocationServiceFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public LocationService get() {
    // Calls the module on every get(); sharing one instance relies on the wrapper in
    // DaggerApplicationComponent.
    return provideLocationService(module);
  }

  public static ServiceModule_ProvideLocationServiceFactory create(ServiceModule module) {
    return new ServiceModule_ProvideLocationServiceFactory(module);
  }

  public static LocationService provideLocationService(ServiceModule instance) {
    // A null from provideLocationService() throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideLocationService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
