/*
 * Dagger members injector for ZennenixMainActivity. It has one static setter, which takes a utils
 * helper, and an injectMembers that assigns no fields.
 */
package com.zennenix.sdk.core.events;

import com.zennenix.sdk.core.ui.ZennenixMainActivity;

import dagger.MembersInjector;

public final class ZennenixMainActivityMembersInjector implements MembersInjector<ZennenixMainActivity> {
  @Override
  public void injectMembers(ZennenixMainActivity instance) {
    // Injection goes through the static methods below.
  }

  public static void injectZennenixUtils(ZennenixMainActivity instance, ZennenixUtils zennenixUtils) {
  }
}
