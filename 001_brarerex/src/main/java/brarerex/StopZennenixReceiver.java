/*
 * Broadcast receiver that shuts the Zennenix service down, but only when the intent carries
 * BROADCAST_STOP_ZENNENIX as true. It first cancels the alarm aimed at the service, then stops the
 * service.
 */
package brarerex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennenix.sdk.classes.Zennenix;

public final class StopZennenixReceiver extends BroadcastReceiver
{
    final Zennenix zennenix;

    public StopZennenixReceiver(Zennenix zennenix)
    {
        this.zennenix = zennenix;
    }

    @Override
    public final void onReceive(Context context, Intent uiIntent)
    {
        final boolean broadCastStopZennenixReceived = uiIntent.getBooleanExtra("BROADCAST_STOP_ZENNENIX", false);

        if (broadCastStopZennenixReceived)
        {
            final Intent tmpIntent = new Intent(context, Zennenix.class);
            // The cancel finds the alarm only if this PendingIntent matches it: the same service
            // component and request code 0.
            final PendingIntent tmpServiceIntent =
                    PendingIntent.getService(context, 0, tmpIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            zennenix.zennenixAlarm = (AlarmManager)zennenix.getSystemService(Context.ALARM_SERVICE);
            zennenix.zennenixAlarm.cancel(tmpServiceIntent);

            // Stopping comes after the cancel, so the alarm cannot start the service again.
            zennenix.stopSelf();
        }
    }
}
