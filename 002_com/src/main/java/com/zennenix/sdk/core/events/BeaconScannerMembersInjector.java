/*
 * Writes a BeaconScanner's context, event reporter, utils helper and data manager into its fields.
 * Each dependency is set by calling the matching static method, because injectMembers assigns
 * nothing. The setters write straight into the scanner's package-visible fields.
 */
package com.zennenix.sdk.core.events;

import android.content.Context;

import dagger.MembersInjector;

public final class BeaconScannerMembersInjector implements MembersInjector<BeaconScanner> {
  @Override
  public void injectMembers(BeaconScanner instance) {
    // Injection goes through the static methods below.
  }

  public static void injectZennenixPermissionManager(BeaconScanner instance, ZennenixPermissionManager zennenixPermissionManager) {
  }

  public static void injectContext(BeaconScanner instance, Context context) {
    instance.context = context;
  }

  /**
   * The EventReporter is stored in the field named zennenixApiManager, so scanner code that reads
   * that field gets this reporter.
   */
  public static void injectZennenixApiManager(BeaconScanner instance, EventReporter zennenixApiManager) {
    instance.zennenixApiManager = zennenixApiManager;
  }

  public static void injectZennenixUtils(BeaconScanner instance, ZennenixUtils zennenixUtils) {
    instance.zennenixUtils = zennenixUtils;
  }

  public static void injectZennenixDataManager(BeaconScanner instance, ZennenixDataManager zennenixDataManager) {
    instance.zennenixDataManager = zennenixDataManager;
  }
}
