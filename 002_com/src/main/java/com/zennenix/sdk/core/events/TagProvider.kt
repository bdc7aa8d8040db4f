package com.zennenix.sdk.core.events

/**
 * Yields EventReporter's simple class name as the tag, on every call.
 */
internal object TagProvider : Function0<String> {
    override fun invoke(): String {
        return EventReporter::class.java.simpleName
    }
}
