package com.zennenix.sdk.core.events

import com.google.android.gms.tasks.OnSuccessListener

internal object ActivityTransitionSuccessListener : OnSuccessListener<Void> {
    /**
     * A successful request triggers no further work.
     */
    override fun onSuccess(result: Void?) {
        // nothing to do once the transitions are registered
    }
}
