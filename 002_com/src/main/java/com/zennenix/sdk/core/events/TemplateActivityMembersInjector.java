/*
 * Assigns a TemplateActivity's event reporter, notification action handler and utils helper
 * through separate static setters. injectMembers sets no fields itself.
 */
package com.zennenix.sdk.core.events;

import com.zennenix.sdk.core.ui.template.TemplateActivity;

import dagger.MembersInjector;

public final class TemplateActivityMembersInjector implements MembersInjector<TemplateActivity> {
  @Override
  public void injectMembers(TemplateActivity instance) {
    // Injection goes through the static methods below.
  }

  public static void injectZennenixApiManager(TemplateActivity instance, EventReporter zennenixApiManager) {
    instance.zennenixApiManager = zennenixApiManager;
  }

  public static void injectNotificationActionHandler(TemplateActivity instance, NotificationActionHandler notificationActionHandler) {
    // The handler is stored in the field named zennenixTemplateUtils, so activity code reads the
    // NotificationActionHandler under that name.
    instance.zennenixTemplateUtils = notificationActionHandler;
  }

  public static void injectZennenixUtils(TemplateActivity instance, ZennenixUtils zennenixUtils) {
    instance.zennenixUtils = zennenixUtils;
  }
}
