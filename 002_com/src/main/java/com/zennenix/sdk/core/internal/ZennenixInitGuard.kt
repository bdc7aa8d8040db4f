package com.zennenix.sdk.core.internal

import com.zennenix.sdk.core.Zennenix

/** Stops SDK work that arrives before the host app called Zennenix.application(). */
object ZennenixInitGuard {
    fun check() {
        check(Zennenix.hasComponent) { "Zennenix.application(app) has not been called" }
    }
}
