/*
 * Dagger module whose three @Provides methods each call a no-argument constructor: a utils helper,
 * a NotificationActionHandler and a LocationUpdatesBroadcastReceiver. All three are @Singleton, so
 * a component with that scope builds each object once and then reuses it.
 */
package com.zennenix.sdk.core.events;

import com.zennenix.sdk.core.broadcasts.LocationUpdatesBroadcastReceiver;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

@Module
public final class AppModule {
  @Provides
  @Singleton
  @NotNull
  public final ZennenixUtils provideZennenixUtils() {
        return new ZennenixUtils();
  }

  @Provides
  @Singleton
  @NotNull
  public final NotificationActionHandler provideNotificationActionHandler() {
        return new NotificationActionHandler();
  }

  @Provides
  @Singleton
  @NotNull
  public final LocationUpdatesBroadcastReceiver provideLocationReceiver() {
        return new LocationUpdatesBroadcastReceiver();
  }
}
