package brarerex;

import com.zennenix.sdk.ibeacon.service.IBeaconService;

public final class StartScanTask implements Runnable
{
    final IBeaconService service;

    public StartScanTask(IBeaconService serv)
    {
        this.service = serv;
    }

    @Override
    public final void run()
    {
        service.scanLeDevice(true);
    }
}
