/*
 * Handles one broadcast action by copying three boolean extras into the injected data manager as
 * the beacon, geofence and notification switches.
 */
package com.zennenix.sdk.core.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.events.ZennenixDataManager
import com.zennenix.sdk.core.internal.ZennenixInitGuard
import javax.inject.Inject

class ZennenixProxyReceiver : BroadcastReceiver() {

    @Inject
    lateinit var zennenixDataManager: ZennenixDataManager

    override fun onReceive(context: Context, intent: Intent) {
        // Injection must run first, or reading the lateinit field below throws
        // UninitializedPropertyAccessException.
        Zennenix.component.inject(this)

        // Other actions are ignored, though injection has already run.
        if(intent.action == "com.zennenix.sdk.core.action.ZENNENIX_PROXY"){
            ZennenixInitGuard.check()
            // A missing extra reads as true, so a bare proxy broadcast enables all three.
            val beaconEventsEnabled = intent.getBooleanExtra("com.zennenix.sdk.core.BEACON_EVENTS_ENABLED", true)
            ZennenixInitGuard.check()
            zennenixDataManager.setBeaconEventsEnabled(beaconEventsEnabled)
            val geofenceEventsEnabled = intent.getBooleanExtra("com.zennenix.sdk.core.GEOFENCE_EVENTS_ENABLED", true)
            ZennenixInitGuard.check()
            zennenixDataManager.setGeofenceEventsEnabled(geofenceEventsEnabled)
            val notificationsEnabled = intent.getBooleanExtra("com.zennenix.sdk.core.NOTIFICATIONS_ENABLED", true)
            ZennenixInitGuard.check()
            zennenixDataManager.setNotificationsEnabled(notificationsEnabled)
        }

    }
}
