/*
 * Sets a BluetoothDeviceReporter's event reporter and data manager through static setters, because
 * injectMembers makes no assignments itself.
 */
package com.zennenix.sdk.core.events;

import android.content.Context;

import dagger.MembersInjector;

public final class BluetoothDeviceReporterMembersInjector implements MembersInjector<BluetoothDeviceReporter> {
  @Override
  public void injectMembers(BluetoothDeviceReporter instance) {
    // Injection goes through the static methods below.
  }

  /**
   * The EventReporter lands in the field named zennenixApiManager, which is the name reporter code
   * reads it under.
   */
  public static void injectZennenixApiManager(BluetoothDeviceReporter instance, EventReporter zennenixApiManager) {
    instance.zennenixApiManager = zennenixApiManager;
  }

  public static void injectContext(BluetoothDeviceReporter instance, Context context) {
  }

  public static void injectZennenixDataManager(BluetoothDeviceReporter instance, ZennenixDataManager zennenixDataManager) {
    instance.zennenixDataManager = zennenixDataManager;
  }
}
