/*
 * Ranges every beacon through the app-wide AltBeacon BeaconManager and turns each ranging callback
 * into beacon and exit events. startScanning applies the init reply's scan periods and registers
 * this object as range notifier. didRangeBeaconsInRegion then keeps inRange and lastSeen keyed by
 * major:minor. It sends all beacons in range when one arrives or the event interval has passed,
 * and sends those unseen for the exit interval as exits. Senders run in coroutines, so the
 * callback returns without waiting for them.
 */
package com.zennenix.sdk.core.events

import android.content.Context
import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.service.models.ZennenixBeacon
import com.zennenix.sdk.core.service.models.responses.InitResponse
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.RangeNotifier
import org.altbeacon.beacon.Region
import javax.inject.Inject

/**
 * Ranges the beacons around while the device is inside the monitored region. A beacon not seen
 * before, or any after the beacon event interval, sends a beacon event; one not seen for the exit
 * interval sends a beacon-exit event.
 */
class BeaconScanner : RangeNotifier {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var zennenixApiManager: EventReporter

    @Inject
    lateinit var zennenixUtils: ZennenixUtils

    @Inject
    lateinit var zennenixDataManager: ZennenixDataManager

    var beaconManager: BeaconManager? = null

    /**
     * All identifiers are null, so the region matches any beacon; the init reply's UUID filter is
     * applied per callback instead.
     */
    private val region = Region("com.zennenix.beacon.ranging", null, null, null)
    /**
     * Keyed by the major:minor string only, so beacons of different UUIDs with the same major and
     * minor share one entry.
     */
    private val inRange = mutableMapOf<String, ZennenixBeacon>()
    private val lastSeen = mutableMapOf<String, Long>()
    /**
     * Starts at 0, so the first callback with beacons in range finds an event due unless the
     * interval exceeds the current epoch time.
     */
    private var lastEventTime = 0L

    init {
        val app = Zennenix.component.applicationComponent as DaggerAppComponent
        BeaconScannerMembersInjector.injectContext(this, app.context())
        BeaconScannerMembersInjector.injectZennenixApiManager(this, app.eventReporter())
        BeaconScannerMembersInjector.injectZennenixUtils(this, app.zennenixUtils())
        BeaconScannerMembersInjector.injectZennenixDataManager(this, app.dataManager())
        beaconManager = BeaconManager.getInstanceForApplication(context).apply {
            // The manager is shared per application, so the iBeacon layout is added only if no
            // parser has it yet, which keeps a second scanner from adding a duplicate.
            if (beaconParsers.none { it.layout == IBEACON_LAYOUT }) beaconParsers.add(BeaconParser().setBeaconLayout(IBEACON_LAYOUT))
        }
    }

    fun getInitResponse(): InitResponse? = zennenixDataManager.getInitResponse()

    fun startScanning() {
        val manager = beaconManager ?: return
        // Without an init reply the manager keeps its current periods and scanning still starts.
        getInitResponse()?.let {
            manager.foregroundScanPeriod = it.foregroundBeaconScanPeriod.toLong()
            manager.foregroundBetweenScanPeriod = it.foregroundBeaconBetweenScanPeriod.toLong()
            manager.backgroundScanPeriod = it.backgroundBeaconScanPeriod.toLong()
            manager.backgroundBetweenScanPeriod = it.backgroundBeaconBetweenScanPeriod.toLong()
        }
        manager.addRangeNotifier(this)
        manager.startRangingBeacons(region)
    }

    fun stopScanning() {
        beaconManager?.let {
            it.stopRangingBeacons(region)
            it.removeRangeNotifier(this)
        }
    }

    override fun didRangeBeaconsInRegion(beacons: Collection<Beacon>, region: Region) {
        // Nothing is tracked or sent until an init reply exists and beacon events are enabled, so
        // beacons seen meanwhile are not remembered.
        val initResponse = getInitResponse() ?: return
        if (!zennenixDataManager.isBeaconEventsEnabled()) return
        val now = System.currentTimeMillis()
        // An empty UUID list accepts every beacon; otherwise id1 must equal one listed UUID,
        // ignoring case.
        val seen = beacons.filter { beacon -> initResponse.UUIDList.isEmpty() ||
                initResponse.UUIDList.any { it.equals(beacon.id1.toString(), ignoreCase = true) } }
            .map { toZennenixBeacon(it) }
        var arrived = false
        for (beacon in seen) {
            if (!inRange.containsKey(beacon.majorMinor)) arrived = true
            inRange[beacon.majorMinor] = beacon
            lastSeen[beacon.majorMinor] = now
        }
        val exitAfter = zennenixUtils.secondsToMillis(initResponse.beaconExitInterval)
        // Example: with an exit interval of 10000 ms and a beacon last seen at t=0, a callback at
        // t=12000 without it gives 12000 >= 10000, so it exits. Beacons seen in this call have a
        // gap of 0, so an exit interval of 0 removes them in the same call that added them.
        val exited = inRange.values.filter { now - (lastSeen[it.majorMinor] ?: now) >= exitAfter }
        exited.forEach { inRange.remove(it.majorMinor); lastSeen.remove(it.majorMinor) }
        val eventDue = now - lastEventTime >= zennenixUtils.secondsToMillis(initResponse.beaconEventInterval)
        // Example: with an event interval of 60000 ms and the last event at t=100000, a callback
        // at t=130000 with only known beacons sends nothing. A new beacon sends the whole in-range
        // list and restarts the timer.
        if (inRange.isNotEmpty() && (arrived || eventDue)) {
            lastEventTime = now
            // Copied to a new list so that later callbacks changing inRange do not alter what the
            // coroutine sends.
            val events = inRange.values.toList()
            GlobalScope.launch { BeaconEventSender(zennenixApiManager, events).send() }
        }
        if (exited.isNotEmpty()) {
            GlobalScope.launch { BeaconExitEventSender(zennenixApiManager, exited).send() }
        }
    }

    private fun toZennenixBeacon(beacon: Beacon) = ZennenixBeacon(
        battery = null,
        distance = beacon.distance,
        macAddress = beacon.bluetoothAddress,
        majorMinor = "${beacon.id2}:${beacon.id3}",
        name = beacon.bluetoothName,
        proximity = when {
            // Distances below 0 count as unknown; for example 0.3 is immediate, 4.0 near and 4.1
            // far.
            beacon.distance < 0 -> "unknown"
            beacon.distance < 0.5 -> "immediate"
            beacon.distance <= 4.0 -> "near"
            else -> "far"
        },
        rssi = beacon.rssi,
        txPower = beacon.txPower,
        uuid = beacon.id1.toString()
    )

    companion object {
        private const val IBEACON_LAYOUT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"
    }
}
