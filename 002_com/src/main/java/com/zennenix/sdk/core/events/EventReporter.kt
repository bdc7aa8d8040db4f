/*
 * Builds requests that describe the device, sends them to the backend and acts on the replies. The
 * sending calls return at once and work in GlobalScope coroutines; for the requests built here,
 * the body is assembled on Dispatchers.Default, posted and awaited, and any exception is only
 * logged. A successful init reply is saved to preferences and starts sensing on the main thread.
 * Any accepted reply that carries a notification goes to handleNotification, which shows it after
 * its delay once Glide has loaded its image. Every event other than init needs a stored access
 * token, read through snapshot.
 */
package com.zennenix.sdk.core.events

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.R
import com.zennenix.sdk.core.service.models.ActivityTransition
import com.zennenix.sdk.core.service.models.Carrier
import com.zennenix.sdk.core.service.models.Gsm
import com.zennenix.sdk.core.service.models.Location
import com.zennenix.sdk.core.service.models.Notification
import com.zennenix.sdk.core.service.models.ZennenixWifi
import com.zennenix.sdk.core.service.models.requests.GeofenceEventRequest
import com.zennenix.sdk.core.service.models.requests.GsmEventRequest
import com.zennenix.sdk.core.service.models.requests.InitRequest
import com.zennenix.sdk.core.service.models.requests.LocationUpdateEventRequest
import com.zennenix.sdk.core.service.models.requests.RemoteNotificationRequest
import com.zennenix.sdk.core.service.models.requests.WifiEventRequest
import com.zennenix.sdk.core.service.models.responses.hasGeofenceList
import com.zennenix.sdk.core.service.models.responses.isBluetoothDeviceEventEnabled
import com.zennenix.sdk.core.ui.ZennenixMainActivity
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import dagger.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Reports to the backend: the init request and its reply, every sensing event with the device
 * state, user interactions and remote-notification references. A reply's notification is posted.
 */
class EventReporter(val zennenixApiService: ZennenixApiService) {

    val tag: String by lazy(TagProvider)

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var zennenixLocationManager: LocationProvider

    @Inject
    lateinit var zennenixDataManager: ZennenixDataManager

    @Inject
    lateinit var zennenixWifiManager: Lazy<ZennenixWifiManager>

    @Inject
    lateinit var cellSignalCollector: Lazy<CellSignalCollector>

    @Inject
    lateinit var zennenixUtils: ZennenixUtils

    @Inject
    lateinit var activityTransitionManager: Lazy<ActivityTransitionManager>

    @Inject
    lateinit var zennenixNotificationManager: ZennenixNotificationManager

    @Inject
    lateinit var geofenceManager: GeofenceManager

    /**
     * Fills the fields by hand from the application component, so they are set before any method
     * can run. The cast throws ClassCastException if the component is of another type. The Wi-Fi
     * manager, cell collector and activity-transition manager are wrapped in DoubleCheck.lazy, so
     * each is created on its first get() and then reused by this reporter, while the geofence
     * manager is fetched at once.
     */
    init {
        val app = Zennenix.component.applicationComponent as DaggerAppComponent
        EventReporterMembersInjector.injectContext(this, app.context())
        EventReporterMembersInjector.injectZennenixDataManager(this, app.dataManager())
        EventReporterMembersInjector.injectZennenixUtils(this, app.zennenixUtils())
        EventReporterMembersInjector.injectLazyZennenixWifiManager(this, dagger.internal.DoubleCheck.lazy(app.wifiManagerProvider))
        EventReporterMembersInjector.injectLazyCellSignalCollector(this, dagger.internal.DoubleCheck.lazy(app.cellSignalCollectorProvider))
        EventReporterMembersInjector.injectLazyActivityTransitionManager(this, dagger.internal.DoubleCheck.lazy(app.activityTransitionManagerProvider))
        EventReporterMembersInjector.injectZennenixNotificationManager(this, app.notificationManager())
        EventReporterMembersInjector.injectZennenixLocationManager(this, app.locationProvider())
        EventReporterMembersInjector.injectGeofenceManager(this, app.geofenceManagerProvider.get())
    }

    /**
     * Plain concatenation with no slash added: with a base URL ending in "/",
     * resolveUrl("wifiEvent") is that base followed directly by wifiEvent, and Retrofit uses the
     * result as the full address.
     */
    fun resolveUrl(endpoint: String): String = NetworkModule.BASE_URL + endpoint

    /**
     * The init request: keys, device and the stored params. Its reply is stored (with the time and
     * the trigger values it answered) and acted on.
     */
    fun sendPendingEvents() {
        // The launch names no dispatcher, so the body runs on Dispatchers.Default, and await
        // suspends without blocking a thread.
        GlobalScope.launch {
            try {
                val request = withContext(Dispatchers.Default) { buildInitRequest() }
                val response = zennenixApiService.postInit(resolveUrl("initClient.do"), request).await()
                val initResponse = response.body()
                // All three must hold. An HTTP error, an empty body or a false result leaves the
                // stored reply and the change flags as they were.
                if (response.isSuccessful && initResponse != null && initResponse.result) {
                    zennenixDataManager.putPref("init_response", zennenixDataManager.gson.toJson(initResponse))
                    // A null time is stored as 0.
                    zennenixDataManager.putPref("init_request_time", zennenixUtils.getCurrentTimeMillis() ?: 0L)
                    // The three change flags are cleared only here, after the backend has accepted
                    // the request. The advertising id stored below is the one just sent, not a
                    // fresh read.
                    zennenixDataManager.putPref("integration_id_changed", false)
                    zennenixDataManager.putPref("optional_key_changed", false)
                    zennenixDataManager.putPref("push_token_changed", false)
                    zennenixDataManager.putPref("user_locale", zennenixUtils.locale)
                    zennenixDataManager.putPref("advertising_id", request.idfa)
                    // Sensing is switched on the main thread, and only after the reply has been
                    // saved.
                    withContext(Dispatchers.Main) {
                        Zennenix.startBeaconMonitoring()
                        zennenixLocationManager.toggleLocationUpdates()
                        activityTransitionManager.get().refreshTransitionUpdates()
                        // A reply without a geofence list registers an empty list rather than
                        // keeping the previous one.
                        geofenceManager.registerGeofences(if (initResponse.hasGeofenceList()) initResponse.geofenceList else emptyList())
                        if (initResponse.isBluetoothDeviceEventEnabled()) {
                            (Zennenix.component.applicationComponent as DaggerAppComponent).bluetoothDeviceReporterProvider.get().start()
                        }
                    }
                    // Runs back on the default dispatcher, once the main-thread block has
                    // finished.
                    initResponse.notification?.let { handleNotification(it) }
                }
            } catch (e: Exception) {
                // A network error, an HTTP failure thrown by await or an exception while building
                // the request only gets logged; nothing is retried.
                ZennenixLogger.error(tag, e.toString())
            }
        }
    }

    /** Posts a remote message's data to the URL it names. */
    fun postData(url: String, data: JsonObject) {
        GlobalScope.launch {
            try {
                val request = withContext(Dispatchers.Default) {
                    val s = snapshot()
                    // Arguments are positional, so their order must match each request type's
                    // constructor. Here Wi-Fi state leads, while the location, GSM and geofence
                    // requests take Bluetooth state instead.
                    RemoteNotificationRequest(zennenixUtils.isWifiEnabled(), s.adsEnabled, s.accessToken, s.applicationState,
                        s.batteryLevel, s.batteryState, s.ctid, s.idfa, s.location, s.networkStatus, s.notificationsEnabled,
                        s.powerMode, s.rat, data, s.remoteNotificationsRegistered, s.timestamp)
                }
                // The URL is used as given, without resolveUrl, and the reply is awaited but not
                // read, so a failed post shows only as a logged exception.
                zennenixApiService.postRemoteNotification(url, request).await()
            } catch (e: Exception) {
                ZennenixLogger.error(tag, e.toString())
            }
        }
    }

    /** Sends the location and records when it was sent. */
    fun sendLocationEvent(location: Location) = postEvent("locationUpdateEvent") {
        // Recorded before snapshot runs, so the time is saved even when snapshot throws for a
        // missing token or the post later fails.
        zennenixDataManager.putPref("location_update_request_time", zennenixUtils.getCurrentTimeMillis() ?: 0L)
        // The given location replaces the last known fix that other events carry.
        val s = snapshot(location)
        LocationUpdateEventRequest(s.accessToken, s.adsEnabled, s.applicationState, s.batteryLevel, s.batteryState,
            zennenixUtils.isBluetoothEnabled(), s.ctid, s.idfa, s.location, s.networkStatus, s.notificationsEnabled,
            s.powerMode, s.rat, s.remoteNotificationsRegistered, s.timestamp)
    }

    fun sendActivityTransition(activityTransition: ActivityTransition) {
        // ActivityTransitionSender does the building and posting; this call only starts it and
        // returns.
        GlobalScope.launch { ActivityTransitionSender(this@EventReporter, activityTransition).send() }
    }

    fun sendWifiEvent(devices: List<ZennenixWifi>) = postEvent("wifiEvent") {
        val s = snapshot()
        WifiEventRequest(devices, zennenixUtils.isWifiEnabled(), s.adsEnabled, s.accessToken, s.applicationState,
            s.batteryLevel, s.batteryState, s.ctid, s.idfa, s.location, s.networkStatus, s.notificationsEnabled,
            s.powerMode, s.rat, s.remoteNotificationsRegistered, s.timestamp)
    }

    fun sendGsmEvent(gsm: Gsm) = postEvent("gsmEvent") {
        val s = snapshot()
        GsmEventRequest(s.accessToken, s.adsEnabled, s.applicationState, s.batteryLevel, s.batteryState,
            zennenixUtils.isBluetoothEnabled(), s.ctid, gsm, s.idfa, s.location, s.networkStatus, s.notificationsEnabled,
            s.powerMode, s.rat, s.remoteNotificationsRegistered, s.timestamp)
    }

    /** A geofence transition; the reply's geofence list replaces the registered one. */
    fun sendGeofenceEvent(geofenceIds: List<String>, transition: String, triggeringLocation: Location) {
        GlobalScope.launch {
            try {
                val request = withContext(Dispatchers.Default) {
                    val s = snapshot()
                    // Two locations travel: triggeringLocation, the fix that fired the transition,
                    // and s.location, the last known fix.
                    GeofenceEventRequest(zennenixUtils.isBluetoothEnabled(), geofenceIds, triggeringLocation, transition,
                        s.adsEnabled, s.accessToken, s.applicationState, s.batteryLevel, s.batteryState, s.ctid, s.idfa,
                        s.location, s.networkStatus, s.notificationsEnabled, s.powerMode, s.rat,
                        s.remoteNotificationsRegistered, s.timestamp)
                }
                val response = zennenixApiService.postGeofenceEvent(resolveUrl("geofenceEvent"), request).await()
                val body = response.body()
                if (response.isSuccessful && body != null && body.result) {
                    // The list is registered as it comes, with no hasGeofenceList check, unlike
                    // the init path, which falls back to an empty list.
                    withContext(Dispatchers.Main) { geofenceManager.registerGeofences(body.geofenceList) }
                    body.notification?.let { handleNotification(it) }
                }
            } catch (e: Exception) {
                ZennenixLogger.error(tag, e.toString())
            }
        }
    }

    /** A user interaction with a notification (VIEW or CLICK and what was tapped). */
    fun sendInteraction(
        transactionId: String,
        interactionType: String,
        actionType: String?,
        actionValue: String?,
        pushOnlyContentId: String?,
        templateId: String?,
        componentId: Int?,
        feedbackValue: String?
    ) {
        // NotifyClientTask builds and posts the interaction; this call only starts it. Its
        // arguments come in a different order from this method's parameters and must match the
        // task's constructor.
        GlobalScope.launch {
            NotifyClientTask(this@EventReporter, interactionType, actionType, componentId, actionValue, templateId,
                pushOnlyContentId, transactionId, feedbackValue).run()
        }
    }

    /**
     * Posts the notification (unless the app turned notifications off): its image through Glide,
     * the app's small icon and colour, the SDK's sound when it asks for it, and a tap that opens
     * ZennenixMainActivity with the notification.
     */
    fun handleNotification(notification: Notification) {
        // Checked at call time: a notification that arrives while the app has them off is dropped,
        // not queued.
        if (!zennenixDataManager.isNotificationsEnabled()) return
        // The extras capture the notification and whether the app is in the foreground now, not at
        // the moment the user taps.
        val contentIntent = Intent(context, ZennenixMainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("notification", notification)
            .putExtra("foreground_mode", Zennenix.isAppInForeground)
        // Only the exact value ZennenixNotification selects the SDK's sound. Any other value, or
        // null, gives 0, which is passed on to BitmapLoadListener.
        val sound = if (notification.sound == "ZennenixNotification") R.raw.zennenix_notification else 0
        // A missing text, title or image URL becomes an empty string.
        val listener = BitmapLoadListener(zennenixNotificationManager, context, notification.text ?: "", contentIntent,
            notification.id, zennenixDataManager.getNotificationSmallIcon(), sound, notification.title ?: "",
            notification.image?.url ?: "")
        // Starts on the main thread; delay suspends without blocking it. After the notification's
        // delay, converted by secondsToMillis, submit() starts the image load, and the listener
        // receives either the bitmap or the failure.
        GlobalScope.launch(Dispatchers.Main) {
            kotlinx.coroutines.delay(zennenixUtils.secondsToMillis(notification.delay))
            Glide.with(context).asBitmap().load(notification.image?.url).listener(listener).submit()
        }
    }

    private fun postEvent(endpoint: String, build: suspend () -> Any) {
        GlobalScope.launch {
            try {
                // The build lambda runs on Dispatchers.Default, so its suspend calls and
                // preference writes happen off the main thread.
                val request = withContext(Dispatchers.Default) { build() }
                val response = zennenixApiService.postEvent(resolveUrl(endpoint), request).await()
                val body = response.body()
                // A notification is shown only when the post succeeded and the backend set result;
                // any other reply is dropped.
                if (response.isSuccessful && body != null && body.result) body.notification?.let { handleNotification(it) }
            } catch (e: Exception) {
                ZennenixLogger.error(tag, e.toString())
            }
        }
    }

    /** The device state every event carries. Needs a stored access token. */
    private class Snapshot(
        val accessToken: String, val adsEnabled: Boolean, val applicationState: String, val batteryLevel: Double?,
        val batteryState: String?, val ctid: String, val idfa: String, val location: Location, val networkStatus: String?,
        val notificationsEnabled: Boolean, val powerMode: Boolean?, val rat: String?,
        val remoteNotificationsRegistered: Boolean?, val timestamp: String
    )

    /**
     * Each call reads fresh values, including a new ctid from generateUuid, and the arguments must
     * follow Snapshot's positional order. The token is forced with !!: with no stored init reply
     * or a null token this throws NullPointerException, the calling coroutine logs it, and the
     * event is not sent.
     */
    private suspend fun snapshot(location: Location? = null) = Snapshot(
        zennenixDataManager.getInitResponse()?.accessToken!!,
        zennenixDataManager.isAppAdsEnabled(),
        zennenixUtils.appState.type,
        zennenixUtils.getBatteryLevel(),
        zennenixUtils.getBatteryStatus(),
        zennenixUtils.generateUuid(),
        zennenixDataManager.getAdvertisingId(),
        location ?: zennenixLocationManager.fetchLastLocation(),
        zennenixUtils.getConnectionType(),
        zennenixUtils.areNotificationsEnabled(),
        zennenixUtils.isPowerSaveMode(),
        zennenixUtils.getNetworkType(),
        zennenixUtils.isGooglePlayServicesAvailable(),
        zennenixUtils.formattedTimestamp
    )

    /**
     * Runs on Dispatchers.Default from sendPendingEvents. An unset app key, integration id,
     * optional key or push token is sent as an empty string. A package that cannot be found gives
     * a null appVersion, and bundleList and idfb are always null.
     */
    private suspend fun buildInitRequest(): InitRequest {
        val prefs = zennenixDataManager.prefs
        val packageManager = context.packageManager
        val appInfo = context.applicationInfo
        /**
         * networkOperator is the mobile country code followed by the network code. With fewer than
         * five digits, or no telephony service, no carrier is sent. For example "123456" splits
         * into 123 and 456.
         */
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val operator = telephony?.networkOperator.orEmpty()
        /**
         * Width then height in pixels as the display reports them now, so they follow the current
         * orientation: 1080 by 2400 is sent as "1080x2400".
         */
        val metrics = context.resources.displayMetrics
        return InitRequest(
            adsEnabled = zennenixDataManager.isAppAdsEnabled(),
            appKey = prefs["com.zennenix.sdk.appKey", ""],
            applicationState = zennenixUtils.appState.type,
            appName = packageManager.getApplicationLabel(appInfo).toString(),
            appVersion = try { packageManager.getPackageInfo(context.packageName, 0).versionName } catch (e: PackageManager.NameNotFoundException) { null },
            batteryLevel = zennenixUtils.getBatteryLevel(),
            batteryState = zennenixUtils.getBatteryStatus(),
            bluetoothEnabled = zennenixUtils.isBluetoothEnabled(),
            bundle = context.packageName,
            bundleList = null,
            carrier = if (operator.length >= 5) Carrier(operator.substring(0, 3), operator.substring(3), telephony?.networkOperatorName.orEmpty()) else null,
            ctid = zennenixUtils.generateUuid(),
            handsetBrand = Build.MANUFACTURER,
            handsetModel = Build.MODEL,
            handsetOS = Build.VERSION.RELEASE,
            idfa = zennenixUtils.getAdvertisingId(),
            idfb = null,
            integrationId = prefs["integration_id", ""],
            language = zennenixUtils.locale,
            location = zennenixLocationManager.fetchLastLocation(),
            networkStatus = zennenixUtils.getConnectionType(),
            notificationsEnabled = zennenixUtils.areNotificationsEnabled(),
            optionalKey = prefs["optional_key", ""],
            ostype = 2,
            powerMode = zennenixUtils.isPowerSaveMode(),
            pushToken = prefs["push_token", ""],
            rat = zennenixUtils.getNetworkType(),
            remoteNotificationsRegistered = zennenixUtils.isGooglePlayServicesAvailable(),
            resolution = "${metrics.widthPixels}x${metrics.heightPixels}",
            sdkVersion = "4.1.0",
            sdkVersionCode = 410,
            timestamp = zennenixUtils.formattedTimestamp,
            uuid = zennenixDataManager.installationId()
        )
    }
}
