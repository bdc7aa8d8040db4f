/*
 * Low-energy scan callback that packs each advertisement into a ScanResultData and hands it to a
 * new ScanProcessTask, so parsing happens off the Bluetooth callback.
 */
package brarerex;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.zennenix.sdk.ibeacon.service.IBeaconService;

public final class BeaconScanCallback implements BluetoothAdapter.LeScanCallback
{
    final IBeaconService service;

    public BeaconScanCallback(IBeaconService service)
    {
        this.service = service;
    }

    @Override
    public final void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord)
    {
        // A fresh task is needed for every result because an AsyncTask instance can run only once.
        new ScanProcessTask(service).execute(new ScanResultData(service, device, rssi, scanRecord));
    }
}
