/*
 * Broadcast receiver that merges a serialized GUID-to-transaction-id map from an intent extra into
 * the main activity's receivedGuidTidList. Existing keys are overwritten and other entries are
 * kept.
 */
package brarerex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennenix.sdk.activity.ZennenixMainActivity;

import java.util.HashMap;

public final class GuidTidListReceiver extends BroadcastReceiver
{
    final ZennenixMainActivity activity;

    public GuidTidListReceiver(ZennenixMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        try
        {
            // A missing extra gives null and is skipped; an extra of another type fails the cast
            // and is caught below.
            @SuppressWarnings("unchecked")
            final HashMap<String, String> guidTidList = (HashMap<String, String>)intent.getSerializableExtra("com.zennenix.guid.tid.list.content");

            //given list null or empty
            if(guidTidList == null || guidTidList.size() <= 0)
                return;

            //put temp list to master list
            activity.receivedGuidTidList.putAll(guidTidList);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
