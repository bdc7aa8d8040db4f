package com.zennenix.sdk.core.events

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.zennenix.sdk.core.ui.permission.PermissionActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicReference

/**
 * Runtime permissions: their state, and requests made from coroutines through the invisible
 * PermissionActivity. One request runs at a time; a second caller awaits the pending one.
 */
class ZennenixPermissionManager {

    val pendingRequest = AtomicReference<Deferred<PermissionRequestResult>?>(null)

    fun hasPermission(context: Context, permission: String): Boolean = isPermissionGranted(context, permission)

    fun isPermissionGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** Not granted although it was asked for: the user said no. */
    fun isPermissionDenied(context: Context, permission: String): Boolean =
        !isPermissionGranted(context, permission) && asked(context).getBoolean(permission, false)

    suspend fun awaitPendingResult(): PermissionRequestResult =
        pendingRequest.get()?.await() ?: PermissionRequestResult(emptyList(), emptyList())

    suspend fun requestPermissions(activity: Activity, vararg permissions: String): PermissionRequestResult {
        val result = CompletableDeferred<PermissionRequestResult>()
        pendingRequest.set(result)
        try {
            val requester = CompletableDeferred<PermissionRequester>()
            PermissionActivity.setPendingDeferred(requester)
            withContext(Dispatchers.Main) {
                activity.startActivity(Intent(activity, PermissionActivity::class.java))
            }
            val permissionActivity = requester.await()
            val editor = asked(activity).edit()
            permissions.forEach { editor.putBoolean(it, true) }
            editor.apply()
            withContext(Dispatchers.Main) { permissionActivity.requestPermissions(arrayOf(*permissions)) }
            val answer = permissionActivity.permissionChannel().receive()
            withContext(Dispatchers.Main) { permissionActivity.finish() }
            result.complete(answer)
            return answer
        } finally {
            pendingRequest.set(null)
        }
    }

    private fun asked(context: Context) =
        context.getSharedPreferences("com.zennenix.sdk.core.PERMISSIONS_ASKED", Context.MODE_PRIVATE)
}
