package com.zennenix.sdk.core

import com.zennenix.sdk.core.events.DaggerAppComponent
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ZennenixGraphTest {

    @Test
    fun applicationBuildsTheGraphEveryJobInjects() {
        Zennenix.application(RuntimeEnvironment.getApplication())
        val graph = Zennenix.component.applicationComponent as DaggerAppComponent
        listOf(
            graph.context(), graph.gson(), graph.preferences(), graph.networkInfo(), graph.permissionManager(),
            graph.repository(), graph.cache(), graph.loggerProvider.get(), graph.database(), graph.session(),
            graph.trackerProvider.get(), graph.clock(), graph.helper(), graph.service(), graph.manager(),
            graph.campaignService(), graph.contentInteractionHandler(), graph.contentRepository(), graph.geofenceService()
        ).forEach { assertNotNull(it) }
    }
}
