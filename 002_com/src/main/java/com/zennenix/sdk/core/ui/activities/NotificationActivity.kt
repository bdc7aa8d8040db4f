/*
 * Handles taps and dismissals of SDK notifications by opening briefly, reading the notification
 * content from the intent, and reporting what the user did. It first makes sure the Zennenix
 * component exists, then injects the campaign service and fetches the interaction handler and
 * content repository. All three must be set, and the intent must be recognised as a Zennenix
 * notification, or the activity just closes. A discard is reported and handling stops. An open is
 * marked, on-open commands run, and then either a view-collection screen is launched or a click is
 * recorded.
 */
package com.zennenix.sdk.core.ui.activities

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.clients.responses.content.ContentCommandTiming
import com.zennenix.sdk.core.clients.responses.content.ContentType
import com.zennenix.sdk.core.clients.responses.content.NotificationContent
import com.zennenix.sdk.core.events.DaggerAppComponent
import com.zennenix.sdk.core.zz.CampaignService
import com.zennenix.sdk.core.zz.CampaignServiceInjector
import com.zennenix.sdk.core.zz.ContentInteractionHandler
import com.zennenix.sdk.core.zz.ContentRepository
import javax.inject.Inject

internal class NotificationActivity : FragmentActivity() {
    private val tag by lazy { NotificationActivity::class.java.simpleName }

    @Inject
    lateinit var campaignService: CampaignService

    @Inject
    lateinit var contentInteractionHandler: ContentInteractionHandler

    @Inject
    lateinit var viewCollectionContentService: ContentRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // finish() does not end onCreate, so execution goes on, and a null intent is caught again
        // by the early return below.
        if (intent == null) {
            finish()
        }

        // Make sure zennenix component exists
        if (!Zennenix.hasComponent) {
            Zennenix.rebuildDependencyManager(application)
        }

        // Inject dependencies
        if (Zennenix.hasComponent) {
            (Zennenix.component.applicationComponent as DaggerAppComponent).let {
                CampaignServiceInjector.inject(this, it.campaignService())
                contentInteractionHandler = it.contentInteractionHandler()
                viewCollectionContentService = it.contentRepository()
            }
        }

        try {
            val theIntent = intent ?: return

            // Make sure this is a Zennenix notification and we can interact
            if (Zennenix.isZennenixNotificationIntent(theIntent) &&
                ::campaignService.isInitialized &&
                ::contentInteractionHandler.isInitialized &&
                ::viewCollectionContentService.isInitialized) {
                // Obtain data from intent
                val content = theIntent.extras?.get("NotificationContent") as? NotificationContent
                if (content != null) {
                    // When no CampaignId extra is present, the content id doubles as the campaign
                    // id.
                    val campaignId = theIntent.extras?.getString("CampaignId") ?: content.id
                    // getBoolean gives false for a missing key, so a notification without this
                    // extra is treated as opened, not discarded.
                    val handleDiscard = theIntent.extras?.getBoolean("HandleDiscard") ?: false

                    // finish() only schedules the close, so the calls below still run and can use
                    // this activity as a context.
                    finish()

                    // Handle discard
                    if (handleDiscard) {
                        campaignService.discard(campaignId, content.id)
                        return
                    }

                    // Mark as opened
                    campaignService.markOpened(campaignId, content.id)

                    // Handle on open commands
                    contentInteractionHandler.handle(content.handling, ContentCommandTiming.ON_OPEN, this)

                    // Handle view collection
                    if (content.uiContentType == ContentType.VIEW_COLLECTION) {
                        content.uiContent?.let {
                            // If the repository builds no intent, nothing is launched, and the
                            // return still skips markClicked.
                            val intent = viewCollectionContentService.intentFor(campaignId, content.id, it, this) ?: return
                            startActivity(intent)
                        }

                        // View-collection content always returns here, so it is never marked
                        // clicked, even when uiContent is null.
                        return
                    }

                    // Mark as clicked
                    campaignService.markClicked(campaignId, content.id)
                } else {
                    // Extras that lack a NotificationContent, or hold another type, close the
                    // activity without reporting anything.
                    finish()
                }
            } else {
                Log.w(
                    tag,
                    "One of dependencies is missing"
                )
                finish()
                return
            }
        } catch (e: Exception) {
            // Any exception ends onCreate quietly and closes the activity.
            finish()
            return
        }
    }
}
