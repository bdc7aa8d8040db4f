package com.zennenix.sdk.core.models

import androidx.annotation.Keep

/**
 * Interface used to notify that a campaign has been received.
 */
@Keep
interface OnCampaignNotificationReceived {

    /**
     * Called when a campaign has been received; returns whether it should be displayed.
     */
    fun shouldDisplay(campaignId: String): Boolean
}
