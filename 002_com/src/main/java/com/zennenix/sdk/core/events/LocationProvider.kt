/*
 * Tracks the device location for the SDK and decides when a location event is reported. On
 * construction it pulls injected dependencies, builds one LocationRequest from the init response
 * and starts a background fetch of the last known location into lastLocation.
 * toggleLocationUpdates either registers or removes broadcast-based updates, depending on whether
 * the init response enables location update events. handleLocationUpdate stores each incoming fix
 * and forwards it to the EventReporter only once the configured interval has passed since the
 * stored request time. lastLocation is shared by all paths and serves as the fallback answer
 * whenever a fresh fix cannot be read.
 */
package com.zennenix.sdk.core.events

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.broadcasts.LocationUpdatesBroadcastReceiver
import com.zennenix.sdk.core.service.models.Location
import com.zennenix.sdk.core.service.models.responses.isLocationUpdateEventEnabled
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import javax.inject.Inject

class LocationProvider {

    val TAG by lazy {
        LocationProvider::class.java.simpleName
    }

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var zennenixUtils: ZennenixUtils

    @Inject
    lateinit var zennenixPermissionManager: ZennenixPermissionManager

    @Inject
    lateinit var zennenixDataManager: ZennenixDataManager

    /**
     * dagger.Lazy defers creating the EventReporter until the first location event is actually
     * sent.
     */
    @Inject
    lateinit var zennenixApiManager: dagger.Lazy<EventReporter>

    private val fusedLocationClient: FusedLocationProviderClient?
    private val locationSettingsClient: SettingsClient
    private val locationRequest: LocationRequest
    /**
     * Zero coordinates, NOT_DETERMINED status and a null serviceEnabled mark a location that has
     * never been fetched.
     */
    private var lastLocation: Location = Location(
        altitude = 0.0,
        authorizationStatus = ZennenixUtils.PermissionStatus.NOT_DETERMINED.status,
        horizontalAccuracy = 0.0,
        latitude = 0.0,
        locationTimestamp = "",
        longitude = 0.0,
        serviceEnabled = null
    )

    init {
        // Inject DI
        Zennenix.component.inject(this)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        locationSettingsClient = LocationServices.getSettingsClient(context)

        // Create a LocationRequest to set the requirements for each request for a location fix.
        locationRequest = LocationRequest().apply {
            // A missing init response or accuracy block falls back to 600 s interval, 300 s
            // fastest interval and 1000 m displacement.
            val locationAccuracy = zennenixDataManager.getInitResponse()?.locationAccuracy

            interval = zennenixUtils.secondsToMillis(
                locationAccuracy?.locationRequestInterval
                    ?: 600.0
            )
            fastestInterval = zennenixUtils.secondsToMillis(
                locationAccuracy?.locationFastestInterval
                    ?: 300.0
            )
            // PRIORITY_NO_POWER requests no fixes of its own; it only receives locations that
            // other apps' requests produce.
            priority = LocationRequest.PRIORITY_NO_POWER
            // smallestDisplacement is in metres, so with the default no update is delivered until
            // the device moves 1000 m.
            smallestDisplacement =
                (locationAccuracy?.horizontalAccuracy ?: 1000.0).toFloat()
        }

        // Fills lastLocation early so later callers have a fallback; the returned value is
        // discarded here.
        GlobalScope.launch {
            try {
                fetchLastLocation()
            } catch (e: Exception) {
                ZennenixLogger.info(TAG, e.printStackTrace().toString())
            }
        }
    }

    /**
     * Does nothing if no init response is stored yet; the enabled flag chooses between registering
     * and removing updates.
     */
    fun toggleLocationUpdates() {
        try {
            zennenixDataManager.getInitResponse()?.let { response ->
                if (response.isLocationUpdateEventEnabled()) {
                    // Begin by checking if the device has the necessary location settings.
                    locationSettingsClient.checkLocationSettings(
                        LocationSettingsRequest.Builder()
                            .addLocationRequest(locationRequest)
                            .build()
                    )
                        .addOnSuccessListener {
                            ZennenixLogger.info(TAG, "All location settings are satisfied.")
                            try {
                                // Settings can be satisfied while fine location permission is
                                // still missing, so permission is checked again before requesting.
                                if (zennenixPermissionManager.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    fusedLocationClient?.requestLocationUpdates(
                                        locationRequest,
                                        createPendingIntent()
                                    )
                                }
                            } catch (sec: SecurityException) {
                                ZennenixLogger.error(TAG, sec.toString())
                            }
                        }
                        .addOnFailureListener { e ->
                            val statusCode = (e as ApiException).statusCode
                            // Only these two status codes are logged; any other failure code
                            // passes silently and no updates are registered.
                            when(statusCode) {
                                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                                    ZennenixLogger.info(TAG, "Location settings are not satisfied. Attempting to resolve...")
                                }
                                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                                    ZennenixLogger.error(TAG, "Location settings are inadequate, and cannot be fixed here.")
                                }
                            }
                        }
                } else {
                    // Removal works because createPendingIntent rebuilds a PendingIntent equal to
                    // the one registered earlier.
                    fusedLocationClient?.removeLocationUpdates(createPendingIntent())
                        ?.addOnCompleteListener(TransitionCompleteListener(this))
                }
            }
        } catch (e: Exception) {
            ZennenixLogger.info(TAG, e.printStackTrace().toString())
        }
    }

    /*
    * When calling the getLastLocation method to fetch the last-known device location,
    * returning result may require time to complete satisfaction criteria for the location.
    * */
    suspend fun fetchLastLocation(): Location = suspendCoroutine { continuation ->
        val permStatus = getPermissionStatus()
        // Permission and provider state are captured once, before the asynchronous task, so every
        // branch reports the same values.
        val isLocEnabled = isLocationEnabled()

        // Only a GRANTED status reads the fused client; DENIED and NOT_DETERMINED go straight to
        // the zeroed location below.
        if (permStatus == ZennenixUtils.PermissionStatus.GRANTED.status) {
            try {
                fusedLocationClient?.lastLocation
                    ?.addOnSuccessListener { lastKnownLocation ->
                        lastLocation = if (lastKnownLocation == null) {
                            // A granted permission with no cached fix still records the real
                            // permission and provider state, with zero coordinates.
                            Location(
                                altitude = 0.0,
                                authorizationStatus = permStatus,
                                horizontalAccuracy = 0.0,
                                latitude = 0.0,
                                locationTimestamp = "",
                                longitude = 0.0,
                                serviceEnabled = isLocEnabled
                            )
                        } else {
                            // Accuracy is converted from Float to Double and the fix time in ms is
                            // formatted by zennenixUtils.formatDate.
                            Location(
                                altitude = lastKnownLocation.altitude,
                                authorizationStatus = permStatus,
                                horizontalAccuracy = lastKnownLocation.accuracy.toDouble(),
                                latitude = lastKnownLocation.latitude,
                                locationTimestamp = zennenixUtils.formatDate(lastKnownLocation.time),
                                longitude = lastKnownLocation.longitude,
                                serviceEnabled = isLocEnabled
                            )
                        }

                        if (lastKnownLocation == null) {
                            ZennenixLogger.info(TAG, "lastKnownLocation - [LOCATION IS NULL]: $lastLocation")
                        } else {
                            ZennenixLogger.info(TAG, "lastKnownLocation: $lastLocation")
                        }

                        // Each branch resumes the continuation exactly once, which
                        // suspendCoroutine requires.
                        continuation.resume(lastLocation)
                    }
                    // Without Play services the task fails; the cached location answers then.
                    ?.addOnFailureListener { continuation.resume(lastLocation) }
            } catch (sec: SecurityException) {
                ZennenixLogger.error(TAG, sec.printStackTrace().toString())
                // A SecurityException here returns the previous lastLocation unchanged instead of
                // a new zeroed one.
                continuation.resume(lastLocation)
            }
        } else {
            // Without permission the cached coordinates are overwritten with zeros, so no stale
            // position is returned.
            lastLocation = Location(
                altitude = 0.0,
                authorizationStatus = permStatus,
                horizontalAccuracy = 0.0,
                latitude = 0.0,
                locationTimestamp = "",
                longitude = 0.0,
                serviceEnabled = isLocEnabled
            )
            ZennenixLogger.info(TAG, "lastKnownLocation - [LOCATION PERMISSION IS NOT GRANTED]: $lastLocation")
            continuation.resume(lastLocation)
        }
    }

    fun handleLocationUpdate(eventInfo: Location) {
        // Stored first, so the fix also becomes the fallback for fetchLastLocation even when no
        // event is sent.
        lastLocation = eventInfo
        val locationUpdateEventInterval = zennenixDataManager.getInitResponse()?.locationUpdateEventInterval
            ?: 1800.0
        // The interval defaults to 1800 s when the init response gives none.
        val interval = zennenixUtils.secondsToMillis(locationUpdateEventInterval)

        // This time is only read here; the stored value determines when the next event may go out.
        val lastLocReqTime =
            zennenixDataManager.prefs["location_update_request_time", 0L]
        val currentTime = zennenixUtils.getCurrentTimeMillis()

        // A missing time counts as the interval having elapsed
        val comparison = lastLocReqTime?.let { lastTime ->
            currentTime?.minus(lastTime)?.compareTo(interval)
        } ?: 0

        // compareTo yields 0 or more once elapsed time reaches the interval: if the interval is
        // 1,800,000 ms and 1,799,999 ms have passed the result is negative and nothing is sent,
        // while at 1,800,000 ms it is 0 and the event is sent.
        if (comparison >= 0) {
            zennenixApiManager.get().sendLocationEvent(eventInfo)
        }
    }

    /**
     * Only ACCESS_FINE_LOCATION is checked; neither granted nor denied maps to NOT_DETERMINED.
     */
    fun getPermissionStatus(): Int {
        return when {
            zennenixPermissionManager.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) -> ZennenixUtils.PermissionStatus.GRANTED.status
            zennenixPermissionManager.isPermissionDenied(context, Manifest.permission.ACCESS_FINE_LOCATION) -> ZennenixUtils.PermissionStatus.DENIED.status
            else -> ZennenixUtils.PermissionStatus.NOT_DETERMINED.status
        }
    }

    /**
     * True if either the GPS or the network provider is on; GPS is checked first and
     * short-circuits.
     */
    fun isLocationEnabled(): Boolean {
        try {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            //check GPS
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return true
            }
            //check Network status for location points
            return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (ex: java.lang.Exception) {
            ZennenixLogger.info(TAG, ex.printStackTrace().toString())
            // Any failure reading provider state is treated as location being off.
            return false
        }
    }

    /**
     * Request code 0 and a fixed action give the same PendingIntent identity on every call, and
     * FLAG_UPDATE_CURRENT reuses it instead of creating a new one.
     */
    private fun createPendingIntent(): PendingIntent {
        // Broadcast receiver that receives callbacks on location changes
        return PendingIntent.getBroadcast(
            context,
            0,
            Intent(
                context,
                LocationUpdatesBroadcastReceiver::class.java
            ).apply {
                // The receiver can tell these update broadcasts apart by this action string.
                action = "com.zennenix.sdk.core.PROCESS_UPDATES"
            },
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
