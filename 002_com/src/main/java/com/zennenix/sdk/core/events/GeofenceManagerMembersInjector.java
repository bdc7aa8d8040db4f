/*
 * Assigns a GeofenceManager's context, data manager and permission manager through static setters,
 * since injectMembers sets nothing itself. The data manager stored here is the object that the
 * clear, remove and toggle success listeners reach through geofenceManager.zennenixDataManager to
 * invert the geofences-added flag.
 */
package com.zennenix.sdk.core.events;

import android.content.Context;

import dagger.MembersInjector;

public final class GeofenceManagerMembersInjector implements MembersInjector<GeofenceManager> {
  @Override
  public void injectMembers(GeofenceManager instance) {
    // Injection goes through the static methods below.
  }

  public static void injectContext(GeofenceManager instance, Context context) {
    instance.context = context;
  }

  public static void injectZennenixDataManager(GeofenceManager instance, ZennenixDataManager zennenixDataManager) {
    instance.zennenixDataManager = zennenixDataManager;
  }

  public static void injectZennenixUtils(GeofenceManager instance, ZennenixUtils zennenixUtils) {
  }

  public static void injectZennenixPermissionManager(GeofenceManager instance, ZennenixPermissionManager zennenixPermissionManager) {
    instance.zennenixPermissionManager = zennenixPermissionManager;
  }
}
