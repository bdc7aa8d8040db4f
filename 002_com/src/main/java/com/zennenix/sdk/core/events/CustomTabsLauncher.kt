package com.zennenix.sdk.core.events

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection

/**
 * Opens links in a custom tab of a browser that offers them, else through a fallback. An activity
 * keeps one launcher to hold its connection to the browser while it is visible.
 */
class CustomTabsLauncher {

    /** Opens the link some other way when no browser offers custom tabs. */
    fun interface FallbackCallback {
        fun openUri(activity: Activity, uri: Uri)
    }

    var client: CustomTabsClient? = null
    var serviceConnection: CustomTabsServiceConnection? = null

    companion object {
        @JvmStatic
        fun openCustomTab(activity: Activity, customTabsIntent: CustomTabsIntent, uri: Uri, fallback: FallbackCallback) {
            val packageName = BrowserPackageResolver.resolvePackage(activity)
            if (packageName == null) {
                fallback.openUri(activity, uri)
            } else {
                customTabsIntent.intent.setPackage(packageName)
                customTabsIntent.launchUrl(activity, uri)
            }
        }
    }
}
