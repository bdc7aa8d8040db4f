package com.zennenix.sdk.core.zz

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.VibrationEffect
import android.os.Vibrator
import com.zennenix.sdk.core.R
import com.zennenix.sdk.core.clients.responses.content.ContentCommand
import com.zennenix.sdk.core.clients.responses.content.ContentCommandName
import com.zennenix.sdk.core.clients.responses.content.ContentCommandTiming
import com.zennenix.sdk.core.clients.responses.content.ContentInteraction
import com.zennenix.sdk.core.clients.responses.content.NotificationContent
import com.zennenix.sdk.core.events.ZennenixLogger
import com.zennenix.sdk.core.events.ZennenixUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Runs a campaign content's commands of one timing, in their order, and reports each to the
 * backend for the campaign the activity shows (its CampaignId extra, else its content's id, as
 * NotificationActivity reads it), naming the view and component where the caller knows them.
 */
class ContentInteractionHandler(
    private val campaignService: CampaignService,
    private val zennenixUtils: ZennenixUtils,
    private val okHttpClient: OkHttpClient
) {

    fun handle(handling: ContentInteraction?, timing: ContentCommandTiming, activity: Activity,
               viewId: String? = null, componentId: String? = null) {
        handling ?: return
        val campaignId = campaignId(activity)
        val view = viewId ?: handling.id
        for (command in handling.commandSequence.filter { it.timing == timing }) {
            run(command, activity, view)
            if (campaignId != null) campaignService.reportInteraction(campaignId, view, componentId ?: handling.id, command)
        }
    }

    private fun campaignId(activity: Activity): String? = activity.intent?.getStringExtra("CampaignId")
        ?: (activity.intent?.extras?.get("NotificationContent") as? NotificationContent)?.id

    private fun run(command: ContentCommand, activity: Activity, viewId: String) {
        when (command.name) {
            ContentCommandName.CLOSE -> activity.finish()
            ContentCommandName.NAVIGATE_TO_URL ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(command.parameter.trim())))
            ContentCommandName.DIAL_NUMBER -> zennenixUtils.dialNumber(activity, command.parameter, DIAL_REQUEST)
            ContentCommandName.GET_CALLBACK_URL -> GlobalScope.launch(Dispatchers.IO) {
                try {
                    okHttpClient.newCall(Request.Builder().url(command.parameter).build()).execute().close()
                } catch (e: Exception) {
                    ZennenixLogger.error("ContentInteractionHandler", e.toString())
                }
            }
            ContentCommandName.PLAY_SOUND_RESOURCE -> playSound(activity, command.parameter)
            ContentCommandName.ASK_FOR_FEEDBACK -> askForFeedback(activity, viewId)
            ContentCommandName.VIBRATE -> vibrate(activity, command.parameter.toLongOrNull() ?: DEFAULT_VIBRATION_MILLIS)
        }
    }

    /** Plays the raw resource the command names; unknown names play the SDK's own sound. */
    private fun playSound(context: Context, name: String) {
        val resource = context.resources.getIdentifier(name, "raw", context.packageName)
            .takeIf { it != 0 } ?: R.raw.zennenix_notification
        MediaPlayer.create(context, resource)?.apply {
            setOnCompletionListener { it.release() }
            start()
        }
    }

    /** Asks whether the content was useful: yes rates it 1, a reason to hide it rates it 0. */
    private fun askForFeedback(activity: Activity, viewId: String) {
        val campaignId = campaignId(activity) ?: return
        val reasons = arrayOf(
            activity.getString(R.string.feedback_info_positive),
            activity.getString(R.string.feedback_info_negativeAlways),
            activity.getString(R.string.feedback_info_negativeIrrelevant),
            activity.getString(R.string.feedback_info_negativeDisturbing)
        )
        zennenixUtils.buildChoiceDialog(activity, R.string.feedback_info_message, null, null, null,
            R.string.feedback_info_cancel, reasons) { dialog, which ->
            dialog.dismiss()
            campaignService.reportFeedback(campaignId, viewId, if (which == 0) 1 else 0, if (which == 0) null else reasons[which])
        }
    }

    private fun vibrate(context: Context, millis: Long) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: return
        vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    companion object {
        private const val DIAL_REQUEST = 2
        private const val DEFAULT_VIBRATION_MILLIS = 500L
    }
}
