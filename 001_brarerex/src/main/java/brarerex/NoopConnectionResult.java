package brarerex;

import com.zennenix.sdk.util.ZennenixConnection;
import com.zennenix.sdk.util.ZennenixLinkMovementMethod;

public final class NoopConnectionResult implements ZennenixConnection.ZennenixConnectionResult
{
    final ZennenixLinkMovementMethod movementMethod;

    public NoopConnectionResult(ZennenixLinkMovementMethod movement)
    {
        this.movementMethod = movement;
    }

    @Override
    public final void result(String res)
    {
        //do noop
    }
}
