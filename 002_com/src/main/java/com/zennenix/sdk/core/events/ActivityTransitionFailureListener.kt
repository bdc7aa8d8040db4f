/*
 * Failure callback for activity transition registration that discards the reported exception.
 */
package com.zennenix.sdk.core.events

import com.google.android.gms.tasks.OnFailureListener

internal object ActivityTransitionFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        // registration failures are ignored
    }
}
