package com.zennenix.sdk.core.events;

import android.content.Context;

import dagger.Lazy;
import dagger.MembersInjector;

public final class ZennenixLocationManagerMembersInjector implements MembersInjector<ZennenixLocationManager> {
  @Override
  public void injectMembers(ZennenixLocationManager instance) {
    // Injection goes through the static methods below.
  }

  public static void injectLazyZennenixApiManager(ZennenixLocationManager instance, Lazy<EventReporter> zennenixApiManager) {
    instance.zennenixApiManager = zennenixApiManager;
  }

  public static void injectContext(ZennenixLocationManager instance, Context context) {
    instance.context = context;
  }

  public static void injectZennenixUtils(ZennenixLocationManager instance, ZennenixUtils zennenixUtils) {
    instance.zennenixUtils = zennenixUtils;
  }

  public static void injectZennenixPermissionManager(ZennenixLocationManager instance, ZennenixPermissionManager zennenixPermissionManager) {
    instance.zennenixPermissionManager = zennenixPermissionManager;
  }

  public static void injectZennenixDataManager(ZennenixLocationManager instance, ZennenixDataManager zennenixDataManager) {
    instance.zennenixDataManager = zennenixDataManager;
  }
}
