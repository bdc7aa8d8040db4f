package com.zennenix.sdk.core.zz

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Follows a campaign screen between onStart and onStop: whether it is in front of the user, and
 * how long it has been shown.
 */
class ActivityObserver : DefaultLifecycleObserver {
    var isResumed = false
        private set
    var shownMillis = 0L
        private set
    private var resumedAt = 0L

    fun attach(owner: LifecycleOwner) = owner.lifecycle.addObserver(this)

    fun detach(owner: LifecycleOwner) = owner.lifecycle.removeObserver(this)

    override fun onResume(owner: LifecycleOwner) {
        isResumed = true
        resumedAt = System.currentTimeMillis()
    }

    override fun onPause(owner: LifecycleOwner) {
        isResumed = false
        shownMillis += System.currentTimeMillis() - resumedAt
    }
}
