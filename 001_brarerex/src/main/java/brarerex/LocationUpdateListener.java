/*
 * Location listener that only stores each new fix into the given LocationUtil. Provider status,
 * enable and disable callbacks are ignored, so the last fix stays stored after a provider turns
 * off.
 */
package brarerex;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.zennenix.sdk.util.LocationUtil;

public final class LocationUpdateListener implements LocationListener
{
    final LocationUtil locationUtil;

    public LocationUpdateListener(LocationUtil location)
    {
        this.locationUtil = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider){}

    @Override
    public void onLocationChanged(Location location)
    {
        this.locationUtil.setLocation(location);
    }
}
