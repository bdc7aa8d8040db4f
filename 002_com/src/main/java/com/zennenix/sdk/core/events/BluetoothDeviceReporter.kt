/*
 * Collects devices from ACTION_FOUND broadcasts during the classic Bluetooth discovery that start
 * begins. On ACTION_DISCOVERY_FINISHED it hands the batch to a sender coroutine. The found map is
 * the state shared between the receiver callbacks and report.
 */
package com.zennenix.sdk.core.events

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.service.models.ZennenixBluetoothDevice
import com.zennenix.sdk.core.service.models.responses.isBluetoothDeviceEventEnabled
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Discovers the Bluetooth devices around and, when a discovery ends, reports those it found while
 * the init reply enables Bluetooth device events.
 */
class BluetoothDeviceReporter {

    @Inject
    lateinit var zennenixApiManager: EventReporter

    @Inject
    lateinit var zennenixDataManager: ZennenixDataManager

    private val context: Context
    /**
     * Keyed by address, so a device found twice keeps only its latest entry, and insertion order
     * is kept for the report.
     */
    private val found = linkedMapOf<String, ZennenixBluetoothDevice>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothDevice.ACTION_FOUND -> {
                    // A broadcast without the device extra is ignored.
                    val device: BluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) ?: return
                    onDeviceFound(device)
                }
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> report()
            }
        }
    }

    init {
        val app = Zennenix.component.applicationComponent as DaggerAppComponent
        context = app.context()
        BluetoothDeviceReporterMembersInjector.injectZennenixApiManager(this, app.eventReporter())
        BluetoothDeviceReporterMembersInjector.injectZennenixDataManager(this, app.dataManager())
    }

    fun start() {
        // Returns without registering anything when the device has no Bluetooth adapter.
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return
        context.registerReceiver(receiver, IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_FOUND)
            addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        })
        // A SecurityException from starting discovery is only logged; the receiver stays
        // registered.
        try {
            adapter.startDiscovery()
        } catch (e: SecurityException) {
            ZennenixLogger.error("BluetoothDeviceReporter", e.toString())
        }
    }

    fun onDeviceFound(device: BluetoothDevice) {
        // Reading the name or class can throw SecurityException; then the device is skipped and
        // the error logged.
        try {
            found[device.address] = ZennenixBluetoothDevice(device.address, device.bluetoothClass?.majorDeviceClass,
                device.name, device.bondState, device.bluetoothClass?.deviceClass, device.type)
        } catch (e: SecurityException) {
            ZennenixLogger.error("BluetoothDeviceReporter", e.toString())
        }
    }

    fun report() {
        val enabled = zennenixDataManager.getInitResponse()?.isBluetoothDeviceEventEnabled() ?: false
        // When events are disabled the map is not cleared, so those devices go out with the next
        // enabled report.
        if (!enabled || found.isEmpty()) return
        val devices = found.values.toList()
        // The snapshot is taken and the map cleared before launching, so devices found during the
        // send start a new batch.
        found.clear()
        GlobalScope.launch { BluetoothDeviceEventSender(zennenixApiManager, devices).send() }
    }
}
