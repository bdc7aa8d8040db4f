/*
 * Declares the backend's POST calls, which NetworkModule has Retrofit implement. Each call takes
 * its address through @Url, so a full URL replaces the base URL for that call. Each call returns a
 * Deferred that callers await inside a coroutine, and the Response lets them check the status and
 * body themselves instead of getting an exception for an HTTP error.
 */
package com.zennenix.sdk.core.events

import com.zennenix.sdk.core.service.models.requests.ActivityTransitionEventRequest
import com.zennenix.sdk.core.service.models.requests.InitRequest
import com.zennenix.sdk.core.service.models.requests.RemoteNotificationRequest
import com.zennenix.sdk.core.service.models.requests.UserInteractionRequest
import com.zennenix.sdk.core.service.models.responses.BaseEventResponse
import com.zennenix.sdk.core.service.models.responses.BaseResponse
import com.zennenix.sdk.core.service.models.responses.GeofenceEventResponse
import com.zennenix.sdk.core.service.models.responses.InitResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The backend's endpoints. Each call names its full URL (EventReporter.resolveUrl), and every body
 * is JSON.
 */
interface ZennenixApiService {

    /**
     * EventReporter saves a successful reply as init_response and then starts sensing from it.
     */
    @POST
    fun postInit(@Url url: String, @Body request: InitRequest): Deferred<Response<InitResponse>>

    /** Beacon, beacon-exit, Bluetooth-device, location, Wi-Fi and GSM events. */
    @POST
    fun postEvent(@Url url: String, @Body request: Any): Deferred<Response<BaseEventResponse>>

    /**
     * The reply also carries a geofence list, which EventReporter registers as the new set.
     */
    @POST
    fun postGeofenceEvent(@Url url: String, @Body request: Any): Deferred<Response<GeofenceEventResponse>>

    @POST
    fun postActivityTransitionEvent(@Url url: String, @Body request: ActivityTransitionEventRequest): Deferred<Response<BaseEventResponse>>

    @POST
    fun postUserInteraction(@Url url: String, @Body request: UserInteractionRequest): Deferred<Response<BaseResponse>>

    /** Campaign lifecycle transitions, component interactions and feedback. */
    @POST
    fun postCampaignEvent(@Url url: String, @Body request: Any): Deferred<Response<BaseResponse>>

    /**
     * EventReporter.postData passes the URL that a remote message names unchanged, and the reply
     * is not read.
     */
    @POST
    fun postRemoteNotification(@Url url: String, @Body request: RemoteNotificationRequest): Deferred<Response<BaseResponse>>
}
