package com.zennenix.sdk.core.events

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/**
 * Named in a custom tab's KEEP_ALIVE extra: a browser binds it while the tab is open, which keeps
 * the app's process alive.
 */
class BinderService : Service() {
    private val binder = Binder()

    override fun onBind(intent: Intent): IBinder = binder
}
