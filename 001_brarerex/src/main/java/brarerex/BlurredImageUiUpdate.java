package brarerex;

import android.graphics.Bitmap;

/**
 * UI-thread step of BlurImageTask that hands its bitmap, which may be null, to the owning
 * fragment's blurred image view.
 */
final class BlurredImageUiUpdate implements Runnable
{
    final BlurImageTask owner;
    final private Bitmap bitmap;

    BlurredImageUiUpdate(BlurImageTask owner, Bitmap bitmap)
    {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void run()
    {
        owner.fragment.setBlurredImageView(this.bitmap);
    }
}
