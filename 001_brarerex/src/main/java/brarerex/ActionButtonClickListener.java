/*
 * Forwards one fixed action's value type and value to the fragment's button handler each time the
 * bound view is clicked, so each listener instance serves exactly one action.
 */
package brarerex;

import android.view.View;

import com.zennenix.sdk.activity.DummySectionFragment;
import com.zennenix.sdk.models.ZennenixAction;

public final class ActionButtonClickListener implements View.OnClickListener
{
    final DummySectionFragment fragment;

    /**
     * Kept from construction, so every click rereads the value type and value from this same
     * action object.
     */
    final private ZennenixAction action;

    public ActionButtonClickListener(DummySectionFragment fragment, ZennenixAction action)
    {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View v)
    {
        //perform the operation
        this.fragment.handleButtonClick(action.getValueType(), action.getValue());
    }
}
