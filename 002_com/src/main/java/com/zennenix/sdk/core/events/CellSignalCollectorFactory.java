/*
 * Dagger factory for CellSignalCollector. It holds providers for a context, an event reporter, a
 * permission manager, a data manager and a utils helper, not their values, so nothing is resolved
 * until get() runs. The analytics module then builds the collector from those five objects.
 */
package com.zennenix.sdk.core.events;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CellSignalCollectorFactory implements Factory<CellSignalCollector> {
  public final AnalyticsModule module;

  public final Provider<Context> contextProvider;

  public final Provider<EventReporter> eventReporterProvider;

  public final Provider<ZennenixPermissionManager> permissionManagerProvider;

  public final Provider<ZennenixDataManager> dataManagerProvider;

  public final Provider<ZennenixUtils> zennenixUtilsProvider;

  public CellSignalCollectorFactory(AnalyticsModule module, Provider<Context> contextProvider,
      Provider<EventReporter> eventReporterProvider, Provider<ZennenixPermissionManager> permissionManagerProvider,
      Provider<ZennenixDataManager> dataManagerProvider, Provider<ZennenixUtils> zennenixUtilsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.eventReporterProvider = eventReporterProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.zennenixUtilsProvider = zennenixUtilsProvider;
  }

  @Override
  public CellSignalCollector get() {
    // On each call the five providers are read in argument order and the module is called again;
    // nothing is cached here. A null collector throws NullPointerException with the fixed message.
    return Preconditions.checkNotNull(module.provideCellSignalCollector(contextProvider.get(), eventReporterProvider.get(), permissionManagerProvider.get(), dataManagerProvider.get(), zennenixUtilsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
