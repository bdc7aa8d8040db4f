/*
 * Receives geofencing intents as background work and passes valid events to a geofence service.
 * onCreate makes sure the shared Zennenix component exists, rebuilding it if needed, and then
 * injects the service. onHandleWork parses the intent, drops null or failed events, and calls
 * handle only if injection succeeded. Callers schedule work through enqueue rather than starting
 * the service directly.
 */
package com.zennenix.sdk.core.services

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.JobIntentService
import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.events.DaggerAppComponent
import com.zennenix.sdk.core.zz.GeofenceService
import com.zennenix.sdk.core.zz.GeofenceServiceInjector
import com.google.android.gms.location.GeofencingEvent
import javax.inject.Inject

internal class GeofenceIntentService : JobIntentService() {
    private val tag by lazy { GeofenceIntentService::class.java.simpleName }

    @Inject
    lateinit var geofenceService: GeofenceService

    //
    // Lifecycle
    //

    override fun onCreate() {
        super.onCreate()

        // Make sure zennenix component exists
        if (!Zennenix.hasComponent) {
            Zennenix.rebuildDependencyManager(application)
        }

        // Inject dependencies
        if (Zennenix.hasComponent) {
            val appComponent = Zennenix.component.applicationComponent as DaggerAppComponent
            GeofenceServiceInjector.inject(this, appComponent.geofenceService())
        }
    }

    //
    // Work
    //

    override fun onHandleWork(intent: Intent) {
        // fromIntent yields null when the intent holds no geofencing data, and such work is
        // dropped without logging.
        val geofencingEvent = GeofencingEvent.fromIntent(intent) ?: return

        if (geofencingEvent.hasError()) {
            Log.d(
                tag,
                "Error handling geofence work: ${geofencingEvent.errorCode}"
            )
            return
        }

        // Injection is skipped when the component could not be rebuilt, so this lateinit field may
        // still be unset here.
        if (::geofenceService.isInitialized) {
            geofenceService.handle(geofencingEvent)
        }
    }

    ///
    /// Launcher
    ///

    companion object {
        fun enqueue(
            context: Context,
            intent: Intent
        ) {
            // JobIntentService expects every enqueue for one service class to use the same job id,
            // so the id stays fixed.
            JobIntentService.enqueueWork(
                context,
                GeofenceIntentService::class.java,
                573,
                intent
            )
        }
    }
}
