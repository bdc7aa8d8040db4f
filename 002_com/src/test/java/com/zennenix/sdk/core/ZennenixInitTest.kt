/*
 * Tests Zennenix.init and its settings against a BackendStub that records each request. The setup
 * builds the backend, writes the host metadata, calls application, and then takes the data manager
 * from the Dagger component so tests can read and rewrite stored prefs. initAndWait waits for a
 * given total of initClient.do requests and for the stored state to settle. settle waits a fixed
 * time, so a test can assert that no further request went out.
 */
package com.zennenix.sdk.core

import android.app.NotificationManager
import android.content.Intent
import com.zennenix.sdk.core.broadcasts.ZennenixProxyReceiver
import com.zennenix.sdk.core.events.DaggerAppComponent
import com.zennenix.sdk.core.events.ZennenixDataManager
import com.zennenix.stubs.BackendStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZennenixInitTest {

    private lateinit var backend: BackendStub
    private lateinit var data: ZennenixDataManager

    @Before
    fun start() {
        backend = AndroidHost.backend()
        AndroidHost.hostMetaData()
        Zennenix.application(RuntimeEnvironment.getApplication())
        // The cast to DaggerAppComponent exposes dataManager(), which the tests use to read and
        // rewrite prefs directly.
        data = (Zennenix.component.applicationComponent as DaggerAppComponent).dataManager()
    }

    private fun initAndWait(count: Int, integrationId: String = "integration-7", optionalKey: String = "store-42", pushToken: String = "push-1") {
        // The stored time defaults to 0 when unset, so the first init also counts as a change.
        val before = data.prefs["init_request_time", 0L]
        Zennenix.init(integrationId, optionalKey, pushToken)
        // The count is a running total, because requests(endpoint) returns every recorded request;
        // the second init therefore waits for 2.
        backend.await("initClient.do", count, 10_000)
        // push_token_changed defaults to true, so the wait continues until the SDK has stored it
        // as false.
        AndroidHost.await { data.prefs["init_request_time", 0L] != before && !data.prefs["push_token_changed", true] }
    }

    /** Gives the stand-in's in-flight requests, if any, a moment to arrive. */
    private fun settle() {
        Thread.sleep(500)
        AndroidHost.idle()
    }

    @Test
    fun aFreshInitIsRepeatedOnlyForAChangedTriggerParameterOrAnExpiredRefreshPeriod() {
        initAndWait(1)
        assertTrue(data.getInitResponse()!!.accessToken == "stub-access-token-4")
        Zennenix.init("integration-7", "store-42", "push-1")
        settle()
        // Repeating identical parameters sends nothing, so the count stays at 1.
        assertEquals(1, backend.requests("initClient.do").size)

        // A different push token alone is enough to send the second init.
        initAndWait(2, pushToken = "push-2")
        assertTrue(backend.requests("initClient.do")[1].contains("\"pushToken\":\"push-2\""))

        // A change the stored conditions do not name as a trigger does not init.
        data.putPref("init_response", data.prefs["init_response", ""].replace("\"optional_key\",", ""))
        Zennenix.init("integration-7", "store-43", "push-2")
        settle()
        assertEquals(2, backend.requests("initClient.do").size)

        // The stand-in's refresh period is 1440 minutes: 25 minutes after the last init no request, 25 hours after one.
        data.putPref("init_request_time", System.currentTimeMillis() - 25 * 60_000L)
        Zennenix.init("integration-7", "store-43", "push-2")
        settle()
        assertEquals(2, backend.requests("initClient.do").size)
        // 25 hours is 1500 minutes, which is past 1440, so the next init is sent as the third.
        data.putPref("init_request_time", System.currentTimeMillis() - 25 * 3_600_000L)
        initAndWait(3, optionalKey = "store-43", pushToken = "push-2")
    }

    @Test
    fun anUnknownAppKeyStoresNothing() {
        AndroidHost.hostMetaData(appKey = "not-a-key")
        Zennenix.init("integration-7", "store-42", "push-1")
        // The init request is still sent; only the reply for the unknown key leaves nothing
        // stored.
        AndroidHost.requests(backend, "initClient.do", 1)
        settle()
        assertEquals(null, data.getInitResponse())
    }

    @Test
    fun settingsStoreTheirValueAndReinitOnlyAsWritten() {
        Zennenix.locationPermissionGranted = true // no init reply yet: stored, no init
        settle()
        assertTrue(Zennenix.locationPermissionGranted)
        assertEquals(0, backend.requests("initClient.do").size)

        initAndWait(1)
        Zennenix.locationPermissionGranted = true // unchanged
        settle()
        assertEquals(1, backend.requests("initClient.do").size)
        // Changing the value after a stored reply sends the second init.
        Zennenix.locationPermissionGranted = false
        AndroidHost.requests(backend, "initClient.do", 2)

        Zennenix.configure(false) // "adsEnabled" is a trigger parameter of the stored reply
        assertFalse(Zennenix.adsEnabled)
        AndroidHost.requests(backend, "initClient.do", 3)
        // Passing null returns adsEnabled to true.
        Zennenix.configure(null)
        assertTrue(Zennenix.adsEnabled)
    }

    @Test
    fun remoteMessagesPostTheReferenceOrTheNotification() {
        initAndWait(1)
        // The URL is built from NetworkModule.BASE_URL, so the reference post reaches the
        // backend's reference/r-1 endpoint.
        val reference = """{"type":"reference","url":"${com.zennenix.sdk.core.events.NetworkModule.BASE_URL}reference/r-1","data":{"campaign":"c-1"}}"""
        Zennenix.onRemoteMessageDataReceived(mapOf("zennenixRemoteNotification" to reference))
        val posted = AndroidHost.requests(backend, "reference/r-1", 1)
        // The post carries the message's data object as remoteNotificationData, together with the
        // access token from the stored init reply.
        assertTrue(posted[0], posted[0].contains("\"remoteNotificationData\":{\"campaign\":\"c-1\"}") &&
                posted[0].contains("\"accessToken\":\"stub-access-token-4\""))

        val content = """{"type":"content","data":{"notification":{"id":7,"delay":0,"title":"Offer","sound":"","transactionId":"tx-7","templates":[]}}}"""
        Zennenix.onRemoteMessageDataReceived(mapOf("zennenixRemoteNotification" to content)) // no text: posted with an empty one
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        AndroidHost.await { notifications.getNotification(7) != null }
        // EXTRA_TEXT may be null, so the elvis operator makes a null text and an empty one compare
        // equally to "".
        assertEquals("", notifications.getNotification(7).extras.getCharSequence(android.app.Notification.EXTRA_TEXT)?.toString() ?: "")
    }

    @Test
    fun theProxyReceiverStoresItsSwitchesAndNotificationsHonourTheirs() {
        initAndWait(1)
        val app = RuntimeEnvironment.getApplication()
        // onReceive is called directly, without a broadcast, so the prefs are written before the
        // asserts that follow.
        ZennenixProxyReceiver().onReceive(app, Intent("com.zennenix.sdk.core.action.ZENNENIX_PROXY")
            .putExtra("com.zennenix.sdk.core.BEACON_EVENTS_ENABLED", false)
            .putExtra("com.zennenix.sdk.core.NOTIFICATIONS_ENABLED", false))
        assertFalse(data.isBeaconEventsEnabled())
        // Only the switches named in the extras change; geofence events stay enabled.
        assertTrue(data.isGeofenceEventsEnabled())
        assertFalse(data.isNotificationsEnabled())

        val content = """{"type":"content","data":{"notification":{"id":8,"delay":0,"text":"Hello","sound":"","transactionId":"tx-8","templates":[]}}}"""
        Zennenix.onRemoteMessageDataReceived(mapOf("zennenixRemoteNotification" to content))
        settle()
        // Waiting with settle() and then finding no id 8 shows the notifications switch kept the
        // message from being posted.
        assertEquals(null, shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(8))
    }
}
