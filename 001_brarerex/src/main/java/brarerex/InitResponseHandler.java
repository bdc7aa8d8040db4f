/*
 * Handles the server's init reply and decides whether the Zennenix service keeps running. A
 * non-empty body is parsed into ZennenixInitModel, and its access token and the current hour count
 * are saved to private shared preferences. A valid model then configures the shared instance, the
 * intervals and beacon scanning. A missing or unparsable reply, a result of "false", or a disabled
 * adapter stops the service instead.
 */
package brarerex;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;

import com.zennenix.sdk.classes.Zennenix;
import com.zennenix.sdk.classes.ZennenixInstance;
import com.zennenix.sdk.models.ZennenixInitModel;
import com.zennenix.sdk.util.ZennenixConnection;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.util.concurrent.TimeUnit;

public final class InitResponseHandler implements ZennenixConnection.ZennenixConnectionResult
{
    //helpers
    final Zennenix zennenix;

    public InitResponseHandler (Zennenix zennenix)
    {
        this.zennenix = zennenix;
    }

    @Override
    public final void result(final String res)
    {
        if (res != null && !res.isEmpty())
        {
            ZennenixInitModel initModel = null;
            try
            {
                // A syntax or parse error leaves initModel null, which the check below turns into
                // a stop.
                initModel = (new Gson()).fromJson(res, ZennenixInitModel.class);

                // Saving has its own try, so a storage failure does not skip the result check
                // below; a JSON null literal gives a null model, which throws here, is caught, and
                // later stops the service.
                try
                {
                    // Stored as whole hours since the epoch, not milliseconds; for example
                    // 7,200,000 ms becomes 2.
                    long initTimeStamp = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis());
                    Context appContext = zennenix.getApplicationContext();
                    SharedPreferences zennenixSettings =
                            appContext.getSharedPreferences("ZENNENIX_SHARED_PARAMS", Context.MODE_PRIVATE);

                    //put last init params to shared settings
                    zennenixSettings.edit().putString("ZENNENIX_ACCESS_TOKEN", initModel.getAccessToken()).apply();
                    // Each value uses its own editor and apply call, and apply writes to disk
                    // asynchronously.
                    zennenixSettings.edit().putLong("ZENNENIX_TIMESTAMP_LAST_INIT", initTimeStamp).apply();
                }
                catch (Exception e) { e.printStackTrace(); }
            }
            catch (JsonSyntaxException e) { e.printStackTrace(); }
            catch (JsonParseException e) { e.printStackTrace(); }

            //if api key entered is NOT right, or the reply is no init, stop the service
            if(initModel == null || initModel.getResult().equals("false"))
            {
                zennenix.stopZennenix();
            }
            else
            {
                //put config data to instance
                ZennenixInstance.sharedInstance().setInitParams(initModel);

                //set intervals
                zennenix.setZennenixIntervals(initModel);

                //start scanning beacon
                if(BluetoothAdapter.getDefaultAdapter().isEnabled())
                    zennenix.startBeaconManager();
                else
                    zennenix.stopZennenix();
            }
        }
        else
        {
            // A null or empty reply stops the service without any parsing.
            zennenix.stopZennenix();
        }
    }
}
