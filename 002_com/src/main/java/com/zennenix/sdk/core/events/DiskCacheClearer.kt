package com.zennenix.sdk.core.events

import android.content.Context
import com.bumptech.glide.Glide

class DiskCacheClearer(private val context: Context) {

    /**
     * Glide throws if this runs on the main thread.
     */
    fun clearDiskCache() {
        // This method must be called on a background thread.
        Glide.get(context).clearDiskCache()
    }
}
