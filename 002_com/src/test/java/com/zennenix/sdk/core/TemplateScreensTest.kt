/*
 * Exercises the template screens that a notification opens. A Notification parsed from the stubs
 * JSON goes to ZennenixMainActivity, which finishes and forwards to TemplateActivity, whose
 * ViewPager shows one TemplateFragment per template. Tests tap components by view id, call
 * onPageScrolled, answer dialogs and a permission request, and check started intents, posted
 * notifications and notifyClient reports. State flows through the notification field: @Before
 * parses it fresh each time, and tests that need a change (demo, a screenshot action) replace it
 * with a copy before calling openTemplates.
 */
package com.zennenix.sdk.core

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.zennenix.sdk.core.events.DaggerAppComponent
import com.zennenix.sdk.core.events.TemplateFragment
import com.zennenix.sdk.core.service.models.Notification
import com.zennenix.sdk.core.ui.ZennenixMainActivity
import com.zennenix.sdk.core.ui.permission.PermissionActivity
import com.zennenix.sdk.core.ui.template.TemplateActivity
import com.zennenix.stubs.BackendStub
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TemplateScreensTest {

    private lateinit var backend: BackendStub
    private lateinit var notification: Notification

    @Before
    fun start() {
        backend = AndroidHost.backend()
        AndroidHost.mediaPlays()
        // Every test starts with the SDK started and its init reply stored.
        AndroidHost.startedSdk()
        // The "{base}" placeholder becomes BASE_URL without "sdk4/", so the URLs in the JSON point
        // at the backend's root.
        val json = javaClass.getResourceAsStream("/stubs/backend-4.json")!!.reader().readText()
            .replace("{base}", com.zennenix.sdk.core.events.NetworkModule.BASE_URL.replace("sdk4/", ""))
        val byDevice = JsonParser.parseString(json).asJsonObject.getAsJsonObject("notificationsByDevice")
        // Entries are keyed by major:minor; "1:100" is the notification used throughout.
        notification = Gson().fromJson(byDevice.get("1:100"), Notification::class.java)
    }

    /**
     * Takes the same route as a notification tap: ZennenixMainActivity with foreground_mode must
     * finish at once and forward to TemplateActivity, and the forwarded intent is what gets built.
     */
    private fun openTemplates(): TemplateActivity {
        val app = RuntimeEnvironment.getApplication()
        val hop = Robolectric.buildActivity(ZennenixMainActivity::class.java,
            Intent(app, ZennenixMainActivity::class.java).putExtra("notification", notification).putExtra("foreground_mode", true)).setup().get()
        assertTrue(hop.isFinishing)
        val forwarded = shadowOf(app).nextStartedActivity
        assertEquals(TemplateActivity::class.java.name, forwarded.component!!.className)
        return Robolectric.buildActivity(TemplateActivity::class.java, forwarded).setup().get()
    }

    /**
     * Selecting the page and idling makes the pager create that page's fragment. The fragment is
     * picked by its "position" argument, not by list order, because the pager can keep
     * neighbouring pages.
     */
    private fun component(activity: TemplateActivity, page: Int, id: Int): View {
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        pager.currentItem = page
        AndroidHost.idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<TemplateFragment>()
            .first { it.arguments!!.getInt("position") == page }
        return fragment.requireView().findViewById(id)
    }

    @Test
    fun aPostedNotificationOpensTheTemplatesAndReportsEachPageOnce() {
        (Zennenix.component.applicationComponent as DaggerAppComponent).eventReporter().handleNotification(notification)
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        AndroidHost.await { notifications.getNotification(4100) != null }
        // Tapping the notification opens ZennenixMainActivity, the first step of openTemplates.
        val tap = shadowOf(notifications.getNotification(4100).contentIntent).savedIntent
        assertEquals(ZennenixMainActivity::class.java.name, tap.component!!.className)

        val activity = openTemplates()
        // Glide here resolves to the SDK's own GlideRequests type.
        assertTrue(com.bumptech.glide.Glide.with(activity) is com.zennenix.sdk.core.events.GlideRequests)
        // The JSON notification has two templates, so there are two pages.
        assertEquals(2, activity.findViewById<ViewPager>(R.id.pager).adapter!!.count)
        val layout = component(activity, 0, 11).parent as ConstraintLayout
        assertEquals(3, layout.childCount) // the progress bar and the two components
        // Biases move away from the centre by half the size, within 0..1.
        val image = component(activity, 0, 11).layoutParams as ConstraintLayout.LayoutParams
        assertEquals(0.5f, image.horizontalBias, 0.001f)
        assertEquals(0.0f, image.verticalBias, 0.001f)
        val info = component(activity, 0, 12).layoutParams as ConstraintLayout.LayoutParams
        assertEquals(1.0f, info.horizontalBias, 0.001f)
        assertEquals(0.95f, info.verticalBias, 0.001f)
        // Waits until image 11 is visible before the page reports are checked.
        AndroidHost.await { component(activity, 0, 11).visibility == View.VISIBLE }
        // Two calls for page 0 and one for page 1 give exactly two view reports, t-1 then t-2,
        // because each page is reported once.
        activity.onPageScrolled(0, 0f, 0)
        activity.onPageScrolled(0, 0f, 0)
        activity.onPageScrolled(1, 0f, 0)
        val views = AndroidHost.requests(backend, "notifyClient", 2)
        assertTrue(views[0], views[0].contains("\"interactionType\":\"view\"") && views[0].contains("\"templateId\":\"t-1\""))
        assertTrue(views[1].contains("\"templateId\":\"t-2\""))
    }

    @Test
    fun componentTapsDoWhatTheirActionSays() {
        val activity = openTemplates()
        val app = RuntimeEnvironment.getApplication()
        component(activity, 0, 11).performClick() // url: no custom-tab browser here, so a plain VIEW
        // The tap starts an activity for result from the template screen: a VIEW of the offer URL,
        // after which the screen finishes.
        val view = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("http://127.0.0.1/offer", view.dataString)
        assertTrue(activity.isFinishing)
        // The notifyClient posts also include a page view, so the click is picked out by its
        // interaction type.
        val click = AndroidHost.requests(backend, "notifyClient", 2).first { it.contains("\"interactionType\":\"click\"") }
        assertTrue(click, click.contains("\"interactionType\":\"click\"") && click.contains("\"actionType\":\"url\"") && click.contains("\"componentId\":11"))

        // Once a custom-tabs browser is installed, the same tap goes to that browser's package
        // with the session extra.
        installCustomTabsBrowser(app)
        val third = openTemplates()
        component(third, 0, 11).performClick() // url: in the browser's custom tab
        val tab = shadowOf(app).nextStartedActivity
        assertEquals("com.example.browser", tab.`package`)
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"))

        val second = openTemplates()
        // Component 21 on page 1 dials and then finishes the screen.
        component(second, 1, 21).performClick() // call
        assertEquals(Intent.ACTION_DIAL, shadowOf(second).nextStartedActivityForResult.intent.action)
        assertTrue(second.isFinishing)
    }

    /** A browser that offers custom tabs, visible to the SDK through its manifest's query for that service. */
    private fun installCustomTabsBrowser(app: android.app.Application) {
        // Reads the merged manifest's path from the test config that the Android Gradle plugin
        // writes for unit tests.
        val config = java.util.Properties().apply { TemplateScreensTest::class.java.getResourceAsStream("/com/android/tools/test_config.properties")!!.use { load(it) } }
        val manifest = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(config.getProperty("android_merged_manifest"))
        // The manifest must declare a query for the custom-tabs action; the value found is reused
        // as the service's filter action.
        val query = javax.xml.xpath.XPathFactory.newInstance().newXPath().evaluate("/manifest/queries/intent/action/@*[local-name()='name']", manifest)
        assertEquals("android.support.customtabs.action.CustomTabsService", query)
        val packages = shadowOf(app.packageManager)
        val browser = ComponentName("com.example.browser", "com.example.browser.Browser")
        // A browsable activity that handles http VIEW, plus a service that answers the custom-tabs
        // action.
        packages.addActivityIfNotPresent(browser)
        packages.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http") })
        val tabs = ComponentName("com.example.browser", "com.example.browser.Tabs")
        packages.addServiceIfNotPresent(tabs)
        packages.addIntentFilterForService(tabs, IntentFilter(query))
        shadowOf(app).setComponentNameAndServiceForBindService(tabs, android.os.Binder()) // the browser's service, answering nothing
    }

    @Test
    fun arrowsFollowThePageShowApartAndADemoNotificationReportsNothing() {
        // A demo notification: the test expects no reports at all.
        notification = notification.copy(demo = true)
        val activity = openTemplates()
        activity.onPageScrolled(0, 0f, 0) // first of two pages: the right arrow only
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.pager_right_arrow).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.pager_left_arrow).visibility)
        activity.onPageScrolled(1, 0f, 0) // the last page: the left arrow
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.pager_left_arrow).visibility)
        // The two arrows' fill colours must differ, be fully opaque and be dark, with luminance
        // below 0.3.
        val colours = listOf(R.id.pager_left_arrow, R.id.pager_right_arrow)
            .map { (activity.findViewById<ImageView>(it).drawable as GradientDrawable).color!!.defaultColor }
        assertTrue(colours.toString(), colours[0] != colours[1] && colours.all { Color.alpha(it) == 255 && Color.luminance(it) < 0.3f })
        component(activity, 1, 22).performClick() // close
        assertTrue(activity.isFinishing)
        // Half a second lets any stray post arrive before checking that none came.
        Thread.sleep(500)
        assertEquals(0, backend.requests("notifyClient").size)
    }

    @Test
    fun aScreenshotAsksForStorageThenPostsTheScreenshotNotification() {
        val app = RuntimeEnvironment.getApplication()
        // Component index 1 (view id 12) keeps its action but with type "screenshot". The rebuilt
        // notification keeps only template 0, so it has a single page.
        val shot = notification.templates!![0].components[1].let { it.copy(action = it.action!!.copy(type = "screenshot")) }
        notification = notification.copy(templates = listOf(notification.templates!![0].copy(components = listOf(notification.templates!![0].components[0], shot))))
        val activity = openTemplates()
        component(activity, 0, 12).performClick()
        // The permission screen starts asynchronously; peek waits without taking the intent, which
        // the next line takes.
        AndroidHost.await { shadowOf(app).peekNextStartedActivity() != null }
        val ask = shadowOf(app).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, ask.component!!.className)
        val permissions = Robolectric.buildActivity(PermissionActivity::class.java, ask).setup().get()
        AndroidHost.await { shadowOf(permissions).lastRequestedPermission != null }
        // Robolectric does not call back on its own, so the grant is recorded and the result is
        // then delivered by hand with the request code that was asked for.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissions.onRequestPermissionsResult(shadowOf(permissions).lastRequestedPermission.requestCode,
            arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(android.content.pm.PackageManager.PERMISSION_GRANTED))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Once the grant is delivered, screenshot notification 5589 is posted and the permission
        // screen finishes.
        AndroidHost.await { notifications.getNotification(5589) != null }
        assertTrue(permissions.isFinishing)
    }

    @Test
    fun theInfoDialogReportsEachChoice() {
        val activity = openTemplates()
        // Component 12 keeps its original action here and opens the info dialog.
        component(activity, 0, 12).performClick()
        val info = ShadowDialog.getLatestDialog() as AlertDialog
        // The negative button leads to a second dialog with the choices.
        info.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AndroidHost.idle()
        val choices = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(choices !== info)
        // Choice 1 is expected to be reported as infoHideIrrelevant with actionType info.
        shadowOf(choices).clickOnItem(1)
        AndroidHost.idle()
        val feedback = AndroidHost.requests(backend, "notifyClient", 2).first { it.contains("infoHideIrrelevant") }
        assertTrue(feedback, feedback.contains("\"actionType\":\"info\""))
        assertNotNull(ShadowDialog.getLatestDialog()) // the thanks dialog
    }
}
