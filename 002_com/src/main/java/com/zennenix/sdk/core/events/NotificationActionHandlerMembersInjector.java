/*
 * Sets five NotificationActionHandler fields, one per static method, because injectMembers assigns
 * none: the utils helper, event reporter, permission manager, data manager and notification
 * manager. AppModule builds the handler with no constructor arguments, so the dependencies shown
 * here reach it through these setters.
 */
package com.zennenix.sdk.core.events;

import dagger.MembersInjector;

public final class NotificationActionHandlerMembersInjector implements MembersInjector<NotificationActionHandler> {
  @Override
  public void injectMembers(NotificationActionHandler instance) {
    // Injection goes through the static methods below.
  }

  public static void injectZennenixUtils(NotificationActionHandler instance, ZennenixUtils zennenixUtils) {
    instance.zennenixUtils = zennenixUtils;
  }

  public static void injectZennenixApiManager(NotificationActionHandler instance, EventReporter zennenixApiManager) {
    // The EventReporter is stored in the field named zennenixApiManager.
    instance.zennenixApiManager = zennenixApiManager;
  }

  public static void injectZennenixPermissionManager(NotificationActionHandler instance, ZennenixPermissionManager zennenixPermissionManager) {
    instance.zennenixPermissionManager = zennenixPermissionManager;
  }

  public static void injectZennenixDataManager(NotificationActionHandler instance, ZennenixDataManager zennenixDataManager) {
    instance.zennenixDataManager = zennenixDataManager;
  }

  public static void injectZennenixNotificationManager(NotificationActionHandler instance, ZennenixNotificationManager zennenixNotificationManager) {
    instance.zennenixNotificationManager = zennenixNotificationManager;
  }
}
