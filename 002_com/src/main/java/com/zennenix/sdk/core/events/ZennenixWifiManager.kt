package com.zennenix.sdk.core.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.service.models.ZennenixWifi
import com.zennenix.sdk.core.service.models.responses.isWifiEventEnabled

/**
 * Scans for Wi-Fi access points and reports what it finds, at most once per the init reply's
 * Wi-Fi event interval, while the reply enables Wi-Fi events.
 */
class ZennenixWifiManager {

    private val app = Zennenix.component.applicationComponent as DaggerAppComponent
    private val context: Context = app.context()
    private val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private var lastReportTime = 0L

    private val scanResultsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            reportScanResults()
        }
    }

    fun startScanning() {
        context.registerReceiver(scanResultsReceiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        @Suppress("DEPRECATION")
        wifiManager.startScan()
    }

    fun reportScanResults() {
        val initResponse = app.dataManager().getInitResponse() ?: return
        if (!initResponse.isWifiEventEnabled()) return
        val now = System.currentTimeMillis()
        if (now - lastReportTime < app.zennenixUtils().secondsToMillis(initResponse.wifiEventInterval)) return
        val devices = try {
            wifiManager.scanResults.map { ZennenixWifi(it.BSSID, it.SSID, it.level) }
        } catch (e: SecurityException) {
            return
        }
        if (devices.isEmpty()) return
        lastReportTime = now
        app.eventReporter().sendWifiEvent(devices)
    }
}
