/*
 * Clears Glide's disk cache, and throws if the fragment's context is null.
 */
package com.zennenix.sdk.core.events

import com.bumptech.glide.Glide

suspend fun TemplateFragment.clearDiskCache() = Glide.get(context!!).clearDiskCache()
