/*
 * Handles the server's event reply. A body that mentions imageGUID is parsed by Gson into a list
 * of template models and pushed through Zennenix with type 1. A null reply, any other reply, or a
 * parse failure is dropped.
 */
package brarerex;

import com.zennenix.sdk.classes.Zennenix;
import com.zennenix.sdk.models.ZennenixTemplateModel;
import com.zennenix.sdk.util.ZennenixConnection;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class EventResponseHandler implements ZennenixConnection.ZennenixConnectionResult
{
    final Zennenix zennenix;

    public EventResponseHandler (Zennenix zennenix)
    {
        this.zennenix = zennenix;
    }

    @Override
    public final void result(final String res)
    {
        try
        {
            if(res != null)
            {
                Gson gson = new Gson();
                // The subclass token carries the generic ArrayList element type, which Gson cannot
                // get from a class literal.
                Type listType = new EventTemplateListTypeToken(this).getType();
                ArrayList<ZennenixTemplateModel> rawEventTemplateList = null;

                // Since . does not match line terminators and matches must cover the whole string,
                // a body containing any line break never passes.
                if(res.matches(".*imageGUID.*"))
                {
                    //parse using gson and send push
                    try {
                        rawEventTemplateList =
                                gson.fromJson(res, listType);
                        // Type 1 marks server events; the mock receiver pushes with 0.
                        zennenix.sendPush(rawEventTemplateList, 1L);
                    } catch (Exception e) { e.printStackTrace(); return; }
                }
                else
                {
                    return;
                }
            }
        } catch (Exception e) { }
    }
}
