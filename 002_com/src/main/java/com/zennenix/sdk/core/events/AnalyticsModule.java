/*
 * Supplies the sensing and reporting objects to the Dagger graph, each as a singleton, so every
 * consumer in one component shares one instance. EventReporter is built over the API service.
 * CellSignalCollector and ActivityTransitionManager get their collaborators as provider
 * parameters, so Dagger builds those first. The other providers call no-argument constructors.
 */
package com.zennenix.sdk.core.events;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

/**
 * The SDK's sensing and reporting parts: the event reporter and what feeds it.
 */
@Module
public final class AnalyticsModule {
  @Provides
  @Singleton
  @NotNull
  public final EventReporter provideEventReporter(ZennenixApiService apiService) {
        return new EventReporter(apiService);
  }

  @Provides
  @Singleton
  @NotNull
  public final ZennenixDataManager provideZennenixDataManager() {
        return new ZennenixDataManager();
  }

  @Provides
  @Singleton
  @NotNull
  public final ZennenixPermissionManager provideZennenixPermissionManager() {
        return new ZennenixPermissionManager();
  }

  @Provides
  @Singleton
  @NotNull
  public final LocationProvider provideZennenixLocationManager() {
        return new LocationProvider();
  }

  @Provides
  @Singleton
  @NotNull
  public final GeofenceManager provideGeofenceManager() {
        return new GeofenceManager();
  }

  @Provides
  @Singleton
  @NotNull
  public final BeaconScanner provideBeaconScanner() {
        // BeaconScanner's constructor reads its own dependencies from Zennenix.component's
        // application component, so that component must already exist when this provider runs; the
        // same holds for BluetoothDeviceReporter.
        return new BeaconScanner();
  }

  @Provides
  @Singleton
  @NotNull
  public final BluetoothDeviceReporter provideBluetoothDeviceReporter() {
        return new BluetoothDeviceReporter();
  }

  @Provides
  @Singleton
  @NotNull
  public final ZennenixNotificationManager provideZennenixNotificationManager() {
        return new ZennenixNotificationManager();
  }

  @Provides
  @Singleton
  @NotNull
  public final ZennenixWifiManager provideZennenixWifiManager() {
        return new ZennenixWifiManager();
  }

  @Provides
  @Singleton
  @NotNull
  public final CellSignalCollector provideCellSignalCollector(Context context, EventReporter eventReporter,
      ZennenixPermissionManager permissionManager, ZennenixDataManager dataManager, ZennenixUtils zennenixUtils) {
        // Passing the singleton EventReporter and ZennenixDataManager means the collector reports
        // through, and reads the init reply from, the same objects as the rest of the SDK.
        return new CellSignalCollector(context, eventReporter, permissionManager, dataManager, zennenixUtils);
  }

  @Provides
  @Singleton
  @NotNull
  public final ActivityTransitionManager provideActivityTransitionManager(Context context,
      ZennenixPermissionManager permissionManager, ZennenixDataManager dataManager, EventReporter eventReporter) {
        return new ActivityTransitionManager(context, permissionManager, dataManager, eventReporter);
  }
}
