/*
 * Receives activity-recognition transition broadcasts, turns each transition event into the SDK's
 * ActivityTransition model and hands it to the injected ActivityTransitionManager. Dependencies
 * come from the SDK component during construction, before any broadcast is handled. Nothing is
 * processed when the utility reports an API level below 18. Any exception while extracting or
 * forwarding is printed and swallowed, and it ends the loop, so later events in that batch are not
 * forwarded.
 */
package com.zennenix.sdk.core.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.events.ActivityTransitionManager
import com.zennenix.sdk.core.events.ZennenixUtils
import com.zennenix.sdk.core.events.SdkComponentImpl
import com.zennenix.sdk.core.service.models.ActivityTransition
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.ActivityTransition as AndroidActivityTransition
import javax.inject.Inject

class ActivityTransitionBroadcastReceiver : BroadcastReceiver() {
    private val TAG by lazy { ActivityTransitionBroadcastReceiver::class.java.simpleName }

    /**
     * Injection runs at construction, so the injected fields are set before onReceive reads them;
     * the cast fails if Zennenix.component is another type.
     */
    init {
        (Zennenix.component as SdkComponentImpl).run {
            injectActivityTransitionBroadcastReceiver(this@ActivityTransitionBroadcastReceiver)
        }
    }

    @Inject
    lateinit var zennenixActivityTransitionManager: ActivityTransitionManager


    @Inject
    lateinit var zennenixUtils: ZennenixUtils

    override fun onReceive(context: Context?, intent: Intent?) {
        if (zennenixUtils.isBelowApi18()) return
        if (intent != null) {
            try {
                // Intents that carry no transition result are ignored, and a null extracted result
                // also yields no calls.
                if (ActivityTransitionResult.hasResult(intent)) {
                    val result = ActivityTransitionResult.extractResult(intent)
                    // Events are forwarded one at a time in the order the result lists them.
                    result?.transitionEvents?.forEach { event ->
                        val transitionName = when (event.transitionType) {
                            // Only the enter and exit constants get names; any other type becomes
                            // "unknown" instead of failing.
                            AndroidActivityTransition.ACTIVITY_TRANSITION_ENTER -> "enter"
                            AndroidActivityTransition.ACTIVITY_TRANSITION_EXIT -> "exit"
                            else -> "unknown"
                        }
                        // The timestamp is passed on in nanoseconds.
                        val activityTransition = ActivityTransition(
                            zennenixUtils.getActivityType(event.activityType),
                            transitionName,
                            event.elapsedRealTimeNanos.toDouble()
                        )
                        // The manager is called once per event, so a result with three events
                        // produces three calls.
                        zennenixActivityTransitionManager.onActivityTransition(activityTransition)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
