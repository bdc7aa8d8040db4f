package com.zennenix.sdk.core.events

/** The answer to a runtime permission request: the permissions granted and those denied. */
data class PermissionRequestResult(
    val grantedPermissions: List<String>,
    val deniedPermissions: List<String>
)
