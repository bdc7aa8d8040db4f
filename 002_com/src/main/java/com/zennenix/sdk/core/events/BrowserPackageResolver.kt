package com.zennenix.sdk.core.events

import android.content.Context
import androidx.browser.customtabs.CustomTabsClient

/** The package of the browser that opens custom tabs (the default one first), or null when none does. */
object BrowserPackageResolver {
    fun resolvePackage(context: Context): String? = CustomTabsClient.getPackageName(context, null)
}
