/*
 * Connection result handler whose result method ignores the server reply entirely; it only holds
 * the Zennenix service given to it.
 */
package brarerex;

import com.zennenix.sdk.classes.Zennenix;
import com.zennenix.sdk.util.ZennenixConnection;

public final class DefaultConnectionResult implements ZennenixConnection.ZennenixConnectionResult
{
    final Zennenix zennenix;

    public DefaultConnectionResult(Zennenix zennenix)
    {
        this.zennenix = zennenix;
    }

    @Override
    public final void result(String res)
    {
        //use noop
    }
}
