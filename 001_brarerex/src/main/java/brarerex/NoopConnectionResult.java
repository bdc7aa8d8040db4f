/*
 * Connection result handler whose result method does nothing with the reply; it only holds the
 * link movement method passed in.
 */
package brarerex;

import com.zennenix.sdk.util.ZennenixConnection;
import com.zennenix.sdk.util.ZennenixLinkMovementMethod;

public final class NoopConnectionResult implements ZennenixConnection.ZennenixConnectionResult
{
    final ZennenixLinkMovementMethod movementMethod;

    public NoopConnectionResult(ZennenixLinkMovementMethod movementMethod)
    {
        this.movementMethod = movementMethod;
    }

    @Override
    public final void result(String res)
    {
        //do noop
    }
}
