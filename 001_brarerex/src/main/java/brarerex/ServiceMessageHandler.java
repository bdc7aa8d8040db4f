/*
 * Dispatches numbered commands to an IBeaconService held only weakly, so queued messages do not
 * keep the service alive. Codes 2 to 5 start or stop ranging or monitoring for the region in the
 * message's StartRMData, and the start codes register a callback built from its package name.
 * Codes 2 to 6 all apply the scan and between-scan periods from the same data, and code 6 does
 * only that.
 */
package brarerex;

import android.os.Handler;
import android.os.Message;

import com.zennenix.sdk.ibeacon.service.Callback;
import com.zennenix.sdk.ibeacon.service.IBeaconService;
import com.zennenix.sdk.ibeacon.service.StartRMData;

import java.lang.ref.WeakReference;

public final class ServiceMessageHandler extends Handler
{
    private final WeakReference<IBeaconService> serviceRef;

    public ServiceMessageHandler(IBeaconService service)
    {
        serviceRef = new WeakReference<>(service);
    }

    @Override
    public final void handleMessage(final Message msg)
    {
        // If the service has already been collected, the message is dropped with no effect.
        final IBeaconService service = serviceRef.get();
        // The cast runs before the service check, and every handled code reads this object, so
        // msg.obj must be a non-null StartRMData.
        final StartRMData startData = (StartRMData)msg.obj;

        if(service != null)
        {
            switch(msg.what)
            {
                case 2: //start ranging
                    service.startRangingBeaconsInRegion(
                            startData.getRegionData(),
                            new com.zennenix.sdk.ibeacon.service.Callback(startData.getCallbackPackageName())
                    );

                    // Every region command also resets the scan timing from the periods carried in
                    // the same message.
                    service.setScanPeriods(
                            startData.getScanPeriod(),
                            startData.getBetweenScanPeriod());
                    break;

                case 3: //stop ranging
                    service.stopRangingBeaconsInRegion(startData.getRegionData());

                    service.setScanPeriods(
                            startData.getScanPeriod(),
                            startData.getBetweenScanPeriod());
                    break;

                case 4: //start monitoring
                    service.startMonitoringBeaconsInRegion(
                            startData.getRegionData(),
                            new com.zennenix.sdk.ibeacon.service.Callback(startData.getCallbackPackageName())
                    );

                    service.setScanPeriods(
                            startData.getScanPeriod(),
                            startData.getBetweenScanPeriod());
                    break;

                case 5: //stop monitoring
                    service.stopMonitoringBeaconsInRegion(startData.getRegionData());

                    service.setScanPeriods(
                            startData.getScanPeriod(),
                            startData.getBetweenScanPeriod());
                    break;

                case 6: //set scan periods
                    service.setScanPeriods(
                            startData.getScanPeriod(),
                            startData.getBetweenScanPeriod());
                    break;

                // Any other code is passed to the base Handler.
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
