/*
 * Declares an injection component with no modules of its own, which depends on AppComponent.
 */
package com.zennenix.sdk.core.events;

import dagger.Component;

@Component(modules = {}, dependencies = AppComponent.class)
public interface DependentComponent {}
