/*
 * Adapts a wrapped module to Glide's generated-module hooks: construction creates one wrapped
 * instance, and applyOptions, registerComponents and isManifestParsingEnabled pass their arguments
 * to it unchanged, while the excluded classes and the request manager factory are answered here.
 */
package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zennenix.sdk.core.utils.ZennenixGlideModule;
import com.zennenix.sdk.core.events.GlideRequestManagerFactory;
import com.bumptech.glide.module.AppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Glide module entry point that delegates configuration to {@link ZennenixGlideModule}.
 */
public final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  /**
   * Final and set once in the no-argument constructor, so every forwarded call reaches the same
   * module object.
   */
  public final ZennenixGlideModule zennenixModule;

  public GeneratedAppGlideModuleImpl() {
    ZennenixGlideModule zennenixGlideModule = new ZennenixGlideModule();
    this.zennenixModule = zennenixGlideModule;
    Log.isLoggable("Glide", Log.DEBUG);
  }

  /** The form Glide 4.16 looks up and calls with the application context. */
  public GeneratedAppGlideModuleImpl(Context context) {
    // Ignores the context and delegates to the no-argument constructor, so both entry points build
    // the wrapped module identically.
    this();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    zennenixModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    zennenixModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return zennenixModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    // An empty set excludes no other modules.
    return Collections.emptySet();
  }

  @Override
  @NonNull
  public GlideRequestManagerFactory getRequestManagerFactory() {
    // Creates a fresh factory on each call instead of caching one.
    return new GlideRequestManagerFactory();
  }
}
