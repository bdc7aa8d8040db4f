/*
 * Gson type token for a HashMap of strings to strings, subclassed so the generic map type reaches
 * Gson at runtime.
 */
package brarerex;

import com.zennenix.sdk.models.ZennenixAction;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class StringMapTypeToken extends TypeToken<HashMap<String, String>>
{
    final ZennenixAction action;

    public StringMapTypeToken(ZennenixAction action)
    {
        this.action = action;
    }
}
