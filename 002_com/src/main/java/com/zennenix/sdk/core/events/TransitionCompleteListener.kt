package com.zennenix.sdk.core.events

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal class TransitionCompleteListener(val locationManager: LocationProvider) :
    OnCompleteListener<Void> {
    /**
     * The task's result is not inspected, whether it succeeded or failed.
     */
    override fun onComplete(task: Task<Void>) {
        // nothing to do once the activity transitions are removed
    }
}
