/*
 * Click listener that sends the action's value type together with the marker string !__NULL__! in
 * place of the action's stored value.
 */
package brarerex;

import android.view.View;

import com.zennenix.sdk.activity.DummySectionFragment;
import com.zennenix.sdk.models.ZennenixAction;

public final class NullActionClickListener implements View.OnClickListener
{
    final DummySectionFragment fragment;

    final private ZennenixAction action;

    public NullActionClickListener(DummySectionFragment fragment, ZennenixAction action)
    {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view)
    {
        this.fragment.handleButtonClick(action.getValueType(), "!__NULL__!");
    }
}
