package com.zennenix.sdk.core

import android.app.Application
import android.app.Notification
import android.app.Service
import android.app.job.IJobCallback
import android.app.job.IJobService
import android.app.job.JobParameters
import android.app.job.JobWorkItem
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.PersistableBundle
import com.zennenix.stubs.BackendStub
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * What Android and the host app's build do for SDK 4.1 under Robolectric: the host manifest's
 * meta-data, the main looper going on with real time, and the backend stand-in.
 */
object AndroidHost {
    private var backend: BackendStub? = null

    @Synchronized
    fun backend(): BackendStub = (backend ?: BackendStub.startOnConfiguredPort().also { backend = it }).apply { reset() }

    /** The host app's manifest meta-data: its app key, notification icon and colour. */
    fun hostMetaData(app: Application = RuntimeEnvironment.getApplication(), appKey: String = "demo-app-key") {
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        info.metaData = (info.metaData ?: Bundle()).apply {
            putString("com.zennenix.sdk.appKey", appKey)
            putInt("com.zennenix.sdk.notificationSmallIcon", android.R.drawable.star_on)
            putInt("com.zennenix.sdk.notificationColor", 0)
        }
    }

    /** The host app's start: meta-data, application(), init(); returns the graph once the reply is stored. */
    fun startedSdk(): com.zennenix.sdk.core.events.DaggerAppComponent {
        hostMetaData()
        Zennenix.application(RuntimeEnvironment.getApplication())
        val graph = Zennenix.component.applicationComponent as com.zennenix.sdk.core.events.DaggerAppComponent
        val before = graph.dataManager().prefs["init_request_time", 0L]
        Zennenix.init("integration-7", "store-42", "push-1")
        await { graph.dataManager().prefs["init_request_time", 0L] != before && !graph.dataManager().prefs["push_token_changed", true] }
        return graph
    }

    /** The device plays any sound it is given (Robolectric's player knows none by default). */
    fun mediaPlays() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo() }
    }

    /** Waits, running the main looper, until [count] requests reached [endpoint]; returns their bodies. */
    fun requests(backend: BackendStub, endpoint: String, count: Int = 1): List<String> {
        await { backend.requests(endpoint).size >= count }
        return backend.requests(endpoint)
    }

    /** Android's job scheduler: starts job [jobId] of [service] and hands it [work], as it does for a JobIntentService's work. */
    fun runJob(service: Service, jobId: Int, work: Intent) {
        val queue = ArrayDeque(listOf(JobWorkItem(work)))
        val callback = object : IJobCallback.Stub() {
            override fun dequeueWork(jobId: Int): JobWorkItem? = queue.removeFirstOrNull()
            override fun completeWork(jobId: Int, workId: Int) = true
            override fun jobFinished(jobId: Int, reschedule: Boolean) {}
            override fun acknowledgeStartMessage(jobId: Int, ongoing: Boolean) {}
            override fun acknowledgeStopMessage(jobId: Int, reschedule: Boolean) {}
            override fun acknowledgeGetTransferredDownloadBytesMessage(jobId: Int, workId: Int, bytes: Long) {}
            override fun acknowledgeGetTransferredUploadBytesMessage(jobId: Int, workId: Int, bytes: Long) {}
            override fun updateEstimatedNetworkBytes(jobId: Int, item: JobWorkItem?, download: Long, upload: Long) {}
            override fun updateTransferredNetworkBytes(jobId: Int, item: JobWorkItem?, download: Long, upload: Long) {}
            override fun setNotification(jobId: Int, id: Int, notification: Notification?, policy: Int) {}
        }
        val params = JobParameters(callback, null, jobId, PersistableBundle(), null, null, 0, false, false, false, null, null, null)
        IJobService.Stub.asInterface(service.onBind(Intent())).startJob(params)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds; fails after ten seconds. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }
}
