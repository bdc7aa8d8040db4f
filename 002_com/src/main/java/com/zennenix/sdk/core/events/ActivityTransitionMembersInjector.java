/*
 * Copies a utils helper and an ActivityTransitionManager into an
 * ActivityTransitionBroadcastReceiver's fields. injectMembers assigns nothing, so each dependency
 * reaches the receiver only when its own static setter is called. The manager goes into the field
 * named zennenixActivityTransitionManager.
 */
package com.zennenix.sdk.core.events;

import com.zennenix.sdk.core.broadcasts.ActivityTransitionBroadcastReceiver;

import dagger.MembersInjector;

public final class ActivityTransitionMembersInjector implements MembersInjector<ActivityTransitionBroadcastReceiver> {
  @Override
  public void injectMembers(ActivityTransitionBroadcastReceiver instance) {
    // Injection goes through the static methods below.
  }

  public static void injectZennenixUtils(ActivityTransitionBroadcastReceiver instance, ZennenixUtils zennenixUtils) {
    instance.zennenixUtils = zennenixUtils;
  }

  public static void injectActivityTransitionManager(ActivityTransitionBroadcastReceiver instance,
      ActivityTransitionManager activityTransitionManager) {
    instance.zennenixActivityTransitionManager = activityTransitionManager;
  }
}
