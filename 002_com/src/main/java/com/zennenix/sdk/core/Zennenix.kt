package com.zennenix.sdk.core

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import com.zennenix.sdk.core.events.AnalyticsModule
import com.zennenix.sdk.core.events.AppComponent
import com.zennenix.sdk.core.events.AppModule
import com.zennenix.sdk.core.events.ContextModule
import com.zennenix.sdk.core.events.DaggerAppComponent
import com.zennenix.sdk.core.events.ZennenixUtils
import com.zennenix.sdk.core.events.NetworkModule
import com.zennenix.sdk.core.events.SdkComponentImpl
import com.zennenix.sdk.core.events.valueMismatchCheck
import com.zennenix.sdk.core.models.OnCampaignDisplayed
import com.zennenix.sdk.core.service.models.ZennenixRemoteNotification
import com.zennenix.sdk.core.service.models.Notification
import com.zennenix.sdk.core.service.models.responses.isBeaconEventEnabled
import com.zennenix.sdk.core.ui.ZennenixMainActivity
import com.zennenix.sdk.core.ui.template.TemplateActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.altbeacon.beacon.MonitorNotifier
import org.altbeacon.beacon.Region
import org.altbeacon.beacon.powersave.BackgroundPowerSaver
import org.altbeacon.beacon.startup.RegionBootstrap

@SuppressLint("StaticFieldLeak")
object Zennenix : Application.ActivityLifecycleCallbacks, MonitorNotifier {

    private val TAG by lazy { Zennenix::class.java.simpleName }

    @Volatile
    internal lateinit var component: SdkComponentImpl

    @Volatile
    private lateinit var applicationComponent: AppComponent

    private var application: Application? = null

    private var activeActivityCount = 0
    internal var isAppInForeground = true

    private var regionBootstrap: RegionBootstrap? = null
    private var backgroundPowerSaver: BackgroundPowerSaver? = null
    private var appActivityCountInTheBackStack = 0
    internal var isAppAlive = false

    /** Told when a campaign's view collection is shown. */
    var onCampaignDisplayed: OnCampaignDisplayed? = null

    /** True once application() (or rebuildDependencyManager) has built the components. */
    val hasComponent: Boolean
        get() = ::component.isInitialized

    /**
     * Perform core initialization:
     * sole application constructor, components instances, app lifecycle callbacks, location updates
     */
    fun application(app: Application) {
        rebuildDependencyManager(app)

        // The component is built before this check, so the property getters still work on older
        // devices even though no tracking is started there.
        if ((applicationComponent as DaggerAppComponent).zennenixUtils().isBelowApi18()) {
            return
        }

        // Callbacks are registered before the monitors start, so the activity counters include
        // every later activity; activities created before this call are never counted.
        application?.registerActivityLifecycleCallbacks(this)
        startLocationUpdates()
        startBeaconMonitoring()
        startWifiEvents()
        startGsmMonitoring()
        startActivityTransitionUpdates()
    }

    /**
     * Builds the components for the app, as application() does, without starting any monitor: for
     * SDK screens and services the system starts before the app has called application().
     */
    fun rebuildDependencyManager(app: Application) {
        application = app
        // application() must run before init() or either setter. Each of those calls
        // checkApplication() and throws NullPointerException otherwise.
        checkApplication()

        applicationComponent = DaggerAppComponent.builder()
            .contextModule(ContextModule(app))
            .networkModule(NetworkModule())
            .appModule(AppModule())
            .analyticsModule(AnalyticsModule())
            .build()
        component = SdkComponentImpl.builder()
            .appComponent(applicationComponent)
            .build()
    }

    /** True for an intent that carries a campaign notification's content. */
    fun isZennenixNotificationIntent(intent: Intent): Boolean = intent.hasExtra("NotificationContent")

    fun init(integrationId: String?, optionalKey: String?, pushToken: String?) {
        checkApplication()

        // The !! cannot fail here, because checkApplication() above has already thrown if
        // application is null.
        val context = application!!.applicationContext

        //read params from AndroidManifest.xml
        saveAppInitParams(context, integrationId, optionalKey, pushToken)

        try {
            // initZennenixSDK only launches a coroutine, so this catch sees only failures that happen
            // before the launch, not inside it.
            initZennenixSDK(isForceInit = false)
        } catch (e: Exception) {
            Log.e(TAG, e.printStackTrace().toString())
        }
    }

    fun onRemoteMessageDataReceived(data: Map<String, String>) {
        // Messages without this key are ignored. An unknown type value also falls through the when
        // and does nothing.
        if (data.containsKey("zennenixRemoteNotification")) {
            val zennenixRemoteNotification =
                (applicationComponent as DaggerAppComponent).gson()
                    .fromJson(
                        data["zennenixRemoteNotification"],
                        ZennenixRemoteNotification::class.java
                    )
            when (zennenixRemoteNotification.type) {
                "reference" -> {
                    // A "reference" payload must carry a url; the !! throws NullPointerException
                    // when it is missing.
                    val referenceUrl = zennenixRemoteNotification.url
                    (applicationComponent as DaggerAppComponent).eventReporter().postData(referenceUrl!!, zennenixRemoteNotification.data)
                }
                "content" -> {
                    val notification =
                        (applicationComponent as DaggerAppComponent).gson().fromJson(
                            zennenixRemoteNotification.data["notification"],
                            Notification::class.java
                        )

                    (applicationComponent as DaggerAppComponent).eventReporter().handleNotification(notification)
                }
            }
        }
    }

    var locationPermissionGranted: Boolean
        get() = (applicationComponent as DaggerAppComponent).dataManager().isLocationPermissionGranted()
        set(value) {
            checkApplication()
            val dataManager = (applicationComponent as DaggerAppComponent).dataManager()
            // A re-init is triggered only on the first write or a real change, and only once an
            // init response has been stored.
            if (!dataManager.prefs.values.containsKey("location_permission_granted") ||
                dataManager.isLocationPermissionGranted() != value) {
                dataManager.putPref("location_permission_granted", value)

                Log.d(TAG, "Location permission state changed: $value")

                if (dataManager.getInitResponse() != null) {
                    initZennenixSDK(isForceInit = true)
                }
            }
            dataManager.putPref("location_permission_granted", value)
        }

    var adsEnabled: Boolean
        get() = (applicationComponent as DaggerAppComponent).dataManager().isAppAdsEnabled()
        set(value) {
            checkApplication()
            val dataManager = (applicationComponent as DaggerAppComponent).dataManager()
            if (!dataManager.prefs.values.containsKey("app_ads_enabled") ||
                dataManager.isAppAdsEnabled() != value) {
                dataManager.putPref("app_ads_enabled", value)

                Log.d(TAG, "adsEnabled state changed: $value")

                // A change forces a re-init only if the stored init conditions list "adsEnabled"
                // among their trigger parameters.
                if (dataManager.getInitResponse() != null &&
                    dataManager.getInitResponse()?.initConditions?.triggerParameters?.contains("adsEnabled")!!) {

                    initZennenixSDK(isForceInit = true)
                }
            } else {
                dataManager.putPref("app_ads_enabled", value)
            }
        }

    fun configure(adsEnabled: Boolean?) {
        // A null argument enables ads.
        this.adsEnabled = adsEnabled ?: true
    }

    /*================================================================================
    * Internal Methods
    *================================================================================*/

    internal fun startBeaconMonitoring() {
        (applicationComponent as DaggerAppComponent).dataManager().getInitResponse()?.let { initResponse ->
            if (initResponse.isBeaconEventEnabled()) {
                // Exceptions from region setup are printed and swallowed, so a beacon failure does
                // not stop application() from starting the other monitors.
                try {
                    enableBeaconMonitoring()
                    // Kept in a field so the instance stays reachable after this call.
                    backgroundPowerSaver = BackgroundPowerSaver(application)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                Log.d(TAG, "Beacon events are disabled")
                // With beacon events disabled, both active ranging and region monitoring are torn
                // down. When no init response is stored yet, neither branch runs.
                stopBeaconRanging()
                disableBeaconMonitoring()
            }
        }
    }

    private fun checkApplication() {
        if (application == null) {
            throw NullPointerException("Are you sure that you have called ZennenixSDK.application(this) " +
                    "in onCreate method in your Application Class?")
        }
    }

    private fun saveAppInitParams(context: Context, integrationId: String?, optionalKey: String?, pushToken: String?) {
        context.packageManager.apply {
            val ai = getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // Requires at least one meta-data entry in the manifest. ai.metaData is null
            // otherwise, and the next line throws.
            val bundle = ai.metaData
            val appKey = bundle.getString("com.zennenix.sdk.appKey", "")
            val smallIcon = bundle.getInt("com.zennenix.sdk.notificationSmallIcon", ai.icon)
            val notificationColor = bundle.getInt("com.zennenix.sdk.notificationColor", 0)

            with((applicationComponent as DaggerAppComponent).dataManager()) {
                setAppKey(appKey)
                putPref("com.zennenix.sdk.notificationSmallIcon", smallIcon)
                putPref("com.zennenix.sdk.notificationColor", notificationColor)

                integrationId?.let {
                    // The first value ever passed differs from the "" default, so it is also
                    // flagged as changed. The same rule applies to the two blocks below.
                    if (it != prefs.get("integration_id", "")) {
                        putPref("integration_id_changed", true)
                    }
                    putPref("integration_id", it)
                }

                optionalKey?.let {
                    if (it != prefs.get("optional_key", "")) {
                        putPref("optional_key_changed", true)
                    }
                    putPref("optional_key", optionalKey)
                }

                pushToken?.let {
                    if (it != prefs.get("push_token", "")) {
                        putPref("push_token_changed", true)
                    }
                    putPref("push_token", it)
                }
            }
        }
    }

    private fun initZennenixSDK(isForceInit: Boolean) {

        /*
          Collect all init() conditions and perform init() only if
          one of them is met (the change checks only for the trigger parameters):
             - the init is forced
             - refresh period is expired
             - if the integrationID was changed
             - if the optionalKey was changed
             - if the idfa was changed
             - if the appLanguage was changed
             - if a pushNotification token is changed
          Else: only report the successful initialization
        */
        GlobalScope.launch {

            val dataManager = (applicationComponent as DaggerAppComponent).dataManager()
            val initConditions = dataManager.getInitResponse()?.initConditions

            val ids: List<String>?  = initConditions?.triggerParameters
            val zennenixUtils = (applicationComponent as DaggerAppComponent).zennenixUtils()

            // Falls back to 1440 (24 * 60) when no init response or refresh period is stored.
            val minutes = dataManager.getInitResponse()?.initConditions?.refreshPeriod ?: 24.0 * 60.0
            val refreshPeriod = zennenixUtils.secondsToMillis(minutes * 60)

            // Defaults to 0 when no init has been recorded. The elapsed time is then the full
            // current clock, so isTimeUp is true on the first run.
            val lastCallTime: Long? = dataManager.prefs.get("init_request_time", 0L)
            val currentTime: Long? = (applicationComponent as DaggerAppComponent).zennenixUtils().getCurrentTimeMillis()

            // This is true once elapsed >= refreshPeriod. For example, with a period of 1000 ms,
            // an elapsed time of 1000 counts as up and 999 does not. It is also true when either
            // time is null, because the fallback 0 satisfies >= 0.
            val isTimeUp = (if (lastCallTime != null && currentTime != null) {
                (currentTime - lastCallTime).compareTo(refreshPeriod)

            } else 0) >= 0
            // Each change flag counts only when the stored init conditions name it as a trigger
            // parameter. With no init response, ids is null and only isForceInit or isTimeUp can
            // start an init.
            val integrationIdChanged = if (ids?.contains("integration_id") == true) {
                dataManager.prefs.get("integration_id_changed", false)
            } else false
            val optionalKeyChanged = if (ids?.contains("optional_key") == true) {
                dataManager.prefs.get("optional_key_changed", false)
            } else false
            val isPushTokenChanged = if (ids?.contains("push_token") == true) {
                dataManager.prefs.get("push_token_changed", false)
            } else false
            val advertisingIdChanged = if (ids?.contains("idfa") == true) {
                // The advertising-id lookup runs on Dispatchers.Default, off whatever thread
                // GlobalScope picked.
                withContext(Dispatchers.Default) {
                    dataManager.valueMismatchCheck()
                }
            } else false
            val languageChanged = if (ids?.contains("language") == true) {
                dataManager.isLocaleChanged()
            } else false

            // If any condition holds, pending events are sent. Otherwise the call only logs
            // success.
            if (isForceInit || isTimeUp || integrationIdChanged ||
                optionalKeyChanged || advertisingIdChanged || isPushTokenChanged || languageChanged
            ) {
                //Perform init
                Log.d(
                    TAG, "*** INIT? \n " +
                            "isTimeUp: $isTimeUp, " +
                            "integrationIdChanged: $integrationIdChanged, " +
                            "optionalKeyChanged: $optionalKeyChanged, " +
                            "isPushTokenChanged: $isPushTokenChanged, " +
                            "advertisingIdChanged: $advertisingIdChanged")

                (applicationComponent as DaggerAppComponent).eventReporter().sendPendingEvents()

            } else {
                Log.i(TAG, "ZennenixSDK v4.1.0 initialized successfully!")
            }
        }
    }

    private fun enableBeaconMonitoring() {
        // Null identifiers act as wildcards, so this region matches any beacon.
        val region = Region("com.zennenix.beacon", null, null, null)
        // The bootstrap is kept so disableBeaconMonitoring() can stop it later.
        regionBootstrap = RegionBootstrap(application, this, region)
    }

    private fun disableBeaconMonitoring() {
        regionBootstrap?.disable()
        regionBootstrap = null
    }

    private fun startBeaconRanging() {
        Log.d(TAG, "Running Beacons")
        val beaconScanner = (applicationComponent as DaggerAppComponent).beaconScanner()

        // Assumes an init response is stored; the !! throws NullPointerException otherwise.
        if (beaconScanner.getInitResponse()?.isBeaconEventEnabled()!!) {
            if (beaconScanner.beaconManager != null &&
                beaconScanner.beaconManager!!.checkAvailability()) {
                    //start ranging
                    beaconScanner.startScanning()
            }
        } else {
            beaconScanner.stopScanning()
        }
    }

    private fun stopBeaconRanging() {
        Log.d(TAG, "Stopping Beacon ranging: for devices with BLE")
        with ((applicationComponent as DaggerAppComponent).beaconScanner()) {
            stopScanning()
        }
    }

    private fun startActivityTransitionUpdates() {
        try {
            (applicationComponent as DaggerAppComponent).activityTransitionManager().refreshTransitionUpdates()
        } catch (ex: Exception) {
            Log.e(TAG, ex.printStackTrace().toString())
        }
    }

    private fun startWifiEvents() {
        // The scanner is started on the main thread. Failures are logged and dropped.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                (applicationComponent as DaggerAppComponent).wifiManagerProvider.get().startScanning()
            }catch (ex: Exception) {
                Log.e(TAG, ex.printStackTrace().toString())
            }
        }
    }

    private fun startGsmMonitoring() {
        // The collector is started on the main thread. Failures are logged and dropped.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                (applicationComponent as DaggerAppComponent).cellSignalCollectorProvider.get().startListening()
            } catch (ex: Exception) {
                Log.e(TAG, ex.printStackTrace().toString())
            }
        }
    }

    private fun startLocationUpdates() {
        (applicationComponent as DaggerAppComponent).locationProvider().toggleLocationUpdates()
    }

    /**
     * Checks if the activity is zennenix activity
     *
     * @param activity the instance of activity
     */
    private fun isZennenixActivity(activity: Activity?): Boolean {
        Log.d(TAG, "onActivity isZennenixActivity: ${activity?.javaClass?.name}")

        // Only exact class names match, so subclasses of these activities count as app activities.
        return activity?.javaClass?.name == ZennenixMainActivity::class.java.name ||
                activity?.javaClass?.name == TemplateActivity::class.java.name
    }

    /*================================================================================
    * Overridden Methods
    *================================================================================*/

    /*================================================================================================*
     *           Activity Life-Cycle Callbacks                                                        *
     *================================================================================================*/

    override fun onActivityPaused(activity: Activity) {
        // A pause with no matching resume can push the count below zero. The resume handler clamps
        // it back to 1.
        activeActivityCount--

        if (activeActivityCount < 1) {
            isAppInForeground = false

            Log.d(TAG, "isAppInForeground: $isAppInForeground")

            (applicationComponent as DaggerAppComponent).zennenixUtils().setAppState(ZennenixUtils.AppState.BACKGROUND)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        activeActivityCount++

        if (activeActivityCount < 1) {
            activeActivityCount = 1
        }

        isAppInForeground = true

        Log.d(TAG, "isAppInForeground: $isAppInForeground")

        (applicationComponent as DaggerAppComponent).zennenixUtils().setAppState(ZennenixUtils.AppState.FOREGROUND)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        Log.d(TAG, "onActivityStarted: $activity")
    }

    override fun onActivityDestroyed(activity: Activity) {
        // SDK activities are left out of the back-stack count, so they neither keep the app alive
        // nor mark it dead.
        if (!isZennenixActivity(activity)) {
            appActivityCountInTheBackStack--
            Log.d(
                TAG, "onActivityDestroyed: $activity - appActivityCountInTheBackStack: $appActivityCountInTheBackStack"
            )

            // isAppAlive goes false once no non-SDK activity remains created.
            if (appActivityCountInTheBackStack < 1) {
                isAppAlive = false
                Log.d(TAG, "onActivityDestroyed - isAppAlive: $isAppAlive")
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        Log.d(TAG, "onActivityStopped: $activity")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        if (!isZennenixActivity(activity)) {

            // It is incremented only for activities created after registration; see the note in
            // application().
            appActivityCountInTheBackStack++

            Log.d(
                TAG, "onActivityCreated: $activity - appActivityCountInTheBackStack: $appActivityCountInTheBackStack"
            )

            if (appActivityCountInTheBackStack > 0) {
                isAppAlive = true

                Log.d(TAG, "onActivityCreated - isAppAlive: $isAppAlive")
            }

        }
    }

    /*================================================================================================*
    *           AltBeacon Library Monitor Notifier Callback                                             *
    *================================================================================================*/

    override fun didEnterRegion(region: Region) {
        Log.d(TAG, "I just saw a beacon for the first time! didEnterRegion: ${region.uniqueId}")
    }

    override fun didExitRegion(region: Region) {
        Log.d(TAG, "I no longer see a beacon. didExitRegion: ${region.uniqueId}")
    }

    override fun didDetermineStateForRegion(state: Int, region: Region) {
        Log.d(TAG, "I have just switched from seeing/not seeing beacons. didDetermineStateForRegion: $state")

        // Ranging runs only while inside the region. Any other state stops it.
        if (state == MonitorNotifier.INSIDE) {
            Log.d(TAG, "INSIDE of Region: ${region.uniqueId}")

            startBeaconRanging()

        } else {
            Log.d(TAG, "OUTSIDE of Region: ${region.uniqueId}")

            stopBeaconRanging()
        }
    }

}
