/*
 * Forwards a notification tap to TemplateActivity. It reads the Notification and the foreground
 * flag from its own intent, finishes itself, and starts TemplateActivity with the same two extras.
 * The utils field is injected during construction, before any lifecycle callback.
 */
package com.zennenix.sdk.core.ui

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.service.models.Notification
import com.zennenix.sdk.core.ui.template.TemplateActivity
import com.zennenix.sdk.core.events.ZennenixMainActivityMembersInjector
import com.zennenix.sdk.core.events.DaggerAppComponent
import com.zennenix.sdk.core.events.SdkComponentImpl

import dagger.internal.Preconditions

class ZennenixMainActivity : FragmentActivity() {

    val TAG: String by lazy {
        ZennenixMainActivity::class.java.simpleName
    }

    /**
     * Injection runs in the constructor, before onCreate, so the field is set before any lifecycle
     * callback. It throws if zennenixUtils() returns null.
     */
    init {
        ZennenixMainActivityMembersInjector.injectZennenixUtils(this, Preconditions.checkNotNull(
                ((Zennenix.component as SdkComponentImpl).applicationComponent as DaggerAppComponent).zennenixUtils(),
                "Cannot return null from a non-@Nullable component method"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // intent is a platform type. If it is null, the activity just finishes and the let block
        // below is skipped.
        val bundledIntent = intent ?: run {
            finish()
            null
        }

        bundledIntent?.let {
            val notification = it.extras?.get("notification") as Notification?
                    ?: throw NullPointerException()
            // getBoolean returns false when the key is absent. extras is non-null here because the
            // notification read above succeeded.
            val foregroundMode = it.extras?.getBoolean("foreground_mode")
            // finish is called before startActivity, and starting an activity from the finishing
            // activity is still valid within this call.
            finish()
            startActivity(Intent(this, TemplateActivity::class.java)
                    .also { intent ->
                        intent.putExtra("notification", notification)
                        intent.putExtra("foreground_mode", foregroundMode)
                    })

        }
    }

}
