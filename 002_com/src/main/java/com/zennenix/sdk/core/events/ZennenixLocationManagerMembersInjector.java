/*
 * Writes a LocationProvider's context, utils helper, permission manager, data manager and event
 * reporter into its fields through static setters. injectMembers assigns nothing.
 */
package com.zennenix.sdk.core.events;

import android.content.Context;

import dagger.Lazy;
import dagger.MembersInjector;

public final class ZennenixLocationManagerMembersInjector implements MembersInjector<LocationProvider> {
  @Override
  public void injectMembers(LocationProvider instance) {
    // Injection goes through the static methods below.
  }

  public static void injectLazyZennenixApiManager(LocationProvider instance, Lazy<EventReporter> zennenixApiManager) {
    // The event reporter is stored as a dagger.Lazy in the field zennenixApiManager. Building a
    // LocationProvider therefore does not build an EventReporter, even though EventReporter holds
    // a LocationProvider directly.
    instance.zennenixApiManager = zennenixApiManager;
  }

  public static void injectContext(LocationProvider instance, Context context) {
    instance.context = context;
  }

  public static void injectZennenixUtils(LocationProvider instance, ZennenixUtils zennenixUtils) {
    instance.zennenixUtils = zennenixUtils;
  }

  public static void injectZennenixPermissionManager(LocationProvider instance, ZennenixPermissionManager zennenixPermissionManager) {
    instance.zennenixPermissionManager = zennenixPermissionManager;
  }

  public static void injectZennenixDataManager(LocationProvider instance, ZennenixDataManager zennenixDataManager) {
    instance.zennenixDataManager = zennenixDataManager;
  }
}
