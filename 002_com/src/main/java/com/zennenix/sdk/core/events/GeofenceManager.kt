/*
 * Keeps a stored map of geofences keyed by id and registers them with the Play services geofencing
 * client, so that transitions reach GeofenceBroadcastReceiver. registerGeofences is the entry
 * point and first needs a stored init response. When geofence events are enabled, it merges
 * incoming fences into the stored map, saves the map and registers every entry with status 0. When
 * they are disabled, it removes all fences tied to the shared PendingIntent. The in-memory
 * geofenceList is a working copy that reloads overwrite, so changes must be saved before the next
 * reload. Without fine location permission no client call is made, and pendingAction records the
 * skipped action.
 */
package com.zennenix.sdk.core.events

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.broadcasts.GeofenceBroadcastReceiver
import com.zennenix.sdk.core.service.models.ZennenixGeofence
import com.zennenix.sdk.core.service.models.SuperGeofence
import com.zennenix.sdk.core.service.models.responses.isGeofenceEventEnabled
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import javax.inject.Inject

class GeofenceManager {

    /**
     * Holds the broadcast PendingIntent once geofencePendingIntent first creates it, so that
     * additions and removals use the same intent.
     */
    private var pendingIntent: PendingIntent? = null
    @Inject
    lateinit var zennenixPermissionManager: ZennenixPermissionManager
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var zennenixDataManager: ZennenixDataManager
    /**
     * Set to ADD or REMOVE when a client call is skipped because fine location permission is
     * missing.
     */
    private var pendingAction = PendingAction.NONE
    /**
     * Working copy of the stored geofences, keyed by geofence id. Each reload clears and refills
     * it, so unsaved changes are lost.
     */
    var geofenceList = mutableMapOf<String, SuperGeofence>()

    /**
     * Fills the lateinit fields from the application component. Zennenix.component must already be
     * set up, or the casts throw.
     */
    init {
        ((Zennenix.component as SdkComponentImpl).applicationComponent as DaggerAppComponent).let { appComponent ->
            GeofenceManagerMembersInjector.injectContext(
                this,
                dagger.internal.Preconditions.checkNotNull(
                    appComponent.context(),
                    "Cannot return null from a non-@Nullable component method"
                )
            )

            GeofenceManagerMembersInjector.injectZennenixDataManager(
                this,
                dagger.internal.Preconditions.checkNotNull(
                    appComponent.dataManager(),
                    "Cannot return null from a non-@Nullable component method"
                )
            )
            GeofenceManagerMembersInjector.injectZennenixUtils(
                this,
                dagger.internal.Preconditions.checkNotNull(
                    appComponent.zennenixUtils(),
                    "Cannot return null from a non-@Nullable component method"
                )
            )
            GeofenceManagerMembersInjector.injectZennenixPermissionManager(
                this,
                dagger.internal.Preconditions.checkNotNull(
                    appComponent.permissionManager(),
                    "Cannot return null from a non-@Nullable component method"
                )
            )

        }
    }

    /**
     * Kotlin runs initializers in declaration order, so context is already injected when this line
     * runs. Placed above init, it would read an uninitialized lateinit and throw.
     */
    private val geofencingClient = LocationServices.getGeofencingClient(context)


    /**
     * Stores the given geofences that have a positive radius and registers the pending ones when
     * geofence events are enabled; otherwise removes the registered geofences.
     */
    fun registerGeofences(zennenixGeofenceList: List<ZennenixGeofence>) {
        // With no stored init response, nothing is registered or removed.
        val initResponse = zennenixDataManager.getInitResponse() ?: return
        if (initResponse.isGeofenceEventEnabled()) {
            // Fences with a radius of zero or less are dropped before the merge.
            val rawFences = mutableListOf<ZennenixGeofence>()
            rawFences.addAll(zennenixGeofenceList.filter { geofence ->
                geofence.radius > 0
            })
            reloadGeofenceList()
            // Above 50 stored entries, every entry whose status is not 1 is first removed from the
            // client. The removal runs asynchronously, and the merge below does not wait for it.
            if (geofenceList.size > 50) {
                if (!zennenixPermissionManager.hasPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    pendingAction = PendingAction.REMOVE
                } else {
                    // idsToUnregister reloads the map itself before it collects ids.
                    geofencingClient.removeGeofences(idsToUnregister)
                        ?.addOnSuccessListener(RemoveSuccessListener<Void>(this))
                        ?.addOnFailureListener(RegistrationFailureListener(this))
                }
            }

            rawFences.forEach {
                // An id that is not yet stored gives null here, so new fences are added, while
                // stored entries with status 1 stay unchanged. For example, stored {a:1, b:0} with
                // incoming a, c (radius 0) and d (radius 50) becomes {a:1, b:0, d:0}.
                if (geofenceList[it.id]?.status != 1) {
                    geofenceList[it.id] = SuperGeofence(0, it)
                }
            }
            // Saved before the permission check, so merged fences persist even when registration
            // is skipped.
            saveGeofenceList()

            if (!zennenixPermissionManager.hasPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                pendingAction = PendingAction.ADD
                return
            }
            val builder = GeofencingRequest.Builder()
            // INITIAL_TRIGGER_ENTER makes the client report an enter for any fence the device is
            // already inside when it is added.
            builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)

            val geofenceListToRegister = mutableListOf<Geofence>()
            // Rebuilds the map from what was just saved, and the request is built from this copy.
            reloadGeofenceList()
            // Only entries with status 0 are registered. In the example above, b and d go into the
            // request and a does not.
            geofenceList.values.forEach { superGeofence ->
                if (superGeofence.status == 0) {
                    superGeofence.zennenixGeofence.run {
                        // Each fence never expires and reports enter, exit and dwell, with dwell
                        // coming after its loitering delay in milliseconds.
                        geofenceListToRegister.add(
                            Geofence.Builder()
                                .setRequestId(this.id)
                                .setCircularRegion(
                                    this.latitude,
                                    this.longitude,
                                    this.radius.toFloat())
                                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(
                                    (Geofence.GEOFENCE_TRANSITION_ENTER or
                                            Geofence.GEOFENCE_TRANSITION_EXIT or Geofence.GEOFENCE_TRANSITION_DWELL)
                                ).setLoiteringDelay(this.loiteringDelay).build()
                        )
                    }
                }
            }
            builder.addGeofences(geofenceListToRegister)

            geofencingClient
                .addGeofences(builder.build(), geofencePendingIntent)
                ?.addOnSuccessListener(ToggleSuccessListener<Void>(this))
                ?.addOnFailureListener(TaskFailureListener(this))
        } else {

            if (!zennenixPermissionManager.hasPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                pendingAction = PendingAction.REMOVE
                return
            }

            // Removing by PendingIntent drops every fence registered with that intent, and the
            // stored map is left unchanged.
            geofencingClient.removeGeofences(geofencePendingIntent)?.let { task ->
                task.addOnSuccessListener(ClearSuccessListener<Void>(this))
                task.addOnFailureListener(TaskExceptionListener(task, this))
            }
        }

    }

    /**
     * Get a PendingIntent to start the broadcast receiver.
     *
     * @return a PendingIntent object
     */
    val geofencePendingIntent: PendingIntent
        get() {
            pendingIntent?.let {
                return it
            }

            val intent = Intent(context, GeofenceBroadcastReceiver::class.java)

            // Uses request code 0 with FLAG_UPDATE_CURRENT, so a matching existing intent takes
            // this intent's extras.
            pendingIntent =
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            return pendingIntent!!
        }

    val idsToUnregister: List<String>
        get() {
            val idsToRemove = mutableListOf<String>()
            // Side effect: this reloads geofenceList from storage and discards unsaved changes.
            reloadGeofenceList()
            geofenceList.values.forEach { superGeofence ->
                if (superGeofence.status != 1)
                    idsToRemove.add(superGeofence.zennenixGeofence.id)
            }
            return idsToRemove
        }

    fun reloadGeofenceList(): MutableMap<String, SuperGeofence> {
        // Clears and refills the same map object, so existing references to geofenceList stay
        // valid.
        geofenceList.clear()
        geofenceList.putAll(zennenixDataManager.getGeofenceList())
        return geofenceList
    }

    /** A failed registration or removal leaves the fences as not added, to be tried again. */
    fun handleFailure() {
        zennenixDataManager.setGeofencesAdded(false)
    }

    fun saveGeofenceList() {
        // Writes the whole map and replaces the stored one.
        zennenixDataManager.setGeofenceList(geofenceList)
    }

    private enum class PendingAction {
        ADD, REMOVE, NONE
    }
}
