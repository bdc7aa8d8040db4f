package com.zennenix.sdk.core.events

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel

/** Carries PermissionActivity's permission results to the coroutine that asked for them. */
class EventViewModel : ViewModel() {
    val channel = Channel<PermissionRequestResult>(Channel.UNLIMITED)

    override fun onCleared() {
        channel.close()
    }
}
