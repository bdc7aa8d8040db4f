package com.zennenix.sdk.core.events

import com.zennenix.sdk.core.service.models.requests.UserInteractionRequest

internal class NotifyClientRequestBuilder(private val task: NotifyClientTask) {
    /**
     * Needs a stored init response with an access token, or this throws. Each build draws a fresh
     * event id and timestamp.
     */
    fun build(): UserInteractionRequest = UserInteractionRequest(
        accessToken = task.eventManager.zennenixDataManager.getInitResponse()?.accessToken!!,
        interactionType = task.type,
        actionType = task.name,
        componentId = task.count,
        ctid = task.eventManager.zennenixUtils.generateUuid(),
        actionValue = task.value1,
        templateId = task.value2,
        pushOnlyContentId = task.value3,
        transactionId = task.value4,
        timestamp = task.eventManager.zennenixUtils.formattedTimestamp,
        feedbackValue = task.extra
    )
}
