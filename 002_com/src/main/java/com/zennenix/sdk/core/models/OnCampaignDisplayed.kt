package com.zennenix.sdk.core.models

import androidx.annotation.Keep

/**
 * Interface used to notify that a campaign has been displayed.
 */
@Keep
interface OnCampaignDisplayed {

    /**
     * Called when a campaign has been displayed.
     */
    fun handle(campaignId: String, contentId: String, notificationId: String?)
}
