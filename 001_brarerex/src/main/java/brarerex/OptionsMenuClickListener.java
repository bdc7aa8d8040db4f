/*
 * Click listener that opens the host activity's options menu; getActivity is dereferenced on each
 * click, so the fragment must be attached.
 */
package brarerex;

import android.view.View;

import com.zennenix.sdk.activity.DummySectionFragment;

public final class OptionsMenuClickListener implements View.OnClickListener
{
    final DummySectionFragment fragment;

    public OptionsMenuClickListener(DummySectionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        this.fragment.getActivity().openOptionsMenu();
    }
}
