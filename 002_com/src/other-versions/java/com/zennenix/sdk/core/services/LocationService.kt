/*
 * Reports whether device location is switched on and fetches the most recent cached fix, keeping
 * it only if it is accurate and fresh enough. Construction injects the context and the prefs
 * store, then builds the fused location client from that context. getLastKnownLocation suspends
 * until one listener or error path resumes it. Only a fix that passes the permission check and
 * both thresholds comes back as a Location; every other path resumes with null.
 */
package com.zennenix.sdk.core.services

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.SystemClock

import androidx.core.content.ContextCompat

import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.clients.requests.Location
import com.zennenix.sdk.core.embedded.cryptoprefs.CryptoPrefs
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Zennenix.component must be usable when this class is constructed, because init calls inject on
 * it right away.
 */
class LocationService {
    private val TAG by lazy { LocationService::class.java.simpleName }

    @Inject
    internal lateinit var context: Context

    @Inject
    internal lateinit var prefs: CryptoPrefs

    /**
     * Assigned once in init and never reassigned, so every lookup uses the same client.
     */
    private val fusedLocationClient: FusedLocationProviderClient

    init {
        // Injection must run first because the location client below is built from the injected
        // context.
        Zennenix.component.inject(this)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * Asks the system LocationManager about the GPS and network providers and does not look at
     * permissions.
     */
    internal fun isLocationEnabled(): Boolean {
        try {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Either GPS or network counts as enabled. Any exception from the system service
            // reports disabled.
            return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        } catch (ex: Exception) {
            // ignored.
        }
        return false
    }

    /**
     * The caller is suspended until exactly one resume call runs. For example, with the defaults a
     * fix with accuracy 300 returns null, while accuracy 40 at an age of 120 seconds returns a
     * Location.
     */
    internal suspend fun getLastKnownLocation() : Location? = suspendCoroutine { cont ->
        if (ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without fine-location permission the caller gets null rather than an exception.
            cont.resume(null)
        } else {
            try {
                // The success listener gets null when no cached fix exists, and a failed task also
                // resumes with null.
                fusedLocationClient?.lastLocation?.addOnSuccessListener { location: android.location.Location? ->
                    if (location == null) {
                        cont.resume(null)
                    } else {
                        // Stored thresholds are read as Number so Int or Double values both work.
                        // The defaults are 250 accuracy units and 600 seconds.
                        val horizontalAccuracyThreshold = (prefs.get("LocationService:horizontal_accuracy", 250.0) as Number).toDouble()
                        // Freshness is in seconds, the same unit as ageSeconds below.
                        val ageThreshold = (prefs.get("LocationService:freshness", 600.0) as Number).toDouble()
                        // Age of the fix in seconds
                        val ageSeconds: Double =
                            if (Build.VERSION.SDK_INT >= 17) {
                                (SystemClock.elapsedRealtimeNanos() - location.elapsedRealtimeNanos) / 1e9
                            } else {
                                (System.currentTimeMillis() - location.time) / 1e3
                            }
                        // An accuracy of 0.0 is rejected as unreported.
                        if (
                            location.accuracy == 0.0f
                            || location.accuracy > horizontalAccuracyThreshold
                            || ageSeconds > ageThreshold
                            ) {

                            cont.resume(null)
                        } else {
                            // The fix time is converted from milliseconds to seconds as a Double,
                            // so 12500 ms becomes 12.5.
                            val result = Location(
                                location.latitude,
                                location.longitude,
                                location.altitude,
                                location.accuracy.toDouble(),
                                location.time / 1e3
                            )

                            cont.resume(result)
                        }
                    }
                }?.addOnFailureListener { cont.resume(null) }
            } catch (secEx: SecurityException) {
                // If reading lastLocation throws SecurityException, the caller still gets null
                // instead of an exception.
                cont.resume(null)
            }
        }
    }
}
