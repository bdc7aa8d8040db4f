/*
 * Declares a contract for types that expose a String id.
 */
package com.zennenix.sdk.core.clients.responses.content

interface IAmAContent {
    val id: String
}
