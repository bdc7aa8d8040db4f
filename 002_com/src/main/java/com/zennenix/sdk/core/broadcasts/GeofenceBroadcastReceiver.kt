package com.zennenix.sdk.core.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zennenix.sdk.core.services.GeofenceIntentService

/**
 * Receives the geofence transitions Play services delivers to GeofenceManager's PendingIntent and
 * hands each to GeofenceIntentService, which does the work off the main thread.
 */
class GeofenceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        GeofenceIntentService.enqueue(context, intent)
    }
}
