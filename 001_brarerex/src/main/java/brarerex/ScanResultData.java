/*
 * Holder for one low-energy scan result: the device, its signal strength and the raw advertisement
 * bytes, passed to ScanProcessTask for parsing on a worker thread.
 */
package brarerex;

import android.bluetooth.BluetoothDevice;

import com.zennenix.sdk.ibeacon.service.IBeaconService;

public final class ScanResultData
{
    final IBeaconService service;

    public BluetoothDevice device;
    public int rssi;
    public byte[] scanRecord;

    public ScanResultData(IBeaconService service, BluetoothDevice device, int rssi, byte[] scanRecord)
    {
        this.service = service;
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }
}
