/*
 * Gson type token for an ArrayList of ZennenixTemplateModel, subclassed so MockTemplateReceiver
 * can keep the generic type at runtime.
 */
package brarerex;

import com.zennenix.sdk.models.ZennenixTemplateModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class MockTemplateListTypeToken extends TypeToken<ArrayList<ZennenixTemplateModel>>
{
    final MockTemplateReceiver owner;

    MockTemplateListTypeToken(MockTemplateReceiver owner)
    {
        this.owner = owner;
    }
}
