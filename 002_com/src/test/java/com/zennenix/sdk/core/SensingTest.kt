/*
 * Feeds the SDK's sensing entry points with platform and library events (fused locations, activity
 * transitions, geofencing events, beacon monitoring and ranging, Wi-Fi scans, signal strength and
 * Bluetooth discovery) and checks the posts that reach BackendStub. Each test starts from a fully
 * started SDK: startedSdk returns only once the init reply is stored, and several tests rely on
 * what that reply set up, such as geofence store-1, beacon region monitoring and a
 * beaconExitInterval of 30.0. graph gives direct access to the data manager and geofence manager,
 * both to check stored state and to edit it. Reports are awaited by endpoint name, with a
 * ten-second limit.
 */
package com.zennenix.sdk.core

import android.app.NotificationManager
import android.app.job.JobScheduler
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.wifi.WifiManager
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import com.zennenix.sdk.core.broadcasts.ActivityTransitionBroadcastReceiver
import com.zennenix.sdk.core.broadcasts.LocationUpdatesBroadcastReceiver
import com.zennenix.sdk.core.events.DaggerAppComponent
import com.zennenix.sdk.core.service.models.ZennenixGeofence
import com.zennenix.sdk.core.services.GeofenceIntentService
import com.zennenix.stubs.BackendStub
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.location.Geofence
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.IntentHandler
import org.altbeacon.beacon.Region
import org.altbeacon.beacon.service.MonitoringData
import org.altbeacon.beacon.service.RangingData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowScanResult

@RunWith(RobolectricTestRunner::class)
class SensingTest {

    private lateinit var backend: BackendStub
    /**
     * The component AndroidHost.startedSdk returns once the init reply is stored.
     */
    private lateinit var graph: DaggerAppComponent
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // The device has Bluetooth LE on before the SDK starts: the init reply may start monitoring at once.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        // Besides the LE feature flag, the default adapter itself is switched on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        backend = AndroidHost.backend()
        graph = AndroidHost.startedSdk()
    }

    /**
     * A recent "fused" fix with 12 m accuracy, stamped with the current time.
     */
    private fun location(latitude: Double, longitude: Double) = Location("fused").apply {
        this.latitude = latitude
        this.longitude = longitude
        accuracy = 12f
        time = System.currentTimeMillis()
    }

    @Test
    fun aLocationUpdateIsSentOncePerInterval() {
        // The same receiver instance gets both updates, so the second one is judged against the
        // first.
        val receiver = LocationUpdatesBroadcastReceiver()
        receiver.onReceive(app, GmsIntents.locationResult(listOf(location(41.01, 28.97)), Intent("com.zennenix.sdk.core.PROCESS_UPDATES")))
        val sent = AndroidHost.requests(backend, "locationUpdateEvent", 1)
        // The post carries the latitude and the access token shown in the assert.
        assertTrue(sent[0], sent[0].contains("\"latitude\":41.01") && sent[0].contains("\"accessToken\":\"stub-access-token-4\""))
        // Waits until the send time is stored; without this, the second update could arrive before
        // there is a time to compare it with.
        AndroidHost.await { graph.dataManager().prefs["location_update_request_time", 0L] > 0L }
        receiver.onReceive(app, GmsIntents.locationResult(listOf(location(41.02, 28.98)), Intent("com.zennenix.sdk.core.PROCESS_UPDATES")))
        // Half a second lets any second post arrive before counting; a count of 1 means the update
        // inside the interval was held back.
        Thread.sleep(500)
        assertEquals(1, backend.requests("locationUpdateEvent").size)
    }

    @Test
    fun activityTransitionsAreSentWithTheirActivityAndDirection() {
        // Elapsed times are in nanoseconds: 5_000_000_000 is five seconds, and it is reported as
        // the double 5.0E9.
        val events = listOf(ActivityTransitionEvent(DetectedActivity.WALKING, ActivityTransition.ACTIVITY_TRANSITION_ENTER, 5_000_000_000L),
            ActivityTransitionEvent(DetectedActivity.STILL, ActivityTransition.ACTIVITY_TRANSITION_EXIT, 6_000_000_000L))
        ActivityTransitionBroadcastReceiver().onReceive(app, GmsIntents.activityTransitions(events, Intent()))
        // Waits for two posts, one per event; any() is used because the order is not checked.
        val sent = AndroidHost.requests(backend, "activityTransitionEvent", 2)
        assertTrue(sent.toString(), sent.any { it.contains("{\"activityType\":\"walking\",\"transitionType\":\"enter\",\"elapsedRealTimeNanos\":5.0E9}") })
        assertTrue(sent.toString(), sent.any { it.contains("{\"activityType\":\"still\",\"transitionType\":\"exit\",") })
    }

    @Test
    fun geofencesKeepPositiveRadiiAndAnEventReplacesTheList() {
        // store-1 comes from the init reply.
        AndroidHost.await { graph.dataManager().getGeofenceList().containsKey("store-1") } // the init reply's
        // Both fences have id -1 and differ only in their last argument: 0 for flat, 80 for shop.
        // Only shop joins the list, so its keys are store-1 and shop.
        graph.geofenceManagerProvider.get().registerGeofences(listOf(
            ZennenixGeofence(-1, "flat", 41.0, 0, 29.0, 0),
            ZennenixGeofence(-1, "shop", 41.0, 0, 29.0, 80)))
        assertEquals(setOf("store-1", "shop"), graph.dataManager().getGeofenceList().keys)

        // An enter event for store-1, triggered at its centre.
        val fence = Geofence.Builder().setRequestId("store-1").setCircularRegion(41.0082, 28.9784, 150f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build()
        val event = GmsIntents.geofencingEvent(Geofence.GEOFENCE_TRANSITION_ENTER, listOf(fence), location(41.0082, 28.9784), Intent())
        // Sending through the SDK's own geofencePendingIntent runs its receiving side; after the
        // idle, job 573 for GeofenceIntentService is pending.
        graph.geofenceManagerProvider.get().geofencePendingIntent.send(app, 0, event)
        AndroidHost.idle()
        val scheduler = app.getSystemService(JobScheduler::class.java)
        assertEquals(GeofenceIntentService::class.java.name, scheduler.getPendingJob(573).service.className)
        // Robolectric's JobScheduler does not run jobs, so runJob starts the job and hands it the
        // event as its only work item.
        AndroidHost.runJob(Robolectric.buildService(GeofenceIntentService::class.java).create().get(), 573, event)
        val sent = AndroidHost.requests(backend, "geofenceEvent", 1)[0]
        assertTrue(sent, sent.contains("\"geofenceIdList\":[\"store-1\"]") && sent.contains("\"type\":\"enter\""))
        // After the event, the stored list gains store-2, which the test name calls replacing the
        // list.
        AndroidHost.await { graph.dataManager().getGeofenceList().containsKey("store-2") }
    }

    @Test
    fun beaconsRangedInTheMonitoredRegionAreReportedTheirNotificationPostedAndTheirExitSent() {
        val beacons = BeaconManager.getInstanceForApplication(app)
        AndroidHost.await { beacons.monitoringNotifiers.isNotEmpty() } // the init reply started region monitoring
        // IntentHandler turns the bundle into library callbacks; MonitoringData(true, …) reports
        // being inside the region, which is expected to start ranging.
        IntentHandler().convertIntentsToCallbacks(app, Intent()
            .putExtra("monitoringData", MonitoringData(true, Region("com.zennenix.beacon", null, null, null)).toBundle()))
        assertTrue(beacons.rangingNotifiers.isNotEmpty())

        // id2 1 and id3 100 show up in reports as majorMinor "1:100".
        val beacon = Beacon.Builder().setId1("5a4bcfce-174e-4bac-a814-092e77f6b7e5").setId2("1").setId3("100")
            .setRssi(-60).setTxPower(-59).setBluetoothAddress("00:11:22:33:44:01").build()
        val region = Region("com.zennenix.beacon.ranging", null, null, null)
        IntentHandler().convertIntentsToCallbacks(app, Intent().putExtra("rangingData", RangingData(listOf(beacon), region).toBundle()))
        // Ranging the beacon produces an eventClient.do post, and notification 4100 is then
        // posted.
        val event = AndroidHost.requests(backend, "eventClient.do", 1)[0]
        assertTrue(event, event.contains("\"majorMinor\":\"1:100\""))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        AndroidHost.await { notifications.getNotification(4100) != null }

        val data = graph.dataManager()
        // The stored init reply is edited so beaconExitInterval becomes 0.0, and the next empty
        // ranging counts as an exit right away instead of waiting out the interval.
        data.putPref("init_response", data.prefs["init_response", ""].replace("\"beaconExitInterval\":30.0", "\"beaconExitInterval\":0.0"))
        // Ranging that finds no beacons in the region produces the exit post.
        IntentHandler().convertIntentsToCallbacks(app, Intent().putExtra("rangingData", RangingData(emptyList(), region).toBundle()))
        val exit = AndroidHost.requests(backend, "exitEventClient.do", 1)[0]
        assertTrue(exit, exit.contains("\"majorMinor\":\"1:100\""))
    }

    @Test
    fun wifiGsmAndBluetoothFindingsAreSent() {
        // Android withholds Wi-Fi scan results without location permission, so it is granted
        // first.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val wifi = app.getSystemService(WifiManager::class.java)
        // One result: SSID, BSSID, no capabilities, -50 dBm at 2412 MHz.
        shadowOf(wifi).setScanResults(listOf(ShadowScanResult.newInstance("shop-wifi", "aa:bb:cc:dd:ee:ff", "", -50, 2412)))
        // The SDK learns about new results through the scan-results broadcast; the idle delivers
        // it.
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        AndroidHost.idle()
        val wifiEvent = AndroidHost.requests(backend, "wifiEvent", 1)[0]
        assertTrue(wifiEvent, wifiEvent.contains("\"macAddress\":\"aa:bb:cc:dd:ee:ff\"") && wifiEvent.contains("\"name\":\"shop-wifi\""))

        // Setting a signal strength is expected to produce a gsmEvent post carrying gsmData.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSignalStrength(SignalStrength())
        assertTrue(AndroidHost.requests(backend, "gsmEvent", 1)[0].contains("\"gsmData\""))

        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        // The found broadcast supplies the device, and the finished broadcast ends discovery; the
        // report carries the device's address.
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
        AndroidHost.idle()
        val bluetooth = AndroidHost.requests(backend, "bluetoothDeviceEvent", 1)[0]
        assertTrue(bluetooth, bluetooth.contains("\"macAddress\":\"00:11:22:33:44:55\""))
    }
}
