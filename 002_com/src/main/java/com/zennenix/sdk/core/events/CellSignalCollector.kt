/*
 * Turns signal-strength callbacks into at most one GSM event per interval. startListening
 * registers the listener, and onSignal checks the init reply and the throttle. toGsm then flattens
 * the strengths per radio type, cells adds the GSM, WCDMA and LTE cells around, and the result
 * goes to the event reporter.
 */
package com.zennenix.sdk.core.events

import android.Manifest
import android.content.Context
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.CellSignalStrengthCdma
import android.telephony.CellSignalStrengthGsm
import android.telephony.CellSignalStrengthLte
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import com.zennenix.sdk.core.service.models.Cell
import com.zennenix.sdk.core.service.models.Gsm
import com.zennenix.sdk.core.service.models.responses.isGsmEventEnabled

/**
 * Listens to the cell signal and reports it, with the cells around when location is allowed, at
 * most once per the init reply's GSM event interval, while the reply enables GSM events.
 */
class CellSignalCollector(
    private val context: Context,
    private val eventReporter: EventReporter,
    private val permissionManager: ZennenixPermissionManager,
    private val dataManager: ZennenixDataManager,
    private val zennenixUtils: ZennenixUtils
) {
    private val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    /**
     * Starts at 0, so the first permitted signal is reported straight away.
     */
    private var lastReportTime = 0L

    @Suppress("DEPRECATION")
    private val listener = object : PhoneStateListener() {
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            onSignal(signalStrength)
        }
    }

    @Suppress("DEPRECATION")
    fun startListening() {
        telephony.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
    }

    fun onSignal(signal: SignalStrength) {
        val initResponse = dataManager.getInitResponse() ?: return
        // The time is recorded only after both checks pass, so signals dropped while events are
        // off do not delay the first report.
        if (!initResponse.isGsmEventEnabled()) return
        val now = System.currentTimeMillis()
        // Example: with an interval of 30000 ms and the last report at t=1000000, a signal at
        // t=1020000 is dropped (20000 < 30000) and one at t=1030000 is sent.
        if (now - lastReportTime < zennenixUtils.secondsToMillis(initResponse.gsmEventInterval)) return
        lastReportTime = now
        eventReporter.sendGsmEvent(toGsm(signal, cells()))
    }

    @Suppress("DEPRECATION")
    private fun toGsm(signal: SignalStrength, cells: List<Cell>): Gsm {
        // Only the first strength of each type is used; a type absent from the list leaves its
        // fields null.
        val strengths = signal.cellSignalStrengths
        val gsm = strengths.filterIsInstance<CellSignalStrengthGsm>().firstOrNull()
        val lte = strengths.filterIsInstance<CellSignalStrengthLte>().firstOrNull()
        val cdma = strengths.filterIsInstance<CellSignalStrengthCdma>().firstOrNull()
        // Whichever strength comes first in the list, of any type, supplies the general asu, dbm
        // and signal strength; an empty list leaves them null.
        val first = strengths.firstOrNull()
        // The EVDO asu level is taken from the CDMA strength, the same value as cdmaAsuLevel.
        return Gsm(
            asuLevel = first?.asuLevel, cellList = cells, cdmaAsuLevel = cdma?.asuLevel,
            cdmaDbm = cdma?.cdmaDbm, cdmaEcio = cdma?.cdmaEcio, cdmaLevel = cdma?.cdmaLevel,
            cdmaSignalStrength = cdma?.dbm, dbm = first?.dbm, evdoAsuLevel = cdma?.asuLevel,
            evdoDbm = cdma?.evdoDbm, evdoEcio = cdma?.evdoEcio, evdoLevel = cdma?.evdoLevel, evdoSnr = cdma?.evdoSnr,
            gsmBitErrorRate = gsm?.bitErrorRate, gsmDbm = gsm?.dbm, gsmLevel = gsm?.level,
            gsmSignalStrength = signal.gsmSignalStrength, isGsm = signal.isGsm, level = signal.level,
            lteAsuLevel = lte?.asuLevel, lteDbm = lte?.dbm, lteLevel = lte?.level,
            lteRsrq = lte?.rsrq, signalStrength = first?.dbm
        )
    }

    /** The cells the device sees; none without fine location. */
    private fun cells(): List<Cell> {
        if (!permissionManager.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) return emptyList()
        // A null cell list or a SecurityException both give no cells instead of failing the event.
        val infos: List<CellInfo> = try { telephony.allCellInfo ?: emptyList() } catch (e: SecurityException) { emptyList() }
        // Cell types other than GSM, WCDMA and LTE map to null and are dropped. GSM has no
        // scrambling or physical cell id, so that slot is null, and LTE puts its tac and ci in the
        // area and cell id places.
        return infos.mapNotNull { info ->
            when (info) {
                is CellInfoGsm -> info.cellIdentity.let { id ->
                    Cell(id.mccString, id.mncString, id.lac, id.cid, id.arfcn, null, info.cellSignalStrength.asuLevel,
                        info.cellSignalStrength.level, info.cellSignalStrength.dbm, TelephonyManager.NETWORK_TYPE_GSM)
                }
                is CellInfoWcdma -> info.cellIdentity.let { id ->
                    Cell(id.mccString, id.mncString, id.lac, id.cid, id.uarfcn, id.psc, info.cellSignalStrength.asuLevel,
                        info.cellSignalStrength.level, info.cellSignalStrength.dbm, TelephonyManager.NETWORK_TYPE_UMTS)
                }
                is CellInfoLte -> info.cellIdentity.let { id ->
                    Cell(id.mccString, id.mncString, id.tac, id.ci, id.earfcn, id.pci, info.cellSignalStrength.asuLevel,
                        info.cellSignalStrength.level, info.cellSignalStrength.dbm, TelephonyManager.NETWORK_TYPE_LTE)
                }
                else -> null
            }
        }
    }
}
