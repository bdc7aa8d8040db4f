/*
 * Ranging callback that passes each batch of beacons found in a region straight to the Zennenix
 * service for sending.
 */
package brarerex;

import com.zennenix.sdk.classes.Zennenix;
import com.zennenix.sdk.ibeacon.IBeacon;
import com.zennenix.sdk.ibeacon.RangeNotifier;
import com.zennenix.sdk.ibeacon.Region;

import java.util.ArrayList;
import java.util.Collection;

public final class BeaconRangeNotifier implements RangeNotifier
{
    final Zennenix zennenix;

    public BeaconRangeNotifier(Zennenix zennenix)
    {
        this.zennenix = zennenix;
    }

    @Override
    public final void didRangeBeaconsInRegion(final Collection<IBeacon> iBeacons, final Region region)
    {
        // The cast requires the ranging source to deliver an ArrayList as its collection.
        zennenix.sendBeaconDevice((ArrayList)iBeacons, region);
    }
}
