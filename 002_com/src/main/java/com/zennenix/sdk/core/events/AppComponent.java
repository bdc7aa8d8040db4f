/*
 * Declares the singleton-scoped injection component built from the context, network, app and
 * analytics modules.
 */
package com.zennenix.sdk.core.events;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ContextModule.class, NetworkModule.class, AppModule.class, AnalyticsModule.class})
public interface AppComponent {}
