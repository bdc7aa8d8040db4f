/*
 * Handles location broadcasts tagged with the SDK's PROCESS_UPDATES action, turning the newest fix
 * in each result into the SDK's Location model and passing it to the injected LocationProvider.
 * The same provider also supplies the permission status and the location-enabled flag. Both are
 * read when the broadcast arrives, not when the fix was taken. As in the activity receiver,
 * nothing runs below API 18, and exceptions are printed and swallowed.
 */
package com.zennenix.sdk.core.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.events.LocationProvider
import com.zennenix.sdk.core.events.ZennenixUtils
import com.zennenix.sdk.core.events.SdkComponentImpl
import com.zennenix.sdk.core.service.models.Location
import com.google.android.gms.location.LocationResult
import javax.inject.Inject

class LocationUpdatesBroadcastReceiver : BroadcastReceiver() {

    private val TAG by lazy { LocationUpdatesBroadcastReceiver::class.java.simpleName }

    /**
     * Injection runs at construction, so the injected fields are set before onReceive reads them;
     * the cast fails if Zennenix.component is another type.
     */
    init {
        (Zennenix.component as SdkComponentImpl).run {
            injectLocationUpdatesBroadcastReceiver(this@LocationUpdatesBroadcastReceiver)
        }
    }

    @Inject
    lateinit var zennenixLocationManager: LocationProvider

    @Inject
    lateinit var zennenixUtils: ZennenixUtils

    override fun onReceive(context: Context, intent: Intent?) {
        if (zennenixUtils.isBelowApi18()) return
        if (intent != null) {
            try {
                // Broadcasts with any other action, or with no action, fail this comparison and
                // are ignored.
                if ("com.zennenix.sdk.core.PROCESS_UPDATES" == intent.action) {
                    val result = LocationResult.extractResult(intent)
                    // Only lastLocation is used, so earlier fixes batched into the same result are
                    // not forwarded.
                    val locationResult = result?.lastLocation
                    locationResult?.let {
                        val altitude = it.altitude
                        val locationPermissionStatus =
                            zennenixLocationManager.getPermissionStatus()
                        // Platform accuracy is a Float in meters and is widened to Double for the
                        // model.
                        val locationAccuracy = it.accuracy.toDouble()
                        val latitude = it.latitude
                        // The platform time is epoch milliseconds; formatDate converts it before
                        // it is stored.
                        val date = zennenixUtils.formatDate(it.time)
                        // Arguments are positional and must keep this order: altitude, permission
                        // status, accuracy, latitude, formatted date, longitude, enabled flag.
                        val location = Location(
                            altitude,
                            locationPermissionStatus,
                            locationAccuracy,
                            latitude,
                            date,
                            it.longitude,
                            zennenixLocationManager.isLocationEnabled()
                        )
                        zennenixLocationManager.handleLocationUpdate(location)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
