/*
 * Builds and holds the application-wide dependencies, giving out one shared instance of each
 * through its accessor methods. The Builder collects three modules, requires the application and
 * network modules and creates a default service module when none is given; build() passes them to
 * the constructor, which wires one memoizing provider per dependency. Nothing is created until an
 * accessor first calls get(), and later calls return the cached instance. The network chain runs
 * from Gson and OkHttpClient through Retrofit and ZennenixApiClient to SdkService, while the other
 * providers depend only on their own module.
 */
package com.zennenix.sdk.core.di.component;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.zennenix.sdk.core.clients.ZennenixApiClient;
import com.zennenix.sdk.core.di.module.ApplicationModule;
import com.zennenix.sdk.core.di.module.ApplicationModule_ProvideApplicationFactory;
import com.zennenix.sdk.core.di.module.ApplicationModule_ProvideContextFactory;
import com.zennenix.sdk.core.di.module.ApplicationModule_ProvideGsonFactory;
import com.zennenix.sdk.core.di.module.ApplicationModule_ProvideResourcesFactory;
import com.zennenix.sdk.core.di.module.ApplicationModule_ProvideSharedPreferencesFactory;
import com.zennenix.sdk.core.di.module.NetworkModule;
import com.zennenix.sdk.core.di.module.NetworkModule_ProvideZennenixApiClientFactory;
import com.zennenix.sdk.core.di.module.NetworkModule_ProvideOkHttpClientFactory;
import com.zennenix.sdk.core.di.module.NetworkModule_ProvideRetrofitFactory;
import com.zennenix.sdk.core.di.module.ServiceModule;
import com.zennenix.sdk.core.di.module.ServiceModule_ProvideLocationServiceFactory;
import com.zennenix.sdk.core.di.module.ServiceModule_ProvideSdkServiceFactory;
import com.zennenix.sdk.core.embedded.cryptoprefs.CryptoPrefs;
import com.zennenix.sdk.core.services.LocationService;
import com.zennenix.sdk.core.services.SdkService;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings("unchecked")
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Each provider field gets a DoubleCheck wrapper in initialize(), so the first get() calls the
   * module and caches the result, and concurrent first calls still end with one instance.
   */
  private Provider<Context> provideContextProvider;

  private Provider<Application> provideApplicationProvider;

  private Provider<CryptoPrefs> provideSharedPreferencesProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<Resources> provideResourcesProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<ZennenixApiClient> provideZennenixApiClientProvider;

  private Provider<SdkService> provideSdkServiceProvider;

  private Provider<LocationService> provideLocationServiceProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already checked or filled in
   * every module.
   */
  private DaggerApplicationComponent(
      ApplicationModule applicationModuleParam,
      NetworkModule networkModuleParam,
      ServiceModule serviceModuleParam) {

    initialize(applicationModuleParam, networkModuleParam, serviceModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Only wires providers; no module method runs here. Order matters: each factory captures a
   * provider field's current value. So Gson and OkHttpClient must be assigned before Retrofit,
   * Retrofit before ZennenixApiClient, and that before SdkService. Reordering would pass a null
   * provider and fail on the first get().
   */
  private void initialize(
      final ApplicationModule applicationModuleParam,
      final NetworkModule networkModuleParam,
      final ServiceModule serviceModuleParam) {
    this.provideContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideContextFactory.create(applicationModuleParam));
    this.provideApplicationProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApplicationFactory.create(applicationModuleParam));
    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideSharedPreferencesFactory.create(applicationModuleParam));
    this.provideGsonProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideGsonFactory.create(applicationModuleParam));
    this.provideResourcesProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideResourcesFactory.create(applicationModuleParam));
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam));
    // Retrofit receives the Gson and OkHttpClient providers rather than their values, so both are
    // built only when Retrofit is first resolved.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRetrofitFactory.create(
                networkModuleParam, provideGsonProvider, provideOkHttpClientProvider));
    this.provideZennenixApiClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideZennenixApiClientFactory.create(
                networkModuleParam, provideRetrofitProvider));
    this.provideSdkServiceProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideSdkServiceFactory.create(
                serviceModuleParam, provideZennenixApiClientProvider));
    // LocationService depends on nothing but its module, so resolving it never touches the network
    // chain.
    this.provideLocationServiceProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideLocationServiceFactory.create(serviceModuleParam));
  }

  /**
   * Every accessor returns the same object on repeated calls, because its provider caches the
   * first value for the life of this component.
   */
  @Override
  public Context context() {
    return provideContextProvider.get();
  }

  @Override
  public Application app() {
    return provideApplicationProvider.get();
  }

  @Override
  public CryptoPrefs sharedPreferences() {
    return provideSharedPreferencesProvider.get();
  }

  @Override
  public Gson gson() {
    return provideGsonProvider.get();
  }

  @Override
  public Resources resources() {
    return provideResourcesProvider.get();
  }

  /**
   * The first call resolves ZennenixApiClient, Retrofit, Gson and OkHttpClient in turn before the
   * module creates SdkService.
   */
  @Override
  public SdkService sdkService() {
    return provideSdkServiceProvider.get();
  }

  @Override
  public LocationService locationService() {
    return provideLocationServiceProvider.get();
  }

  /**
   * Each setter rejects null at once, so an unset module can only show up in build() as a field
   * that was never assigned.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private NetworkModule networkModule;

    private ServiceModule serviceModule;

    private Builder() {}

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Preconditions.checkNotNull throws NullPointerException on null and otherwise returns its
      // argument, so the check and the assignment happen together.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder serviceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public ApplicationComponent build() {
      // The application and network modules are required, and a missing one makes build() throw
      // IllegalStateException naming that module's class.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      // ServiceModule falls back to its no-argument constructor, so callers may skip
      // serviceModule().
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      // Each build() makes a new component with its own providers, so instances are shared within
      // one component but not across components.
      return new DaggerApplicationComponent(applicationModule, networkModule, serviceModule);
    }
  }
}
