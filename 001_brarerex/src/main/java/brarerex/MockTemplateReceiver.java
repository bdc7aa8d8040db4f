/*
 * Broadcast receiver that turns a mock template JSON string from an intent extra into template
 * models and pushes them through Zennenix with type 0.
 */
package brarerex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennenix.sdk.classes.Zennenix;
import com.zennenix.sdk.models.ZennenixTemplateModel;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class MockTemplateReceiver extends BroadcastReceiver
{
    final Zennenix zennenix;

    public MockTemplateReceiver(Zennenix zennenix)
    {
        this.zennenix = zennenix;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // A missing extra is null, which makes the match below throw; that is caught, and nothing
        // is pushed.
        final String mockTemplateDataString = intent.getStringExtra("ZENNENIX_MOCK_TEMPLATE_CONTENT");

        try
        {
            Gson gson = new Gson();
            Type listType = new MockTemplateListTypeToken(this).getType();
            ArrayList<ZennenixTemplateModel> rawMockTemplateList = null;

            // Uses the same whole-string regex as the event path, so a body with a line break or
            // without imageGUID leaves the list null.
            if(mockTemplateDataString.matches(".*imageGUID.*"))
            {
                //parse using gson
                try {
                    rawMockTemplateList =
                            gson.fromJson(mockTemplateDataString, listType);
                } catch (Exception e) { e.printStackTrace(); }
            }

            // Pushes even when the match or the parse failed, in which case the list passed is
            // null.
            zennenix.sendPush(rawMockTemplateList, 0L);
        } catch (Exception e) { e.printStackTrace(); }
    }
}
