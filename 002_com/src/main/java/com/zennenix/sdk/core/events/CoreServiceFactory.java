/*
 * Dagger factory for ActivityTransitionManager, whatever its class name suggests. get() takes a
 * context, a permission manager, a data manager and an event reporter from its providers and
 * passes them, in that order, to the analytics module's provideActivityTransitionManager.
 */
package com.zennenix.sdk.core.events;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreServiceFactory implements Factory<ActivityTransitionManager> {
  public final AnalyticsModule module;

  public final Provider<Context> contextProvider;

  public final Provider<ZennenixPermissionManager> permissionManagerProvider;

  public final Provider<ZennenixDataManager> dataManagerProvider;

  public final Provider<EventReporter> eventReporterProvider;

  public CoreServiceFactory(AnalyticsModule module, Provider<Context> contextProvider,
      Provider<ZennenixPermissionManager> permissionManagerProvider, Provider<ZennenixDataManager> dataManagerProvider,
      Provider<EventReporter> eventReporterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.eventReporterProvider = eventReporterProvider;
  }

  @Override
  public ActivityTransitionManager get() {
    // No instance is cached here. Each call reads every provider and calls the module again, so
    // whether callers share one manager depends on how the component wraps this factory. A null
    // result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideActivityTransitionManager(contextProvider.get(), permissionManagerProvider.get(), dataManagerProvider.get(), eventReporterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
