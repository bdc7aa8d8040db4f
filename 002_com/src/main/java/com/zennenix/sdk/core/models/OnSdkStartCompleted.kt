package com.zennenix.sdk.core.models

import androidx.annotation.Keep

/**
 * Interface used to notify that the SDK start has completed.
 */
@Keep
interface OnSdkStartCompleted {

    /**
     * Called with the resulting state of the SDK start.
     */
    fun handle(sdkStartState: SdkStartState)
}
