package com.zennenix.sdk.core.events

import android.content.ComponentName
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection

/** Keeps the browser's custom-tabs client in the launcher while bound, warmed up for a quick start. */
class CustomTabsConnection(private val launcher: CustomTabsLauncher) : CustomTabsServiceConnection() {

    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        launcher.client = client
        client.warmup(0)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        launcher.client = null
    }
}
