/*
 * Keeps the activity recognition transition subscription in line with the init response held by
 * ZennenixDataManager, and forwards received transitions to the EventReporter.
 * refreshTransitionUpdates reads that response. When the transition event is disabled it removes
 * updates tied to the broadcast PendingIntent. Otherwise, if fine location is granted, it
 * registers enter and exit transitions for five activity types, delivered to
 * ActivityTransitionBroadcastReceiver. Both paths build the PendingIntent from the same intent and
 * request code, so removal targets the earlier registration.
 */
package com.zennenix.sdk.core.events

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.broadcasts.ActivityTransitionBroadcastReceiver
import com.zennenix.sdk.core.service.models.ActivityTransition
import com.zennenix.sdk.core.service.models.responses.isActivityTransitionEventEnabled
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.location.ActivityTransition as AndroidActivityTransition

import javax.inject.Inject

class ActivityTransitionManager @Inject constructor(
    private val context: Context,
    private val zennenixPermissionManager: ZennenixPermissionManager,
    private val zennenixDataManager: ZennenixDataManager,
    private val zennenixApiManager: EventReporter
) {

    companion object {
        private val TAG: String by lazy { ActivityTransitionManager::class.java.simpleName }
    }

    /**
     * The cast throws ClassCastException if Zennenix.component is not an SdkComponentImpl.
     */
    init {
        (Zennenix.component as SdkComponentImpl).inject(this)
    }

    /**
     * Exceptions thrown while building or sending the request are caught here; failures reported
     * later by the tasks go to the attached listeners instead.
     */
    fun refreshTransitionUpdates() {
        try {
            // With no stored init response, nothing is removed or registered.
            val initResponse = zennenixDataManager.getInitResponse() ?: return
            val isActivityTransitionEventEnabled = initResponse.isActivityTransitionEventEnabled()

            if (!isActivityTransitionEventEnabled) {
                // The PendingIntent must match the registered one, with the same receiver intent
                // and request code, for removeActivityTransitionUpdates to cancel it.
                val pendingIntent = createTransitionPendingIntent()
                pendingIntent?.let {
                    // trying to cancel previously registered transitions
                    ActivityRecognition.getClient(context)
                        .removeActivityTransitionUpdates(pendingIntent)
                        .addOnSuccessListener(CancelSuccessListener<Void>(pendingIntent))
                        .addOnFailureListener(RemoveUpdatesFailureListener)
                }
                // Returning here keeps a disabled state from reaching the registration path below.
                return
            }

            val permission = Manifest.permission.ACCESS_FINE_LOCATION
            val isFineLocationGranted = zennenixPermissionManager.hasPermission(context, permission)

            // Without fine location, no request is made and any earlier registration stays in
            // place.
            if (isFineLocationGranted) {
                // registering new transitions
                ActivityRecognition.getClient(context)
                    .requestActivityTransitionUpdates(
                        buildTransitionRequest(),
                        createTransitionPendingIntent()!!
                    )
                    .addOnSuccessListener(ActivityTransitionSuccessListener)
                    .addOnFailureListener(ActivityTransitionFailureListener)
            }

        } catch (exc: Exception) {
            // The error is only printed, and the refresh ends without retrying.
            exc.printStackTrace()
        }
    }

    /**
     * Each transition is passed on unfiltered; the reporter decides how it is sent.
     */
    fun onActivityTransition(activityTransition: ActivityTransition) {
        zennenixApiManager.sendActivityTransition(activityTransition)
    }

    /**
     * Each of the five activity types gets one ENTER and one EXIT entry, so the request holds 5 ×
     * 2 = 10 transitions.
     */
    private fun buildTransitionRequest(): ActivityTransitionRequest {
        val transitionTypes = intArrayOf(
            DetectedActivity.IN_VEHICLE,
            DetectedActivity.ON_BICYCLE,
            DetectedActivity.STILL,
            DetectedActivity.WALKING,
            DetectedActivity.RUNNING
        )

        val transitions = mutableListOf<AndroidActivityTransition>()

        for (type in transitionTypes) {
            // For each transition type adding separate ACTIVITY_TRANSITION_ENTER
            // and ACTIVITY_TRANSITION_EXIT events
            transitions += AndroidActivityTransition.Builder()
                .setActivityType(type)
                .setActivityTransition(AndroidActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build()
            transitions += AndroidActivityTransition.Builder()
                .setActivityType(type)
                .setActivityTransition(AndroidActivityTransition.ACTIVITY_TRANSITION_EXIT)
                .build()
        }
        return ActivityTransitionRequest(transitions)
    }

    private fun createTransitionPendingIntent(): PendingIntent? {
        val intent = Intent(context, ActivityTransitionBroadcastReceiver::class.java)
        // Request code 4 with flags 0 returns the existing PendingIntent when one matches, so
        // repeated calls share one registration target.
        return PendingIntent.getBroadcast(
            context,
            4,
            intent, 0
        )
    }
}
