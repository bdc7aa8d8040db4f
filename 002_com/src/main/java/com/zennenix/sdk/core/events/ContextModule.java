/*
 * Holds the host Application passed in at construction and derives every binding from it, each a
 * singleton within the component.
 */
package com.zennenix.sdk.core.events;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

/**
 * The host application and what comes with it: its context, resources, the SDK's settings store and
 * the Gson instance the SDK shares.
 */
@Module
public final class ContextModule {
  private final Application application;

  public ContextModule(Application application) {
    this.application = application;
  }

  @Provides
  @Singleton
  @NotNull
  public final Context provideContext() {
        // The application context is returned, not the Application object, which
        // provideApplication serves separately.
        return application.getApplicationContext();
  }

  @Provides
  @Singleton
  @NotNull
  public final Application provideApplication() {
        return application;
  }

  @Provides
  @Singleton
  @NotNull
  public final PrefsStore provideSettings() {
        return new PrefsStore(application);
  }

  @Provides
  @Singleton
  @NotNull
  public final Gson provideGson() {
        // One Gson for the whole component, so all JSON work shares its default settings.
        return new Gson();
  }

  @Provides
  @Singleton
  @NotNull
  public final Resources provideResources() {
        return application.getResources();
  }
}
