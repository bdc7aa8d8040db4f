/*
 * Turns a NotifyClientTask's interaction fields into a UserInteractionRequest, adding the stored
 * access token, a fresh ctid and the current formatted timestamp from the task's EventReporter.
 */
package com.zennenix.sdk.core.events

import com.zennenix.sdk.core.service.models.requests.UserInteractionRequest

internal class NotifyClientRequestBuilder(private val task: NotifyClientTask) {
    /**
     * Not a suspend function, unlike the event builders; a missing init response or token makes !!
     * throw NullPointerException, which NotifyClientTask.run swallows.
     */
    fun build(): UserInteractionRequest = UserInteractionRequest(
        accessToken = task.eventManager.zennenixDataManager.getInitResponse()?.accessToken!!,
        interactionType = task.interactionType,
        actionType = task.actionType,
        componentId = task.componentId,
        ctid = task.eventManager.zennenixUtils.generateUuid(),
        actionValue = task.actionValue,
        templateId = task.templateId,
        pushOnlyContentId = task.pushOnlyContentId,
        transactionId = task.transactionId,
        timestamp = task.eventManager.zennenixUtils.formattedTimestamp,
        feedbackValue = task.feedbackValue
    )
}
