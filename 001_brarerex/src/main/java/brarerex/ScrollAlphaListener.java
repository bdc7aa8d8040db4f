/*
 * Scroll listener that fades in the fragment's blurred image as the list container moves up.
 */
package brarerex;

import android.widget.AbsListView;

import com.zennenix.sdk.activity.DummySectionFragment;

public final class ScrollAlphaListener implements AbsListView.OnScrollListener
{
    final DummySectionFragment fragment;

    public ScrollAlphaListener(DummySectionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {}

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3)
    {
        // Alpha is the upward offset divided by 70 percent of the target text height; for example
        // a top of -70 with a height of 100 gives 70/70 = 1.0.
        fragment.alpha = -fragment.listContainer.getTop()/(0.7f * fragment.mTextViewTargetHeight);

        // Only the upper end is clamped; a positive top gives a negative alpha, which is applied
        // unchanged.
        if(fragment.alpha > 1.0f)
            fragment.alpha = 1.0f;

        fragment.mZennenixFragmentBlurredImageView.setAlpha(fragment.alpha);
    }
}
