/*
 * Full-screen, portrait activity that shows a notification's templates as ViewPager pages, one
 * TemplateFragment per template index, with left and right arrow buttons. When the notification
 * has no template, the click goes straight to NotificationActionHandler instead. Page scroll
 * callbacks update the arrows and report one VIEW interaction per page, while onPageSelected
 * tracks the current page for the arrow clicks. Between onStart and onStop a Custom Tabs service
 * is bound through customTabsHolder. All three injected fields are set during construction, so
 * they are ready in onCreate.
 */
package com.zennenix.sdk.core.ui.template

import android.content.pm.ActivityInfo
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.browser.customtabs.CustomTabsClient
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.R
import com.zennenix.sdk.core.service.models.Notification
import com.zennenix.sdk.core.service.models.hasTemplate
import com.zennenix.sdk.core.service.models.isDemo
import com.zennenix.sdk.core.events.BrowserPackageResolver
import com.zennenix.sdk.core.events.CustomTabsConnection
import com.zennenix.sdk.core.events.CustomTabsLauncher
import com.zennenix.sdk.core.events.DaggerAppComponent
import com.zennenix.sdk.core.events.ZennenixUtils
import com.zennenix.sdk.core.events.EventReporter
import com.zennenix.sdk.core.events.FragmentsPagerAdapter
import com.zennenix.sdk.core.events.NotificationActionHandler
import com.zennenix.sdk.core.events.SdkComponentImpl
import com.zennenix.sdk.core.events.TemplateActivityMembersInjector
import com.zennenix.sdk.core.events.TemplateFragment

import dagger.internal.Preconditions

import javax.inject.Inject

class TemplateActivity : FragmentActivity(), ViewPager.OnPageChangeListener {

    private val TAG: String by lazy {
        TemplateActivity::class.java.simpleName
    }

    /**
     * Index of the selected page. Only onPageSelected updates it, and the arrow click handlers
     * read it.
     */
    private var currentPage = 0

    /**
     * Holds the Custom Tabs client and service connection. onStart fills in the connection, and
     * onStop unbinds and clears both.
     */
    private var customTabsHolder: CustomTabsLauncher? = CustomTabsLauncher()

    @Inject
    lateinit var zennenixApiManager: EventReporter

    @Inject
    lateinit var zennenixTemplateUtils: NotificationActionHandler

    @Inject
    lateinit var zennenixUtils: ZennenixUtils

    lateinit var mPager: ViewPager
    lateinit var mPagerAdapter: FragmentsPagerAdapter
    /**
     * Pages already reported as viewed, so each page index is reported at most once per activity
     * instance.
     */
    private var visitedPositions: MutableList<Int> = mutableListOf()
    /**
     * Set in onCreate from the intent. onPageScrolled reads it, so it must be set before the pager
     * scrolls.
     */
    private lateinit var notification: Notification


    /**
     * Each checkNotNull throws if the component returns null, so construction fails rather than
     * leaving a field unset.
     */
    init {
        val component = Zennenix.component as SdkComponentImpl
        TemplateActivityMembersInjector.injectZennenixApiManager(this, Preconditions.checkNotNull(
                (component.applicationComponent as DaggerAppComponent).eventReporter(),
                "Cannot return null from a non-@Nullable component method"))
        TemplateActivityMembersInjector.injectNotificationActionHandler(this, Preconditions.checkNotNull(
                (component.applicationComponent as DaggerAppComponent).notificationActionHandler(),
                "Cannot return null from a non-@Nullable component method"))
        TemplateActivityMembersInjector.injectZennenixUtils(this, Preconditions.checkNotNull(
                (component.applicationComponent as DaggerAppComponent).zennenixUtils(),
                "Cannot return null from a non-@Nullable component method"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestWindowFeature must come before setContentView, which is why these window settings
        // precede it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.template_activity)

        val bundledIntent = intent

        // If the intent is null, nothing below runs and notification stays uninitialized.
        bundledIntent?.let {
            notification = it.extras?.get("notification") as Notification?
                    ?: throw NullPointerException()

            if (notification.hasTemplate()) {
                mPager = findViewById(R.id.pager) as ViewPager
                mPager.addOnPageChangeListener(this)
                mPagerAdapter = FragmentsPagerAdapter(this.supportFragmentManager)
                intent?.let {
                    val notification = it.extras?.get("notification") as Notification?
                            ?: throw NullPointerException()
                    // Both extras are read again from the same intent. getBoolean yields false
                    // when the key is missing, so the elvis throws only when extras is null.
                    val foregroundMode = it.extras?.getBoolean("foreground_mode")
                            ?: throw NullPointerException()

                    // The bundled sound plays only in foreground mode and only when the sound name
                    // is exactly "ZennenixNotification".
                    if (foregroundMode && notification.sound == "ZennenixNotification") {
                        val mp = MediaPlayer.create(zennenixUtils.context, R.raw.zennenix_notification)
                        // API 21 and above set the content type through AudioAttributes. Older
                        // versions fall back to the notification stream type.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            val audioAttributes = AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .build()
                            mp.setAudioAttributes(audioAttributes)
                        } else {
                            mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION)
                        }
                        mp.isLooping = false
                        // With looping off, playback completes once and the listener then releases
                        // the player.
                        mp.setOnCompletionListener { it.release() }
                        mp.start()
                    }

                    if (notification.hasTemplate()) {
                        val templates = notification.templates
                                ?: throw NullPointerException()
                        for (template in templates) {
                            // indexOf returns the index of the first equal element. For templates
                            // [a, b, a] where both a entries are equal, the fragments get indices
                            // 0, 1, 0.
                            mPagerAdapter.addFragment(TemplateFragment.newInstance(templates.indexOf(template)))
                        }
                        // The adapter is attached only after all fragments are added, so the pager
                        // sees the full page count from the start.
                        mPager.adapter = mPagerAdapter
                    }
                }
                val pagerLeftarrow: ImageView = findViewById(R.id.pager_left_arrow)
                pagerLeftarrow.setOnClickListener(View.OnClickListener {
                    if (currentPage > 0) {
                        mPager.currentItem = currentPage - 1
                    }
                })

                val pagerRightarrow: ImageView = findViewById(R.id.pager_right_arrow)
                pagerRightarrow.setOnClickListener({
                    // The bound is the page count, not the last index. With 3 pages the check
                    // passes on page 2 and asks for item 3, which ViewPager clamps to the last
                    // page.
                    if (currentPage < mPagerAdapter.fragments.size) {
                        mPager.currentItem = currentPage + 1
                    }
                })
            } else {
                // Without a template, the notification is handled immediately with null for the
                // two remaining arguments, and no pager is set up.
                zennenixTemplateUtils.handleNotificationClick(this@TemplateActivity, this@TemplateActivity.notification, null, null)
            }
        }
        // Applies this activity's own enter and exit animations on both the pager path and the
        // no-template path.
        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim)

    }


    override fun onResume() {
        super.onResume()
        // Immersive sticky mode needs API 19. Setting it in onResume reapplies it each time the
        // activity returns to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val decorView = this.window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar

        }

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * position is the leftmost visible page. With 4 pages, position 0 gives mode 0 (right arrow),
     * 3 gives mode 2 (left arrow), and 1 or 2 give mode 1 (both). mPagerAdapter is initialized
     * only on the template path, which is also the only path that registers this listener.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val numOfPages = mPagerAdapter.fragments.size
        if (numOfPages > 1) { // no need to process arrows if we got only one page
            if (position == 0) {
                updateArrows(0)
            } else if (position == numOfPages - 1) {
                updateArrows(2)
            } else if (position > 0 && numOfPages - 1 > position) {
                updateArrows(1)
            }
        }

        // Report a view the first time each page is shown, unless this is a demo notification
        if (!visitedPositions.contains(position)) {
            visitedPositions.add(position)
            if (!notification.isDemo()) {
                // The template id comes from the scrolled position. A null templates list or a
                // null id throws instead of reporting.
                zennenixApiManager.sendInteraction(notification.transactionId, ZennenixUtils.AdEventType.VIEW.type, null, null, null,
                        notification.templates?.get(position)?.id
                                ?: throw NullPointerException(), null, null)
            }
        }

    }

    override fun onPageSelected(position: Int) {
        //Get the position that is currently visible
        currentPage = position
    }

    override fun onStart() {
        super.onStart()
        // customTabsHolder starts non-null and is not reassigned in this class, so the let body
        // runs on every onStart.
        customTabsHolder.also { connection ->
            connection?.let {
                // Binding happens only when there is no client yet and a browser package resolves;
                // otherwise nothing is bound.
                if (it.client == null) {
                    // onStart() is called when the user first sees the Activity. Until
                    // onStop() is called, the user considers it to be visible. So it's logical to
                    // bind to the browser implementation here, and unbind in onStop().
                    BrowserPackageResolver.resolvePackage(this)?.let { browserPackage ->
                        it.serviceConnection = CustomTabsConnection(it)

                        // The connection is stored on the holder first so that onStop can unbind
                        // exactly this instance.
                        CustomTabsClient.bindCustomTabsService(this, browserPackage, it.serviceConnection!!)
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        customTabsHolder.also { connection ->
            connection?.let {
                // Unbinds only if onStart stored a connection, then clears client and connection
                // so the next onStart binds again.
                it.serviceConnection?.let { connection ->
                    this.unbindService(connection)
                    it.client = null
                    it.serviceConnection = null
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        visitedPositions.clear()
    }

    /**
     * Mode 0 shows the right arrow, 1 shows both, and 2 shows the left one. Any other mode only
     * brings the arrows to the front. Arrows are only ever made visible here, never hidden, and
     * each shown arrow replays the fade animation.
     */
    private fun updateArrows(mode: Int) {
        val fadeAnimation = AnimationUtils.loadAnimation(this@TemplateActivity, R.anim.arrow_fade)
        findViewById<ImageView>(R.id.pager_left_arrow).bringToFront()
        findViewById<ImageView>(R.id.pager_right_arrow).bringToFront()
        when (mode) {
            0 -> {
                findViewById<ImageView>(R.id.pager_right_arrow).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.pager_right_arrow).startAnimation(fadeAnimation)
            }
            1 -> {
                findViewById<ImageView>(R.id.pager_right_arrow).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.pager_right_arrow).startAnimation(fadeAnimation)
                findViewById<ImageView>(R.id.pager_left_arrow).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.pager_left_arrow).startAnimation(fadeAnimation)
            }
            2 -> {
                findViewById<ImageView>(R.id.pager_left_arrow).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.pager_left_arrow).startAnimation(fadeAnimation)
            }
        }

    }

}
