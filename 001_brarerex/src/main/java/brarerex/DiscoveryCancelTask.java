/*
 * Background task that waits five seconds, then cancels any Bluetooth discovery still active on
 * the default adapter. The work is in a static helper, and the lifecycle hooks do nothing.
 */
package brarerex;

import android.bluetooth.BluetoothAdapter;
import android.os.AsyncTask;

import com.zennenix.sdk.bluetooth.BluetoothCrashResolver;

public final class DiscoveryCancelTask extends AsyncTask<Void, Void, Void>
{
    final BluetoothCrashResolver resolver;

    public DiscoveryCancelTask(BluetoothCrashResolver resolver)
    {
        this.resolver = resolver;
    }

    @Override
    protected final void onPreExecute()
    {
        //nothing yet
    }

    @Override
    protected final Void doInBackground(Void... v)
    {
        return cancelDiscoveryAfterDelay();
    }

    @Override
    protected final void onProgressUpdate(Void... v)
    {
        //nothing yet
    }

    @Override
    protected final void onPostExecute(Void v)
    {
        //nothing yet
    }

    //helpers

    public static Void cancelDiscoveryAfterDelay()
    {
        //sleep for 5 seconds
        try
        {
            // Runs on the AsyncTask worker thread, so the five-second sleep does not block the UI.
            Thread.sleep(5000);

            // Check for a running discovery and cancel it
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

            // Cancels only if discovery is still active after the wait; an interrupt skips the
            // cancel entirely.
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
        }
        catch(InterruptedException e) {  }

        // Null because the task's result type is Void.
        return null;
    }
}
