/*
 * Sets a data manager's PrefsStore, Gson, Resources and utils helper through static setters,
 * because injectMembers assigns nothing. Each dependency is present only once its own setter has
 * run.
 */
package com.zennenix.sdk.core.events;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;

import dagger.MembersInjector;

public final class ZennenixDataManagerMembersInjector implements MembersInjector<ZennenixDataManager> {
  @Override
  public void injectMembers(ZennenixDataManager instance) {
    // Injection goes through the static methods below.
  }

  public static void injectContext(ZennenixDataManager instance, Context context) {
  }

  public static void injectPrefsStore(ZennenixDataManager instance, PrefsStore prefsStore) {
    // The PrefsStore is stored in the field named prefs.
    instance.prefs = prefsStore;
  }

  public static void injectGson(ZennenixDataManager instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectResources(ZennenixDataManager instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectZennenixUtils(ZennenixDataManager instance, ZennenixUtils zennenixUtils) {
    instance.zennenixUtils = zennenixUtils;
  }
}
