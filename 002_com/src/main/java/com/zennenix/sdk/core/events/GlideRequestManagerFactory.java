/*
 * Hooks into Glide's RequestManagerRetriever, so each RequestManager the retriever creates is the
 * GlideRequests subclass. The Glide instance, lifecycle, tree node and context are passed through
 * unchanged.
 */
package com.zennenix.sdk.core.events;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * [GlideRequestManagerFactory] builds [GlideRequests] instances for Glide's [RequestManagerRetriever].
 */
public final class GlideRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
  
  @NonNull
  @Override
  public RequestManager build(
      @NonNull Glide glide,
      @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode requestManagerTreeNode,
      @NonNull Context context
  ) {
    // Returning the subclass lets code that casts the retriever's result to GlideRequests succeed.
    // A plain RequestManager here would make that cast fail.
    return new GlideRequests(glide, lifecycle, requestManagerTreeNode, context);
  }
}
