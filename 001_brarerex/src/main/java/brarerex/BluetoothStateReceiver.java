/*
 * Feeds Bluetooth adapter broadcasts into a BluetoothCrashResolver's shared fields. Discovery
 * start and finish events move along a recovery that is already running. Adapter state changes
 * record the off and turning-on times, and a crash is reported when the adapter came back on too
 * soon after going off.
 */
package brarerex;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennenix.sdk.bluetooth.BluetoothCrashResolver;

import java.util.Date;

public final class BluetoothStateReceiver extends BroadcastReceiver
{
    final BluetoothCrashResolver resolver;

    public BluetoothStateReceiver(BluetoothCrashResolver resolver)
    {
        this.resolver = resolver;
    }

    @Override
    public final void onReceive(final Context receivedContext, final Intent intent)
    {
        String action = intent.getAction();

        // A finished discovery ends a recovery only while one is in progress.
        if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
        {
            if (resolver.recoveryInProgress)
            {
                resolver.finishRecovery();
            }
        }

        // Confirms that the discovery started during recovery has actually begun.
        if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED))
        {
            if(resolver.recoveryInProgress)
            {
                resolver.discoveryStartConfirmed = true;
            }
        }

        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
        {
            // A missing state extra defaults to ERROR, which the switch ignores.
            final int newState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (newState) {
                case BluetoothAdapter.ERROR:
                    break;
                case BluetoothAdapter.STATE_ON:
                    // Both times come from earlier broadcasts; for example off at 1000 ms and
                    // turning on at 1400 ms gives 400, under 600, so a crash is reported.
                    long diff = resolver.lastBluetoothTurningOnTime - resolver.lastBluetoothOffTime; // time is in milliseconds
                    if (diff < 600) {
                        resolver.crashDetected();
                    }
                    break;
                case BluetoothAdapter.STATE_OFF:
                    resolver.lastBluetoothOffTime = (new Date()).getTime();
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    resolver.lastBluetoothTurningOnTime = (new Date()).getTime();
                    break;
            }
        }
    }
}
