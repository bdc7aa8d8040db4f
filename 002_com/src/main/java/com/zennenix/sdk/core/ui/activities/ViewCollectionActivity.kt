/*
 * Shows a full-screen, portrait-only pager of content views passed in through the launching
 * intent, with one PageFragment per view. onCreate gets the repository and interaction handler
 * from the Zennenix component, reads the content, campaign id and parent id from intent extras,
 * builds the adapter and runs ON_CREATE handling for each view. Several failures in onCreate just
 * return early, leaving a partly built screen. onPageSelected stores currentPosition, which the
 * arrow click listeners use to step the pager, and onPageScrolled shows the arrows that fit the
 * current page.
 */
package com.zennenix.sdk.core.ui.activities

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.R
import com.zennenix.sdk.core.clients.responses.content.ContentCommandTiming
import com.zennenix.sdk.core.clients.responses.content.ViewCollectionContent
import com.zennenix.sdk.core.zz.ActivityObserver
import com.zennenix.sdk.core.events.DaggerAppComponent
import com.zennenix.sdk.core.events.FragmentsPagerAdapter
import com.zennenix.sdk.core.zz.ContentInteractionHandler
import com.zennenix.sdk.core.zz.ContentRepository
import com.zennenix.sdk.core.zz.InjectionHelper
import com.zennenix.sdk.core.zz.PageFragment
import com.bumptech.glide.Glide
import dagger.internal.Preconditions
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ViewCollectionActivity : FragmentActivity(),
    ViewPager.OnPageChangeListener {
    private val TAG by lazy {
        ViewCollectionActivity::class.java.simpleName
    }

    @Inject
    lateinit var contentRepository: ContentRepository

    @Inject
    lateinit var contentInteractionHandler: ContentInteractionHandler
    /**
     * Written only by onPageSelected; it starts at 0, the pager's first item.
     */
    private var currentPosition: Int = 0
    /**
     * Set from the number of content views in onCreate, so it stays 0 if onCreate returns before
     * that point.
     */
    private var pageCount: Int = 0
    private lateinit var viewPager: ViewPager
    private lateinit var pagerAdapter: FragmentsPagerAdapter
    private lateinit var arrowAnimation: Animation
    private lateinit var campaignId: String
    private lateinit var parentContentId: String

    /**
     * Attached in onStart and detached in onStop, so it covers only the visible period.
     */
    private var lifecycleObserver = ActivityObserver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() only schedules the close, so execution continues past this check.
        if (intent == null) {
            finish()
        }

        // Rebuilds the dependency manager so the injection below has a component to read from.
        if (!Zennenix.hasComponent) {
            Zennenix.rebuildDependencyManager(this.application)
        }

        // Checked again because the rebuild may not produce a component, in which case both
        // lateinit fields stay unset and the isInitialized check below finishes the activity.
        if (Zennenix.hasComponent) {
            val appComp = Zennenix.component.applicationComponent as DaggerAppComponent
            InjectionHelper.inject(
                this@ViewCollectionActivity,
                Preconditions.checkNotNull(
                    appComp.contentRepository(),
                    "Cannot return null from a non-@Nullable component method"
                )
            )

            contentInteractionHandler = Preconditions.checkNotNull(
                appComp.contentInteractionHandler(),
                "Cannot return null from a non-@Nullable component method"
            )
        }

        val content: ViewCollectionContent
        try {
            // Missing or wrongly typed content returns without calling finish().
            content = intent.extras?.get("ViewCollectionContent") as? ViewCollectionContent
                ?: return

            val isOkToProceed =
                this::contentInteractionHandler.isInitialized && this::contentRepository.isInitialized

            if (!isOkToProceed) {
                Log.w(TAG, "One of dependencies is missing")
                finish()
                return
            }

            // A missing CampaignId throws here, and the catch below ends onCreate.
            campaignId = intent.extras?.getString("CampaignId") ?: throw NullPointerException()
            // Without an explicit ContentId, the collection's own id is used as the parent.
            parentContentId = intent.extras?.getString("ContentId") ?: content.id
            pageCount = content.views.count()
            // Glide requires disk cache clearing off the main thread, so it runs in a coroutine.
            GlobalScope.launch {
                Glide.get(this@ViewCollectionActivity).clearDiskCache()
            }
            // Android requires window features to be requested before setContentView, which is why
            // this comes first.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )

            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT      //portrait only

            setContentView(R.layout.view_collection)
        } catch (e: Exception) {
            return
        }

        // Any exception from the display callback is swallowed so the pager still gets built.
        try {
            Zennenix.onCampaignDisplayed?.handle(campaignId, content.id, parentContentId)
        } catch (e: Exception) {
        }

        try {
            arrowAnimation = AnimationUtils.loadAnimation(this, R.anim.arrow_fade)
            viewPager = findViewById(R.id.pager)
            viewPager.addOnPageChangeListener(this)
        } catch (e: Exception) {
            return
        }

        try {
            pagerAdapter = FragmentsPagerAdapter(supportFragmentManager)

            // Each fragment gets only its index under "position", and ON_CREATE handling runs once
            // per view with that view's id.
            content.views.forEachIndexed { index, contentView ->
                val bundle = Bundle()
                bundle.putInt("position", index)
                val pageFragment = PageFragment()
                pageFragment.arguments = bundle
                pagerAdapter.addFragment(pageFragment)
                contentInteractionHandler.handle(
                    contentView.handling,
                    ContentCommandTiming.ON_CREATE,
                    this,
                    contentView.id
                )
            }

            viewPager.adapter = pagerAdapter

            findViewById<ImageView>(R.id.pager_left_arrow)
                .setOnClickListener {
                    // Steps back only when not on the first page, so at position 2 it moves to 1
                    // and at 0 it does nothing.
                    if (currentPosition > 0) {
                        viewPager.currentItem = currentPosition - 1
                    }
                }

            findViewById<ImageView>(R.id.pager_right_arrow)
                .setOnClickListener {
                    // Steps forward while currentPosition is below pageCount.
                    if (currentPosition < pageCount) {
                        viewPager.currentItem = currentPosition + 1
                    }
                }
            overridePendingTransition(R.anim.view_enter, R.anim.view_exit)
        } catch (e: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()

        lifecycleObserver.attach(this)
    }

    override fun onStop() {
        super.onStop()

        lifecycleObserver.detach(this)
    }

    override fun onResume() {
        super.onResume()

        // The immersive sticky flags need API 19. They are reapplied on every resume because the
        // system can clear them while the activity is in the background.
        if (Build.VERSION.SDK_INT >= 19) {
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Collections with one page show no arrows. For example, with 4 pages, position 0 shows
        // only the right arrow, position 3 only the left, and positions 1 and 2 both.
        if (pageCount > 1) {
            findViewById<ImageView>(R.id.pager_right_arrow).bringToFront()
            findViewById<ImageView>(R.id.pager_left_arrow).bringToFront()

            if (position == 0) {
                showRightArrow(arrowAnimation)
            } else if (position == pageCount - 1) {
                showLeftArrow(arrowAnimation)
            } else {
                showRightArrow(arrowAnimation)
                showLeftArrow(arrowAnimation)
            }
        }
    }

    override fun onPageSelected(position: Int) {
        currentPosition = position
    }

    /**
     * Makes the arrow visible and restarts the fade animation; nothing in this class hides an
     * arrow again.
     */
    private fun showRightArrow(animation: Animation) {
        findViewById<ImageView>(R.id.pager_right_arrow)
            .visibility = View.VISIBLE
        findViewById<ImageView>(R.id.pager_right_arrow)
            .startAnimation(animation)
    }

    private fun showLeftArrow(animation: Animation) {
        findViewById<ImageView>(R.id.pager_left_arrow)
            .visibility = View.VISIBLE
        findViewById<ImageView>(R.id.pager_left_arrow)
            .startAnimation(animation)
    }
}
