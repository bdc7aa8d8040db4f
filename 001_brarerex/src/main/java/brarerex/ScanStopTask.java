package brarerex;

import com.zennenix.sdk.ibeacon.service.IBeaconService;

public final class ScanStopTask implements Runnable
{
    final IBeaconService service;

    public ScanStopTask(IBeaconService serv)
    {
        this.service = serv;
    }

    @Override
    public final void run()
    {
        service.scheduleScanStop();
    }
}
