package com.zennenix.sdk.core.events;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

/**
 * The SDK's request options: Glide's own, kept as this type when copied, so GlideRequests can tell
 * the defaults it stored from options applied on top of them.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
  @NonNull
  @Override
  public GlideOptions clone() {
    return (GlideOptions) super.clone();
  }
}
