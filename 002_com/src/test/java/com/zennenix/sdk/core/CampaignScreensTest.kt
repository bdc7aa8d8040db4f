/*
 * Drives the SDK's campaign screens under Robolectric: it builds NotificationContent payloads in
 * code, opens NotificationActivity with them, and checks which activities start, what the screens
 * show and what reaches BackendStub. Each test starts from a backend that AndroidHost resets, the
 * host meta-data, a media player that accepts any sound, and Zennenix.application(app); init is
 * never called here. The helpers build payloads from the bottom up: commands makes a
 * ContentInteraction, view wraps one image component that carries a touch command, and content
 * puts either into a NotificationContent. Reports are read back by endpoint name through
 * AndroidHost.requests, which runs the main looper until enough have arrived, so asserts that use
 * an index rely on the order they arrived in.
 */
package com.zennenix.sdk.core

import android.app.AlertDialog
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.zennenix.sdk.core.clients.responses.content.ContentCommand
import com.zennenix.sdk.core.clients.responses.content.ContentCommandName
import com.zennenix.sdk.core.clients.responses.content.ContentCommandTiming
import com.zennenix.sdk.core.clients.responses.content.ContentInteraction
import com.zennenix.sdk.core.clients.responses.content.ContentType
import com.zennenix.sdk.core.clients.responses.content.ContentView
import com.zennenix.sdk.core.clients.responses.content.ContentViewComponentLayoutUnit
import com.zennenix.sdk.core.clients.responses.content.ContentViewComponentPosition
import com.zennenix.sdk.core.clients.responses.content.ContentViewComponentSize
import com.zennenix.sdk.core.clients.responses.content.ContentViewRemoteComponent
import com.zennenix.sdk.core.clients.responses.content.ContentViewRemoteComponentType
import com.zennenix.sdk.core.clients.responses.content.NotificationContent
import com.zennenix.sdk.core.clients.responses.content.ViewCollectionContent
import com.zennenix.sdk.core.events.DaggerAppComponent
import com.zennenix.sdk.core.events.NetworkModule
import com.zennenix.sdk.core.models.OnCampaignDisplayed
import com.zennenix.sdk.core.ui.activities.NotificationActivity
import com.zennenix.sdk.core.ui.activities.ViewCollectionActivity
import com.zennenix.sdk.core.zz.PageFragment
import com.zennenix.stubs.BackendStub
import org.junit.Assert.assertEquals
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
class CampaignScreensTest {

    /**
     * The one BackendStub that AndroidHost keeps for the whole run; AndroidHost.backend() resets
     * it before each test gets it.
     */
    private lateinit var backend: BackendStub
    /**
     * A getter, not a stored value, so it always gives the current test's Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        backend = AndroidHost.backend()
        // The meta-data goes in before Zennenix.application, so the app key, icon and colour are
        // already in place when the SDK receives the application.
        AndroidHost.hostMetaData()
        AndroidHost.mediaPlays()
        Zennenix.application(app)
    }

    /**
     * Each pair becomes a ContentCommand with id "c-<index>" and the same timing, and the
     * interaction id is "h-" plus timing.state; for example, three pairs give c-0, c-1 and c-2.
     */
    private fun commands(timing: ContentCommandTiming, vararg named: Pair<ContentCommandName, String>) =
        ContentInteraction("h-${timing.state}", named.mapIndexed { i, (name, parameter) -> ContentCommand("c-$i", name, parameter, timing) })

    /**
     * One IMAGE component per view, with id "img-<id>"; its image URL is BASE_URL without "sdk4/"
     * plus images/template.png, its size and position are in BIAS units, and an ON_TOUCH command
     * navigates to a page. The optional handling becomes the view's own interaction.
     */
    private fun view(id: String, handling: ContentInteraction? = null) = ContentView(id, handling, listOf(
        ContentViewRemoteComponent("img-$id", ContentViewRemoteComponentType.IMAGE, "${NetworkModule.BASE_URL.replace("sdk4/", "")}images/template.png", 0.0,
            ContentViewComponentSize(0.5, 0.5, ContentViewComponentLayoutUnit.BIAS), ContentViewComponentPosition(0.2, 0.8, 0, ContentViewComponentLayoutUnit.BIAS),
            commands(ContentCommandTiming.ON_TOUCH, ContentCommandName.NAVIGATE_TO_URL to "http://127.0.0.1/page"))))

    /**
     * The content id is always "content-1"; the type is VIEW_COLLECTION when a collection is
     * passed and NOTIFICATION otherwise.
     */
    private fun content(handling: ContentInteraction?, collection: ViewCollectionContent? = null) = NotificationContent(
        "content-1", true, 0.0, "Offer", "Ten percent off", null, null, null, handling,
        if (collection != null) ContentType.VIEW_COLLECTION else ContentType.NOTIFICATION, collection)

    /**
     * CampaignId is added only when it is not null, so passing null leaves the extra out entirely.
     * setup() brings the activity through create, start and resume, so its open handling has
     * already run when this returns.
     */
    private fun notificationActivity(content: NotificationContent, discard: Boolean = false, campaignId: String? = "campaign-1") =
        Robolectric.buildActivity(NotificationActivity::class.java, Intent(app, NotificationActivity::class.java)
            .putExtra("NotificationContent", content).putExtra("HandleDiscard", discard)
            .apply { campaignId?.let { putExtra("CampaignId", it) } }).setup().get()

    private fun lifecycle(count: Int) = AndroidHost.requests(backend, "campaignLifecycleTransition", count)

    @Test
    fun aDiscardIsReportedAndNothingElseRuns() {
        // The ON_OPEN navigation is there to show that a discard skips it.
        val activity = notificationActivity(content(commands(ContentCommandTiming.ON_OPEN, ContentCommandName.NAVIGATE_TO_URL to "http://127.0.0.1/x")), discard = true)
        assertTrue(activity.isFinishing)
        // The only lifecycle report is discardedBySubscriber.
        assertTrue(lifecycle(1)[0].contains("\"lifecycleState\":\"discardedBySubscriber\""))
        // No activity was started, so the navigation command never ran.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun anOpenRunsTheOpenCommandsAndIsMarkedOpenedThenClicked() {
        // The callback URL sits under BASE_URL, so the GET reaches BackendStub as endpoint
        // "callback/c-1"; the id is c-1 because GET_CALLBACK_URL is the second pair.
        val callback = "${NetworkModule.BASE_URL}callback/c-1"
        notificationActivity(content(commands(ContentCommandTiming.ON_OPEN,
            ContentCommandName.NAVIGATE_TO_URL to "http://127.0.0.1/landing",
            ContentCommandName.GET_CALLBACK_URL to callback,
            ContentCommandName.VIBRATE to "200")))
        // Two lifecycle posts, in order: displayed, which carries the campaign id, then launched.
        val states = lifecycle(2)
        assertTrue(states[0].contains("\"lifecycleState\":\"displayed\"") && states[0].contains("\"campaignId\":\"campaign-1\""))
        assertTrue(states[1].contains("\"lifecycleState\":\"launched\""))
        assertEquals("http://127.0.0.1/landing", shadowOf(app).nextStartedActivity.dataString)
        // Waits until the callback GET arrives; await fails after ten seconds if it never does.
        AndroidHost.requests(backend, "callback/c-1")
        // The VIBRATE parameter "200" is expected back as 200 milliseconds.
        assertEquals(200L, shadowOf(app.getSystemService(android.os.Vibrator::class.java)).milliseconds)
        // One interaction report per command; index 1 is the callback command, the second pair.
        assertTrue(AndroidHost.requests(backend, "campaignViewComponentInteraction", 3)[1].contains("\"commandName\":\"getCallbackUrl\""))
    }

    @Test
    fun anOpenedViewCollectionShowsAPagePerViewAndTellsTheApp() {
        // Only v-1 has a view-level interaction: an ON_CREATE command that plays a sound.
        val collection = ViewCollectionContent("collection-1", listOf(
            view("v-1", commands(ContentCommandTiming.ON_CREATE, ContentCommandName.PLAY_SOUND_RESOURCE to "zennenix_notification")),
            view("v-2")))
        // No content-level interaction; the collection makes the type VIEW_COLLECTION, so the open
        // forwards to ViewCollectionActivity.
        notificationActivity(content(null, collection))
        val open = shadowOf(app).nextStartedActivity
        assertEquals(ViewCollectionActivity::class.java.name, open.component!!.className)
        assertEquals(1, lifecycle(1).size) // opened, never clicked
        val displayed = mutableListOf<String>()
        // The listener is set before ViewCollectionActivity is built, so the call made during
        // setup is caught. The record reads campaign/content/notification, here
        // campaign-1/collection-1/content-1.
        Zennenix.onCampaignDisplayed = object : OnCampaignDisplayed {
            override fun handle(campaignId: String, contentId: String, notificationId: String?) {
                displayed += "$campaignId/$contentId/$notificationId"
            }
        }
        val screen = Robolectric.buildActivity(ViewCollectionActivity::class.java, open).setup().get()
        assertEquals(listOf("campaign-1/collection-1/content-1"), displayed)
        // One page per view: two views give a count of 2.
        assertEquals(2, screen.findViewById<ViewPager>(R.id.pager).adapter!!.count)
        // v-1's ON_CREATE command is reported while the page is built.
        val created = AndroidHost.requests(backend, "campaignViewComponentInteraction")[0]
        assertTrue(created, created.contains("\"viewId\":\"v-1\"") && created.contains("\"commandName\":\"playSoundResource\""))

        // Idling lets the pager attach its page fragments before they are looked up.
        AndroidHost.idle()
        val page = screen.supportFragmentManager.fragments.filterIsInstance<PageFragment>().first()
        // The component is found through its id, which is used as the view's tag.
        page.requireView().findViewWithTag<android.view.View>("img-v-1").performClick()
        assertEquals("http://127.0.0.1/page", shadowOf(app).nextStartedActivity.dataString)
        // Two interaction reports exist by now, so the touch is picked out by content rather than
        // by position.
        val touched = AndroidHost.requests(backend, "campaignViewComponentInteraction", 2).first { it.contains("navigateToUrl") }
        assertTrue(touched, touched.contains("\"campaignId\":\"campaign-1\",\"viewId\":\"v-1\",\"componentId\":\"img-v-1\""))
        // The listener lives on the Zennenix object, which outlasts this test, so it is cleared
        // here.
        Zennenix.onCampaignDisplayed = null
    }

    @Test
    fun askingForFeedbackReportsTheAnswerUnderTheContentIdWithoutACampaignId() {
        // With no campaign id, the CampaignId extra is left out altogether.
        notificationActivity(content(commands(ContentCommandTiming.ON_OPEN, ContentCommandName.ASK_FOR_FEEDBACK to "")), campaignId = null)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Choosing item 0 is expected to be reported as rating 1.
        shadowOf(dialog).clickOnItem(0)
        AndroidHost.idle()
        val feedback = AndroidHost.requests(backend, "campaignViewFeedback")[0]
        // Without a campaign id, the content id "content-1" is sent in the campaignId field.
        assertTrue(feedback, feedback.contains("\"rating\":1") && feedback.contains("\"campaignId\":\"content-1\""))
        val asked = AndroidHost.requests(backend, "campaignViewComponentInteraction")[0]
        assertTrue(asked, asked.contains("\"campaignId\":\"content-1\"") && asked.contains("\"commandName\":\"askForFeedback\""))
    }
}
