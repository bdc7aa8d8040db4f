/*
 * Failure callback for removing activity transition updates that discards the reported exception.
 */
package com.zennenix.sdk.core.events

import com.google.android.gms.tasks.OnFailureListener

internal object RemoveUpdatesFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        // removal failures are ignored
    }

}
