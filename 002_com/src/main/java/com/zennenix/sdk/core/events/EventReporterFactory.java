/*
 * Dagger factory for EventReporter. Each get() takes an API service from its provider and passes
 * it to the analytics module's provideEventReporter, and throws NullPointerException if the module
 * returns null. The service is looked up when get() runs, not at construction.
 */
package com.zennenix.sdk.core.events;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventReporterFactory implements Factory<EventReporter> {
  public final AnalyticsModule module;

  public final Provider<ZennenixApiService> apiServiceProvider;

  public EventReporterFactory(AnalyticsModule module, Provider<ZennenixApiService> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public EventReporter get() {
    return Preconditions.checkNotNull(module.provideEventReporter(apiServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
