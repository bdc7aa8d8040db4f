/*
 * Non-touchable activity that asks for runtime permissions on behalf of other code. A caller
 * stores a CompletableDeferred through setPendingDeferred and starts the activity. Once the view
 * model exists, onPostCreate completes that deferred with this activity as a PermissionRequester.
 * The caller then calls requestPermissions and reads one PermissionRequestResult per matching
 * callback from permissionChannel, and finish closes that channel.
 */
package com.zennenix.sdk.core.ui.permission

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.WindowManager

import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.zennenix.sdk.core.Zennenix
import com.zennenix.sdk.core.events.EventViewModel
import com.zennenix.sdk.core.events.PermissionRequestResult
import com.zennenix.sdk.core.events.PermissionRequester
import com.zennenix.sdk.core.events.SdkComponentImpl

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.ReceiveChannel

internal class PermissionActivity : FragmentActivity(), ActivityCompat.OnRequestPermissionsResultCallback, PermissionRequester {
    private lateinit var viewModel: EventViewModel

    private val TAG: String by lazy {
        PermissionActivity::class.java.simpleName
    }

    companion object {

        /**
         * Request code passed to requestPermissions and checked in onRequestPermissionsResult.
         * Results carrying any other code are ignored.
         */
        private const val PERMISSION_CALLBACK_CONSTANT = 6734

        /**
         * Companion state shared by every instance. It must be set before the activity starts, and
         * it is cleared once completed or on finish.
         */
        private var pendingDeferred: CompletableDeferred<PermissionRequester>? = null

        fun setPendingDeferred(deferred: CompletableDeferred<PermissionRequester>?) {
            pendingDeferred = deferred
        }
    }

    init {
        (Zennenix.component as SdkComponentImpl).injectPermissionActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_NOT_TOUCHABLE lets touches pass through to the window behind, so this activity
        // takes no input of its own.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        // Must be assigned before onPostCreate hands this activity out, since permissionChannel
        // reads viewModel.
        viewModel = ViewModelProviders.of(this).get(EventViewModel::class.java)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        pendingDeferred?.complete(this)
        pendingDeferred = null
    }

    override fun permissionChannel(): ReceiveChannel<PermissionRequestResult> {
        return viewModel.channel
    }

    override fun requestPermissions(permissions: Array<out String>) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_CALLBACK_CONSTANT)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            val permissionsDenied = mutableListOf<String>()
            val permissionsGranted = mutableListOf<String>()

            // grantResults is parallel to permissions. A grant value outside the listed constants
            // puts the permission in neither list.
            permissions.forEachIndexed { index, permission ->
                when (grantResults[index]) {
                    PermissionChecker.PERMISSION_DENIED_APP_OP, PackageManager.PERMISSION_DENIED -> {
                        permissionsDenied += permission
                    }
                    PackageManager.PERMISSION_GRANTED -> {
                        permissionsGranted += permission
                    }
                }
            }

            // trySend does not suspend, so this callback never blocks; its result is ignored.
            viewModel.channel.trySend(PermissionRequestResult(permissionsGranted, permissionsDenied))
        }

    }

    override fun finish() {
        super.finish()
        // Closing the channel ends any receiver loop on it. This relies on viewModel having been
        // set in onCreate.
        viewModel.channel.close()
        pendingDeferred = null
    }
}
