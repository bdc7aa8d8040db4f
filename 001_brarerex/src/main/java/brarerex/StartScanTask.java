/*
 * Runnable that starts a low-energy device scan by calling the beacon service's scanLeDevice with
 * true.
 */
package brarerex;

import com.zennenix.sdk.ibeacon.service.IBeaconService;

public final class StartScanTask implements Runnable
{
    final IBeaconService service;

    public StartScanTask(IBeaconService service)
    {
        this.service = service;
    }

    @Override
    public final void run()
    {
        service.scanLeDevice(true);
    }
}
