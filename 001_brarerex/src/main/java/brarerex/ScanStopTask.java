/*
 * Runnable that asks the beacon service to schedule the end of the current scan when it is run.
 */
package brarerex;

import com.zennenix.sdk.ibeacon.service.IBeaconService;

public final class ScanStopTask implements Runnable
{
    final IBeaconService service;

    public ScanStopTask(IBeaconService service)
    {
        this.service = service;
    }

    @Override
    public final void run()
    {
        service.scheduleScanStop();
    }
}
