package brarerex;

import android.os.AsyncTask;

import com.zennenix.sdk.ibeacon.IBeacon;
import com.zennenix.sdk.ibeacon.service.IBeaconService;

public final class ScanProcessTask extends AsyncTask<ScanResultData, Void, Void>
{
    final IBeaconService service;

    ScanProcessTask(IBeaconService service)
    {
        this.service = service;
    }

    @Override
    protected final void onPreExecute()
    {
        //one time
    }

    @Override
    protected final Void doInBackground(final ScanResultData... scans)
    {
        return processScan(scans);
    }

    @Override
    protected final void onProgressUpdate(final Void... v)
    {
        //nothing yet
    }

    @Override
    protected final void onPostExecute(final Void v)
    {
        //nothing yet
    }

    //helpers

    private Void processScan(final ScanResultData... params)
    {
        //first parmeter should contain the only scan
        ScanResultData scan = params[0];

        //get iBeacon associated with scan
        IBeacon iBeacon = IBeacon.fromScanData(scan.scanRecord, scan.rssi, scan.device);

        //if it is a valid iBeacon process it
        if(iBeacon != null)
            service.processIBeaconFromScan(iBeacon);

        service.bluetoothCrashResolver.notifyScannedDevice(scan.device, service.getLeScanCallback());

        return null;
    }
}
