/*
 * Checks under Robolectric that Zennenix.application starts a receiver for Wi-Fi scan results and
 * a telephony listener, and then tracks one host Activity. The monitor checks come after
 * AndroidHost.idle(). The flags are then checked at each lifecycle step: isAppInForeground follows
 * resume and pause, and isAppAlive follows create and destroy.
 */
package com.zennenix.sdk.core

import android.app.Activity
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZennenixApplicationTest {

    @Test
    fun applicationFollowsTheHostsActivitiesAndStartsItsMonitors() {
        val app = RuntimeEnvironment.getApplication()
        Zennenix.application(app)
        AndroidHost.idle()
        assertTrue(shadowOf(app).registeredReceivers.any { it.intentFilter.hasAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) })
        assertNotNull(shadowOf(app.getSystemService(TelephonyManager::class.java)).listener)

        val host = Robolectric.buildActivity(Activity::class.java).create()
        // The app counts as alive right after create, before start or resume.
        assertTrue(Zennenix.isAppAlive)
        host.start().resume()
        assertTrue(Zennenix.isAppInForeground)
        host.pause()
        assertFalse(Zennenix.isAppInForeground)
        host.resume()
        assertTrue(Zennenix.isAppInForeground)
        // After stop and destroy, both flags read false.
        host.pause().stop().destroy()
        assertFalse(Zennenix.isAppInForeground)
        assertFalse(Zennenix.isAppAlive)
    }
}
