/*
 * Handles a tap on a shown notification's content by finding its action and the template,
 * component or push-only content ids, then dispatching on the action type. Unless the notification
 * is a demo, it reports the interaction through the injected event reporter: a VIEW then a CLICK
 * for push-only content, only a CLICK for templates. Every action is also broadcast inside the
 * host app before dispatch. Depending on the type, it dials a number, closes the template
 * activity, opens a feedback dialog, saves a screenshot and posts it as a notification, or opens a
 * URL in a Custom Tab with a plain VIEW intent as fallback. The injected helpers come from
 * Zennenix.component in init, and most paths cast the given context to Activity, so callers must
 * pass one.
 */
package com.zennenix.sdk.core.events

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat

import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.R
import com.zennenix.sdk.core.service.models.Action
import com.zennenix.sdk.core.service.models.Component
import com.zennenix.sdk.core.service.models.Notification
import com.zennenix.sdk.core.service.models.Template
import com.zennenix.sdk.core.service.models.hasTemplate
import com.zennenix.sdk.core.service.models.hasPushOnlyContent
import com.zennenix.sdk.core.service.models.isDemo

import javax.inject.Inject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NotificationActionHandler {
    private val TAG by lazy { NotificationActionHandler::class.java.simpleName }

    /**
     * Keys sent as the feedback value; in this class only the three NEGATIVE keys are used, picked
     * by list position in showNegativeFeedbackDialog.
     */
    enum class FeedbackOption(val key: String) {
        FEEDBACK_INFO_POSITIVE("infoLike"),
        FEEDBACK_INFO_CLOSE("infoClose"),
        FEEDBACK_INFO_NEGATIVE_ALWAYS("infoHideAlways"),
        FEEDBACK_INFO_NEGATIVE_IRRELEVANT("infoHideIrrelevant"),
        FEEDBACK_INFO_NEGATIVE_DISTURBING("infoHideDisturbing"),
        FEEDBACK_INFO_CANCEL("infoHideCancel")
    }

    /**
     * Matched against Action.type strings; a type not listed here, or a null action, still gets a
     * CLICK report but triggers nothing further.
     */
    enum class ActionType(val type: String) {
        CALL("call"),
        CLOSE("close"),
        INFO("info"),
        SCREENSHOT("screenshot"),
        URL("url")
    }

    enum class ViewType(val type: String) {
        IMAGE("image"),
        WEB("web")
    }

    @Inject
    lateinit var zennenixUtils: ZennenixUtils

    /**
     * Every call to this reporter in this class is guarded by isDemo, so demo notifications never
     * report interactions.
     */
    @Inject
    lateinit var zennenixApiManager: EventReporter

    /**
     * Its pendingRequest tells whether a permission request is already running, which the
     * screenshot path checks before asking again.
     */
    @Inject
    lateinit var zennenixPermissionManager: ZennenixPermissionManager

    @Inject
    lateinit var zennenixDataManager: ZennenixDataManager

    @Inject
    lateinit var zennenixNotificationManager: ZennenixNotificationManager

    /**
     * The injected fields are usable only after this runs, so Zennenix.component must already be set
     * up.
     */
    init {
        Zennenix.component.inject(this)
    }

    /**
     * Precondition: when the notification has a template, both template and component must be
     * non-null or the !! operators throw; the template check runs first, so a notification with
     * both kinds of content takes the template branch.
     */
    fun handleNotificationClick(
        context: Context,
        notification: Notification,
        template: Template?,
        component: Component?
    ) {
        var action: Action? = null
        var pushOnlyContentId: String? = null
        var templateId: String? = null
        var componentId: Int? = null

        when {
            notification.hasTemplate() -> {
                templateId = template!!.id
                action = component?.action
                // This fails on a null component even though the line above tolerates one.
                componentId = component!!.id
            }
            notification.hasPushOnlyContent() -> {
                // Assumes hasPushOnlyContent implies pushOnlyContent is set.
                notification.pushOnlyContent!!.let {
                    pushOnlyContentId = it.id
                    action = it.action

                    // Push-only content reports its VIEW here, before the CLICK
                    if (!notification.isDemo()) {
                        zennenixApiManager.sendInteraction(
                            notification.transactionId,
                            ZennenixUtils.AdEventType.VIEW.type,
                            null,
                            null,
                            it.id,
                            null,
                            null,
                            null
                        )
                    }
                }
            }
        }

        //CLICK
        if (!notification.isDemo()) {
            // Only one id set is filled: pushOnlyContentId for push-only content, templateId and
            // componentId for templates; if neither branch matched, every id and action field is
            // null.
            zennenixApiManager.sendInteraction(
                notification.transactionId,
                ZennenixUtils.AdEventType.CLICK.type,
                action?.type,
                action?.value,
                pushOnlyContentId,
                templateId,
                componentId,
                action?.feedbackValue
            )
        }

        // Sent for demo notifications too, and before dispatch, because some branches finish the
        // activity.
        action?.let { broadcastUserInteraction(context, it) }

        when (action?.type) {
            ActionType.CALL.type -> {
                // The template activity is finished before dialing so the dialer opens without it
                // behind.
                closeTemplate(context)
                zennenixUtils.dialNumber(context, action!!.value, 2)
            }
            ActionType.CLOSE.type -> {
                closeTemplate(context)
            }
            ActionType.INFO.type -> {
                zennenixUtils.buildDialog(
                    context,
                    R.string.feedback_info_title,
                    R.string.feedback_info_message,
                    R.string.feedback_info_positive,
                    R.string.feedback_info_close,
                    R.string.feedback_info_negative,
                    DialogClickListener(this, context, notification, component, template)
                )
            }
            ActionType.SCREENSHOT.type -> {
                // Runs in a coroutine so waiting for the permission result does not block the
                // caller; if a request is already pending, its result is awaited instead of
                // issuing a second request.
                GlobalScope.launch {
                    val activity = context as Activity
                    val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    val result =
                        if (zennenixPermissionManager.pendingRequest.get() != null) {
                            zennenixPermissionManager.awaitPendingResult()
                        } else {
                            zennenixPermissionManager.requestPermissions(activity, *permissions)
                        }

                    // The screenshot is taken only if WRITE_EXTERNAL_STORAGE appears among the
                    // granted permissions; a pending request's result that lacks this permission
                    // leads to neither branch.
                    for (permission in result.grantedPermissions) {
                        if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                            sendScreenshotNotification(activity)
                        }
                    }

                    for (permission in result.deniedPermissions) {
                        if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                            Log.i(TAG, "Permission WRITE_EXTERNAL_STORAGE denied!")
                        }
                    }
                }
            }
            // The template is closed first, but the same activity is still used below to launch
            // the tab.
            ActionType.URL.type -> {
                closeTemplate(context)
                val uri = Uri.parse(action!!.value)
                // request code for the plain VIEW intent used when no custom tab can be shown
                val requestCode = 1
                val builder = CustomTabsIntent.Builder()

                builder.setShowTitle(true)
                builder.enableUrlBarHiding()
                builder.setStartAnimations(context, R.anim.enter_anim, R.anim.exit_anim)
                builder.setExitAnimations(context, R.anim.exit_anim, R.anim.enter_anim)

                // The color is applied only when its text is non-empty; that text must be a format
                // Color.parseColor accepts, such as "#RRGGBB", or parsing throws out of this
                // method.
                if (zennenixDataManager.getNotificationColor().toString().isNotEmpty()) {
                    builder.setToolbarColor(
                        Color.parseColor(
                            zennenixDataManager.getNotificationColor().toString()
                        )
                    )
                }

                // The Custom Tabs KEEP_ALIVE extra names a service in this package that the
                // browser may bind to, which helps keep the host process alive while the tab is
                // open.
                val customTabsIntent =
                    builder.build().apply {
                        intent.putExtra(
                            "android.support.customtabs.extra.KEEP_ALIVE",
                            Intent().setClassName(
                                context.getPackageName(),
                                BinderService::class.java.canonicalName!!
                            )
                        )
                    }

                // When the launcher invokes the fallback, the URL is opened with a plain VIEW
                // intent using request code 1.
                CustomTabsLauncher.openCustomTab(context as Activity, customTabsIntent, uri) { _, fallbackUri ->
                    startViewIntent(context, fallbackUri, requestCode)
                }
            }
        }
    }

    /**
     * The URI is rebuilt from its trimmed text so that surrounding whitespace does not break
     * resolution; the context must be an Activity because of startActivityForResult.
     */
    fun startViewIntent(context: Context, uri: Uri, requestCode: Int) {
        val parsedUri = Uri.parse(uri.toString().trim())
        val intent = Intent(Intent.ACTION_VIEW, parsedUri).apply {
            flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        ActivityCompat.startActivityForResult(context as Activity, intent, requestCode, null)
    }

    /**
     * setPackage limits delivery to receivers in the host app; the extras carry the action's type,
     * value and feedback value.
     */
    private fun broadcastUserInteraction(
        context: Context,
        action: Action
    ) {
        val intent = Intent()
        intent.action = "com.zennenix.sdk.action.USER_INTERACTION"
        intent.putExtra("com.zennenix.sdk.USER_INTERACTION_ACTION_TYPE", action.type)
        intent.putExtra("com.zennenix.sdk.USER_INTERACTION_ACTION_VALUE", action.value)
        intent.putExtra("com.zennenix.sdk.USER_INTERACTION_ACTION_FEEDBACK_VALUE", action.feedbackValue)
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    /**
     * Shows a thank-you dialog that is dismissed automatically after 1000 ms; Handler() binds to
     * the calling thread's Looper, so this must run on a thread that has one, such as the main
     * thread.
     */
    fun showThanksDialog(context: Context) {
        val dialog = zennenixUtils.buildDialog(context, R.string.feedback_info_thanks, null, null, null, null, null)
        val handler = Handler()
        val runnable = DismissDialogRunnable(dialog)

        handler.postDelayed(runnable, 1000)
        // The dismiss listener receives the handler and runnable so that they are tied to the
        // dialog's own dismissal.
        dialog.setOnDismissListener(DialogDismissListener(handler, runnable))
    }

    fun showNegativeFeedbackDialog(
        context: Context,
        notification: Notification,
        template: Template?,
        component: Component?
    ){
        // Offers three negative reasons; the click listener dismisses this dialog, shows the
        // thanks dialog and reports the chosen reason.
        zennenixUtils.buildChoiceDialog(
            context,
            R.string.feedback_info_negative,
            null,
            null,
            null,
            R.string.feedback_info_cancel,
            arrayOf(
                context.getString(R.string.feedback_info_negativeAlways),
                context.getString(R.string.feedback_info_negativeIrrelevant),
                context.getString(R.string.feedback_info_negativeDisturbing)
            ),
            DialogInterface.OnClickListener { di, which ->
                di.dismiss()

                showThanksDialog(context)

                // List positions map in array order, for example which = 1 gives
                // "infoHideIrrelevant"; any other which value reports a null feedback.
                val feedback = when (which) {
                    0 -> FeedbackOption.FEEDBACK_INFO_NEGATIVE_ALWAYS.key
                    1 -> FeedbackOption.FEEDBACK_INFO_NEGATIVE_IRRELEVANT.key
                    2 -> FeedbackOption.FEEDBACK_INFO_NEGATIVE_DISTURBING.key
                    else -> null
                }

                if (!notification.isDemo()) {
                    // Unlike the click report in handleNotificationClick, the feedback key is sent
                    // in the action-value slot and the feedback-value slot is null.
                    zennenixApiManager.sendInteraction(
                        notification.transactionId,
                        ZennenixUtils.AdEventType.CLICK.type,
                        component?.action?.takeIf { component != null }?.type,
                        feedback,
                        null,
                        template?.id,
                        component?.id,
                        null
                    )
                }
            }
        )
    }

    /**
     * Finishes the template activity; isAppAlive only affects logging here, not whether the
     * activity closes.
     */
    private fun closeTemplate(context: Context) {
        (context as Activity).finish()
        if (!Zennenix.isAppAlive) {
            Log.i(TAG, "closeTemplate - isAppAlive: ${Zennenix.isAppAlive}")
        }
    }

    /**
     * Captures the template's root layout over a light grey background, saves it through
     * zennenixUtils, and posts a notification whose tap intent points at the saved file as
     * image/jpeg using the fixed id 5589.
     */
    fun sendScreenshotNotification(context: Activity) {
        try {
            val content = context.findViewById<View>(R.id.templateConstraintLayout)
            val bitmap = zennenixUtils.captureView(content, Color.parseColor("#fff5f5f5"))

            val file = zennenixUtils.saveScreenshot(context, bitmap)

            val launchIntent = Intent().setDataAndType(Uri.fromFile(file), "image/jpeg")

            zennenixNotificationManager.postNotification(
                context,
                5589,
                launchIntent,
                zennenixDataManager.getNotificationSmallIcon(),
                bitmap,
                context.resources.getString(R.string.screenshot_notification_title),
                context.resources.getString(R.string.screenshot_notification_text),
                zennenixDataManager.getNotificationColor().toString(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                null
            )
        } catch (e: java.lang.Exception) {
            // Any failure is printed and swallowed, so no screenshot notification appears and the
            // caller is not told.
            e.printStackTrace()
        }
    }
}
