/*
 * Assigns a TemplateFragment's event reporter and its NotificationActionHandler through static
 * setters, since injectMembers performs no assignment.
 */
package com.zennenix.sdk.core.events;

import dagger.MembersInjector;

public final class TemplateFragmentMembersInjector implements MembersInjector<TemplateFragment> {
  @Override
  public void injectMembers(TemplateFragment instance) {
    // Injection goes through the static methods below.
  }

  public static void injectEventReporter(TemplateFragment instance, EventReporter eventReporter) {
    instance.eventReporter = eventReporter;
  }

  public static void injectZennenixDataManager(TemplateFragment instance, ZennenixDataManager zennenixDataManager) {
  }

  public static void injectZennenixUtils(TemplateFragment instance, ZennenixUtils zennenixUtils) {
  }

  public static void injectTemplateUtils(TemplateFragment instance, NotificationActionHandler templateUtils) {
    // The NotificationActionHandler is stored in the field named zennenixTemplateUtils.
    instance.zennenixTemplateUtils = templateUtils;
  }
}
