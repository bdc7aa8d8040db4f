package com.zennenix.sdk.core.zz

import com.zennenix.sdk.core.services.GeofenceIntentService
import com.zennenix.sdk.core.ui.activities.NotificationActivity
import com.zennenix.sdk.core.ui.activities.ViewCollectionActivity

/** Sets the campaign service of a NotificationActivity. */
internal object CampaignServiceInjector {
    fun inject(instance: NotificationActivity, campaignService: CampaignService) {
        instance.campaignService = campaignService
    }
}

/** Sets the content repository of a ViewCollectionActivity. */
object InjectionHelper {
    fun inject(instance: ViewCollectionActivity, contentRepository: ContentRepository) {
        instance.contentRepository = contentRepository
    }
}

/** Sets the geofence service of a GeofenceIntentService. */
internal object GeofenceServiceInjector {
    fun inject(instance: GeofenceIntentService, geofenceService: GeofenceService) {
        instance.geofenceService = geofenceService
    }
}
