package com.zennenix.sdk.core.events

import android.util.Log

/** The SDK's log, under each class's tag. */
object ZennenixLogger {
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}
