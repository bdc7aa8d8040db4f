package brarerex;

import android.bluetooth.BluetoothDevice;

import com.zennenix.sdk.ibeacon.service.IBeaconService;

public final class ScanResultData
{
    final IBeaconService service;

    public BluetoothDevice device;
    public int rssi;
    public byte[] scanRecord;

    public ScanResultData(IBeaconService serv, BluetoothDevice dev, int s, byte[] b)
    {
        this.service = serv;
        this.device = dev;
        this.rssi = s;
        this.scanRecord = b;
    }
}
