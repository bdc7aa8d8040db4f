/*
 * Contract for asking for runtime permissions. requestPermissions takes the permission names,
 * results are received from the coroutine channel, and finish ends the requester.
 */
package com.zennenix.sdk.core.events;

import kotlinx.coroutines.channels.ReceiveChannel;

import org.jetbrains.annotations.NotNull;

public interface PermissionRequester {
  @NotNull
  ReceiveChannel<PermissionRequestResult> permissionChannel();

  void requestPermissions(@NotNull String[] permissions);

  void finish();
}
