package com.zennenix.sdk.core.events

/**
 * Returns true when the two lookups disagree; two nulls count as equal.
 */
internal suspend fun ZennenixDataManager.valueMismatchCheck(): Boolean {
    val fromMemory = zennenixUtils.getAdvertisingId()
    val fromCache = getAdvertisingId()
    return fromMemory != fromCache
}
