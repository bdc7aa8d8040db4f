/*
 * Gson type token for an ArrayList of ZennenixTemplateModel, subclassed so EventResponseHandler
 * can keep the generic type at runtime.
 */
package brarerex;

import com.zennenix.sdk.models.ZennenixTemplateModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class EventTemplateListTypeToken extends TypeToken<ArrayList<ZennenixTemplateModel>>
{
    final EventResponseHandler owner;

    EventTemplateListTypeToken(EventResponseHandler owner)
    {
        this.owner = owner;
    }
}
