package com.zennenix.sdk.core.events

import com.zennenix.sdk.core.service.models.requests.UserInteractionRequest

internal class NotifyClientRequestBuilder(private val task: NotifyClientTask) {
    /**
     * Needs a stored init response with an access token, or this throws. Each build draws a fresh
     * event id and timestamp.
     */
    fun build(): UserInteractionRequest = UserInteractionRequest(
        accessToken = task.eventManager.zennenixDataManager.getInitResponse()?.accessToken!!,
        type = task.type,
        name = task.name,
        group = task.count,
        eventId = task.eventManager.zennenixUtils.generateUuid(),
        value1 = task.value1,
        value2 = task.value2,
        value3 = task.value3,
        value4 = task.value4,
        timestamp = task.eventManager.zennenixUtils.formattedTimestamp,
        extra = task.extra
    )
}
