/*
 * Stores SDK state as key/value entries in PrefsStore, and each read supplies a default for when
 * nothing is stored. The geofence map and the init response are kept as JSON strings converted
 * with the injected Gson. GeofenceManager reloads and saves its map through getGeofenceList and
 * setGeofenceList. Every write goes through putPref, which follows each put with the writer's
 * apply call.
 */
package com.zennenix.sdk.core.events

import android.content.res.Resources
import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.service.models.SuperGeofence
import com.zennenix.sdk.core.service.models.responses.InitResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Reads and writes SDK settings through the injected PrefsStore. Zennenix.component must be set up
 * before construction, because init casts it and fills every field.
 */
class ZennenixDataManager {

    /**
     * Read back by isGeofencesAdded, which returns false until this is first set.
     */
    fun setGeofencesAdded(added: Boolean) {
        putPref("com.zennenix.sdk.core.GEOFENCES_ADDED_KEY", added)
    }

    fun isGeofencesAdded(): Boolean = prefs.get("com.zennenix.sdk.core.GEOFENCES_ADDED_KEY", false)

    fun getGeofenceList(): Map<String, SuperGeofence> {
        // The "{}" default gives an empty map when nothing is saved. The TypeToken keeps the
        // generic type, so Gson builds SuperGeofence values instead of plain maps.
        return gson.fromJson(
            prefs.get("geofence_list", "{}"),
            object : TypeToken<Map<String, SuperGeofence>>() {}.type
        )
    }

    fun setGeofenceList(geofenceList: Map<String, SuperGeofence>) {
        // Replaces the whole stored map with one JSON string.
        putPref("geofence_list", gson.toJson(geofenceList))
    }

    fun getInitResponse(): InitResponse? =
        gson.fromJson(
            prefs.get("init_response", ""), InitResponse::class.java
        )

    fun setAppKey(value: String) {
        putPref("com.zennenix.sdk.appKey", value)
    }

    fun getNotificationSmallIcon(): Int {
        // Returns 0 when no icon has been stored.
        return prefs.get("com.zennenix.sdk.notificationSmallIcon", 0)
    }

    fun getNotificationColor(): Any {
        val notificationColor = prefs.get("com.zennenix.sdk.notificationColor", 0)

        // Both branches return a String despite the Any type: an empty string for 0, and otherwise
        // the text of that string resource id. An id that does not exist makes Resources throw.
        return if (0 == notificationColor)
            ""
        else
            resources.getString(notificationColor)
    }

    fun getAdvertisingId(): String {
        // Empty when no id has been stored.
        return prefs.get(
            "advertising_id",
            "")
    }

    /**
     * Every read and write in this class goes through this store.
     */
    @Inject
    lateinit var prefs: PrefsStore

    @Inject
    lateinit var resources: Resources

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var zennenixUtils: ZennenixUtils

    /**
     * Casts Zennenix.component and fills the fields before any method can use them. A component of
     * another type makes the cast throw.
     */
    init {
        ((Zennenix.component as SdkComponentImpl).applicationComponent as DaggerAppComponent).let { appComponent ->
            ZennenixDataManagerMembersInjector.injectContext(
                this,
                dagger.internal.Preconditions.checkNotNull(
                    appComponent.context(),
                    "Cannot return null from a non-@Nullable component method"
                )
            )
            ZennenixDataManagerMembersInjector.injectPrefsStore(
                this,
                dagger.internal.Preconditions.checkNotNull(
                    appComponent.prefsStoreProvider.get(),
                    "Cannot return null from a non-@Nullable component method"
                )
            )
            ZennenixDataManagerMembersInjector.injectGson(
                this,
                dagger.internal.Preconditions.checkNotNull(
                    appComponent.gson(),
                    "Cannot return null from a non-@Nullable component method"
                )
            )

            ZennenixDataManagerMembersInjector.injectResources(
                this,
                dagger.internal.Preconditions.checkNotNull(
                    appComponent.resourcesProvider.get(),
                    "Cannot return null from a non-@Nullable component method"
                )
            )
            ZennenixDataManagerMembersInjector.injectZennenixUtils(
                this,
                dagger.internal.Preconditions.checkNotNull(
                    appComponent.zennenixUtils(),
                    "Cannot return null from a non-@Nullable component method"
                )
            )
        }
    }

    suspend fun isLocaleChanged(): Boolean {
        // Compares on Dispatchers.Default, so callers must be in a coroutine. Nothing in this
        // class writes user_locale.
        return withContext(Dispatchers.Default) {
            zennenixUtils.locale != prefs.get("user_locale", "")
        }
    }

    /**
     * Ads default to enabled, and the location permission flag defaults to not granted.
     */
    fun isAppAdsEnabled() = prefs.get("app_ads_enabled", true)
    fun isLocationPermissionGranted() = prefs.get(
        "location_permission_granted",
        false
    )

    /** The switches the host app sets through ZennenixProxyReceiver; each is on until turned off. */
    fun setBeaconEventsEnabled(enabled: Boolean) = putPref("beacon_events_enabled", enabled)
    fun isBeaconEventsEnabled() = prefs.get("beacon_events_enabled", true)
    fun setGeofenceEventsEnabled(enabled: Boolean) = putPref("geofence_events_enabled", enabled)
    fun isGeofenceEventsEnabled() = prefs.get("geofence_events_enabled", true)
    fun setNotificationsEnabled(enabled: Boolean) = putPref("notifications_enabled", enabled)
    fun isNotificationsEnabled() = prefs.get("notifications_enabled", true)

    /** An id for this installation, made once and kept. */
    fun installationId(): String = prefs.get("installation_id", "").ifEmpty {
        // The random UUID is saved at once, so later calls read it back instead of making a new
        // one.
        java.util.UUID.randomUUID().toString().also { putPref("installation_id", it) }
    }

    fun putPref(key: String, value: Any) {
        // Each put is followed by apply() on the writer, so every setter persists its value
        // without a separate commit step.
        prefs.put(key, value)
        prefs.preferencesWrapper.writer.apply()
    }
}
