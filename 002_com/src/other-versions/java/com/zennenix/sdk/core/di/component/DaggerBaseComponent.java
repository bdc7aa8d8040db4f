/*
 * Fills the fields of SdkService and LocationService objects created elsewhere, taking every value
 * from an ApplicationComponent. The Builder requires that component, and each inject() overload
 * forwards to a helper that passes values to the matching members injector. Because the values
 * come from the application component's cached accessors, every injected object receives the same
 * shared instances.
 */
package com.zennenix.sdk.core.di.component;

import android.content.Context;

import com.zennenix.sdk.core.embedded.cryptoprefs.CryptoPrefs;
import com.zennenix.sdk.core.services.LocationService;
import com.zennenix.sdk.core.services.LocationService_MembersInjector;
import com.zennenix.sdk.core.services.SdkService;
import com.zennenix.sdk.core.services.SdkService_MembersInjector;
import com.google.gson.Gson;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerBaseComponent implements BaseComponent {
  /**
   * Read on every inject call; this component caches nothing itself.
   */
  private final ApplicationComponent applicationComponent;

  private DaggerBaseComponent(ApplicationComponent applicationComponentParam) {

    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(SdkService sdkService) {
    injectSdkService(sdkService);
  }

  @Override
  public void inject(LocationService locationService) {
    injectLocationService(locationService);
  }

  /**
   * Fields are set in order (context, prefs, Gson, LocationService); a null from any accessor
   * throws NullPointerException at that step, leaving the fields set before it in place.
   */
  private SdkService injectSdkService(SdkService instance) {
    SdkService_MembersInjector.injectContext(
        instance, Preconditions.checkNotNull(applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    SdkService_MembersInjector.injectPrefs(
        instance, Preconditions.checkNotNull(applicationComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    SdkService_MembersInjector.injectGson(
        instance, Preconditions.checkNotNull(applicationComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    // The LocationService passed in here is the application component's shared instance and is not
    // run through inject(LocationService) here.
    SdkService_MembersInjector.injectLocationService(
        instance, Preconditions.checkNotNull(applicationComponent.locationService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * LocationService receives only context and prefs, so it never requires Gson or the network
   * chain.
   */
  private LocationService injectLocationService(LocationService instance) {
    LocationService_MembersInjector.injectContext(
        instance, Preconditions.checkNotNull(applicationComponent.context(), "Cannot return null from a non-@Nullable component method"));
    LocationService_MembersInjector.injectPrefs(
        instance, Preconditions.checkNotNull(applicationComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public BaseComponent build() {
      // Without an application component there is nothing to inject from, so build() fails with
      // IllegalStateException.
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBaseComponent(applicationComponent);
    }
  }
}
