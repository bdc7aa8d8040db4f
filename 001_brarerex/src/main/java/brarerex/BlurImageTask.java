/*
 * Runnable that blurs the fragment's normal image away from the UI thread, then posts the result
 * back through the activity's UI thread as a BlurredImageUiUpdate.
 */
package brarerex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zennenix.sdk.activity.DummySectionFragment;
import com.zennenix.sdk.ui.Blur;

public final class BlurImageTask implements Runnable
{
    final DummySectionFragment fragment;

    public BlurImageTask(DummySectionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        Bitmap blurredImage = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        try
        {
            options.inSampleSize = 16;
        }
        catch (Exception e) { e.printStackTrace(); }

        try
        {
            // Uses blur radius 24; if this throws, blurredImage stays null and that null is still
            // posted.
            blurredImage = Blur.fastblur(fragment.getActivity().getApplicationContext(), fragment.mImageNormal, 24);
        }
        catch (Exception e) { e.printStackTrace(); }

        try {
            // A detached fragment has no activity, so this throws, is caught, and the update is
            // dropped.
            fragment.getActivity().runOnUiThread(new BlurredImageUiUpdate(this, blurredImage));
        }catch (Exception e) { e.printStackTrace(); }
    }
}
