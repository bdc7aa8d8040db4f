/*
 * Reports whether the current advertising id differs from the stored one.
 */
package com.zennenix.sdk.core.events

internal suspend fun ZennenixDataManager.valueMismatchCheck(): Boolean {
    val current = zennenixUtils.getAdvertisingId()
    val stored = getAdvertisingId()
    return current != stored
}
