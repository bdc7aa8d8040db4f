package com.zennenix.sdk.core.example

import com.zennenix.sdk.core.AndroidHost
import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.events.DaggerAppComponent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The host app's part, run inside Robolectric: its Application calls Zennenix.application(app),
 * then Zennenix.init(...) with its keys. Prints what the SDK sent to the backend stand-in and what it
 * stored from the reply.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHostApp {

    @Test
    fun startsTheSdkAgainstTheBackendStandIn() {
        val backend = AndroidHost.backend().echo()
        val app = RuntimeEnvironment.getApplication()
        AndroidHost.hostMetaData(app)

        Zennenix.application(app)
        Zennenix.init("integration-7", "store-42", "push-token-1")

        val init = backend.await("initClient.do", 1, 10_000)
        assertTrue(init[0], init[0].contains("\"appKey\":\"demo-app-key\"") && init[0].contains("\"pushToken\":\"push-token-1\""))
        val data = (Zennenix.component.applicationComponent as DaggerAppComponent).dataManager()
        AndroidHost.await { data.getInitResponse() != null && data.getGeofenceList().isNotEmpty() }
        println("[sdk] stored access token ${data.getInitResponse()?.accessToken}")
        println("[sdk] geofences saved for registration: ${data.getGeofenceList().keys}")
    }
}
