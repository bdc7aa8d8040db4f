/*
 * Builds the intents that Play services delivers to the SDK's PendingIntents, using Play services'
 * own classes, so receivers and services can be fed location results, activity transitions and
 * geofencing events. Each function fills in the intent it is given and returns that intent.
 */
package com.zennenix.sdk.core

import android.content.Intent
import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.LocationResult

/** The intents Play services delivers to the SDK's PendingIntents, built with its own classes. */
object GmsIntents {
    /**
     * The LocationResult goes into the named extra as a safe-parcelable byte array.
     */
    fun locationResult(locations: List<Location>, into: Intent): Intent = into.also {
        SafeParcelableSerializer.serializeToIntentExtra(LocationResult.create(locations), it,
            "com.google.android.gms.location.EXTRA_LOCATION_RESULT_BYTES")
    }

    /**
     * Stored the same way as locationResult, but as an ActivityTransitionResult under its own
     * extra key.
     */
    fun activityTransitions(events: List<ActivityTransitionEvent>, into: Intent): Intent = into.also {
        SafeParcelableSerializer.serializeToIntentExtra(ActivityTransitionResult(events), it,
            "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")
    }

    /**
     * Each geofence is marshalled into its own byte array; the list goes into one extra next to
     * the transition code and the triggering Location.
     */
    fun geofencingEvent(transition: Int, fences: List<Geofence>, triggering: Location, into: Intent): Intent {
        val list = ArrayList(fences.map { fence ->
            val parcel = Parcel.obtain()
            // The cast fails with ClassCastException if the built Geofence is not Parcelable.
            // Recycling in finally returns the parcel even if writing throws.
            try { (fence as Parcelable).writeToParcel(parcel, 0); parcel.marshall() } finally { parcel.recycle() }
        })
        return into.putExtra("com.google.android.location.intent.extra.transition", transition)
            .putExtra("com.google.android.location.intent.extra.geofence_list", list)
            .putExtra("com.google.android.location.intent.extra.triggering_location", triggering)
    }
}
