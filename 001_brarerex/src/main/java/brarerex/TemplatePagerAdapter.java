/*
 * Pager adapter that builds one fragment per entry in the activity's templateContent, passing the
 * access token along, and shows no pages while that list is null.
 */
package brarerex;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zennenix.sdk.activity.ZennenixMainActivity;
import com.zennenix.sdk.activity.DummySectionFragment;

public final class TemplatePagerAdapter extends FragmentStatePagerAdapter
{
    final ZennenixMainActivity activity;

    public TemplatePagerAdapter(ZennenixMainActivity activity, FragmentManager fm)
    {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final int getCount()
    {
        if(activity.templateContent != null)
            return activity.templateContent.size();
        else
            return 0;
    }

    @Override
    public final Fragment getItem(int position)
    {
        // Returns null for any position outside the current list.
        if(activity.templateContent != null && activity.templateContent.size() > position)
        {
            // Set each time a fragment is built, so it holds the template most recently created by
            // the pager.
            activity.displayedTemplate = activity.templateContent.get(position);
            return DummySectionFragment.newInstance(activity.displayedTemplate, activity.accessToken);
        }
        else
        {
            return null;
        }

    }
}
