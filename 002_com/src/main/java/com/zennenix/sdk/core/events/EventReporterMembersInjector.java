/*
 * Writes an EventReporter's dependencies into its fields one static setter at a time, because
 * injectMembers assigns nothing. Context, location provider, data manager, utils helper,
 * notification manager and geofence manager are stored as direct instances. The Wi-Fi manager,
 * cell signal collector and activity transition manager are stored as dagger.Lazy wrappers, so
 * none of those three is built until the reporter first calls get() on its wrapper.
 */
package com.zennenix.sdk.core.events;

import android.content.Context;

import dagger.Lazy;
import dagger.MembersInjector;

public final class EventReporterMembersInjector implements MembersInjector<EventReporter> {
  @Override
  public void injectMembers(EventReporter instance) {
    // Injection goes through the static methods below.
  }

  public static void injectContext(EventReporter instance, Context context) {
    instance.context = context;
  }

  /**
   * The LocationProvider is stored in the field named zennenixLocationManager. LocationProvider in
   * turn holds only a Lazy EventReporter, so building one of the pair does not force the other to
   * be built.
   */
  public static void injectZennenixLocationManager(EventReporter instance, LocationProvider zennenixLocationManager) {
    instance.zennenixLocationManager = zennenixLocationManager;
  }

  public static void injectLazyBeaconScanner(EventReporter instance, Lazy<BeaconScanner> beaconScanner) {
  }

  public static void injectZennenixDataManager(EventReporter instance, ZennenixDataManager zennenixDataManager) {
    instance.zennenixDataManager = zennenixDataManager;
  }

  public static void injectLazyZennenixWifiManager(EventReporter instance, Lazy<ZennenixWifiManager> zennenixWifiManager) {
    // Stored unwrapped as a Lazy. The reporter reaches the Wi-Fi manager through get(), and that
    // wrapper builds the manager on the first call and returns the same object afterwards.
    instance.zennenixWifiManager = zennenixWifiManager;
  }

  public static void injectLazyCellSignalCollector(EventReporter instance, Lazy<CellSignalCollector> cellSignalCollector) {
    instance.cellSignalCollector = cellSignalCollector;
  }

  public static void injectZennenixUtils(EventReporter instance, ZennenixUtils zennenixUtils) {
    instance.zennenixUtils = zennenixUtils;
  }

  public static void injectLazyActivityTransitionManager(EventReporter instance, Lazy<ActivityTransitionManager> activityTransitionManager) {
    instance.activityTransitionManager = activityTransitionManager;
  }

  public static void injectZennenixNotificationManager(EventReporter instance, ZennenixNotificationManager zennenixNotificationManager) {
    instance.zennenixNotificationManager = zennenixNotificationManager;
  }

  public static void injectGeofenceManager(EventReporter instance, GeofenceManager geofenceManager) {
    instance.geofenceManager = geofenceManager;
  }
}
