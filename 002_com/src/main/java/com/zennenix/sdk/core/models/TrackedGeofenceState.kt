package com.zennenix.sdk.core.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class TrackedGeofenceState(val state: Int) {

    /**
     * Gson reads and writes these lowercase names rather than the constant names. The state
     * numbers are kept separately.
     */
    @SerializedName("unknown")
    /**
     * Geofence that hadn't triggered any state.
     */
    UNKNOWN(0),

    @SerializedName("enter")
    /**
     * Geofence that has been triggered by entering. User is currently in the trigger area.
     */
    ENTER(1),

    @SerializedName("exit")
    /**
     * Geofence that has been triggered by exiting. User is currently out of the trigger area.
     */
    EXIT(2),

    /**
     * DWELL uses 4, skipping 3, so state numbers are not contiguous.
     */
    @SerializedName("dwell")
    /**
     * Geofence that has been triggered by dwelling. User is currently in the trigger area.
     */
    DWELL(4);
}
