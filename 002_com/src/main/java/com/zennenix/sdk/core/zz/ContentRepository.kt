package com.zennenix.sdk.core.zz

import android.content.Context
import android.content.Intent
import com.zennenix.sdk.core.clients.responses.content.ViewCollectionContent
import com.zennenix.sdk.core.ui.activities.ViewCollectionActivity

/** Where a campaign's view collection is shown: the intent that opens it in ViewCollectionActivity. */
class ContentRepository {
    fun intentFor(campaignId: String, contentId: String, content: ViewCollectionContent, context: Context): Intent? {
        if (content.views.isEmpty()) return null
        return Intent(context, ViewCollectionActivity::class.java)
            .putExtra("ViewCollectionContent", content)
            .putExtra("CampaignId", campaignId)
            .putExtra("ContentId", contentId)
    }
}
