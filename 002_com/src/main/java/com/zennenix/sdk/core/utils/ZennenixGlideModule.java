package com.zennenix.sdk.core.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.zennenix.sdk.core.events.GlideOptions;

/**
 * The SDK's Glide setup: images decode in full colour (templates are photographs), errors are
 * logged, and no other module is read from the manifest.
 */
public final class ZennenixGlideModule extends AppGlideModule {
  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    builder.setDefaultRequestOptions(new GlideOptions().format(DecodeFormat.PREFER_ARGB_8888));
    builder.setLogLevel(Log.ERROR);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    super.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return false;
  }
}
