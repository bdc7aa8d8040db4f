/*
 * Injects the SDK's own classes by hand from the application component it was built with. Each
 * inject method copies the objects it needs out of that component, either through members
 * injectors or by setting fields directly. It is built through builder(), which refuses to build
 * without an application component. Every binding is read through a cast to DaggerAppComponent, so
 * a component of another type throws ClassCastException on the first injection that needs it.
 */
package com.zennenix.sdk.core.events

import com.zennenix.sdk.core.broadcasts.ActivityTransitionBroadcastReceiver
import com.zennenix.sdk.core.broadcasts.LocationUpdatesBroadcastReceiver
import com.zennenix.sdk.core.broadcasts.ZennenixProxyReceiver
import com.zennenix.sdk.core.ui.permission.PermissionActivity
import dagger.internal.DoubleCheck

/**
 * The component the SDK's own classes inject themselves from; every binding comes from the
 * application component it depends on.
 */
class SdkComponentImpl private constructor(val applicationComponent: AppComponent) : DependentComponent {

    class Builder {
        private var appComponent: AppComponent? = null

        fun appComponent(appComponent: AppComponent) = apply { this.appComponent = appComponent }

        /**
         * checkNotNull throws IllegalStateException with this message when appComponent was never
         * set.
         */
        fun build() = SdkComponentImpl(checkNotNull(appComponent) { "appComponent must be set" })
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }

    private val app: DaggerAppComponent
        get() = applicationComponent as DaggerAppComponent

    /** Constructor injection: the manager got everything when it was built. */
    fun inject(instance: ActivityTransitionManager) = Unit

    /** The activity only relays permission requests; it has no fields to inject. */
    internal fun injectPermissionActivity(instance: PermissionActivity) = Unit

    fun inject(instance: NotificationActionHandler) {
        NotificationActionHandlerMembersInjector.injectZennenixUtils(instance, app.zennenixUtils())
        // The handler gets the event reporter at once, whereas the location provider below
        // receives it lazily.
        NotificationActionHandlerMembersInjector.injectZennenixApiManager(instance, app.eventReporter())
        NotificationActionHandlerMembersInjector.injectZennenixPermissionManager(instance, app.permissionManager())
        NotificationActionHandlerMembersInjector.injectZennenixDataManager(instance, app.dataManager())
        NotificationActionHandlerMembersInjector.injectZennenixNotificationManager(instance, app.notificationManager())
    }

    fun inject(instance: LocationProvider) {
        ZennenixLocationManagerMembersInjector.injectContext(instance, app.context())
        ZennenixLocationManagerMembersInjector.injectZennenixUtils(instance, app.zennenixUtils())
        ZennenixLocationManagerMembersInjector.injectZennenixPermissionManager(instance, app.permissionManager())
        ZennenixLocationManagerMembersInjector.injectZennenixDataManager(instance, app.dataManager())
        // DoubleCheck.lazy defers the reporter until the provider's first get() and then keeps
        // that same instance for this object.
        ZennenixLocationManagerMembersInjector.injectLazyZennenixApiManager(instance, DoubleCheck.lazy(app.eventReporterProvider))
    }

    fun inject(instance: TemplateFragment) {
        TemplateFragmentMembersInjector.injectEventReporter(instance, app.eventReporter())
        TemplateFragmentMembersInjector.injectTemplateUtils(instance, app.notificationActionHandler())
    }

    fun inject(instance: ZennenixProxyReceiver) {
        // Fields are set directly here, and only the data manager is filled.
        instance.zennenixDataManager = app.dataManager()
    }

    fun injectActivityTransitionBroadcastReceiver(instance: ActivityTransitionBroadcastReceiver) {
        ActivityTransitionMembersInjector.injectZennenixUtils(instance, app.zennenixUtils())
        ActivityTransitionMembersInjector.injectActivityTransitionManager(instance, app.activityTransitionManager())
    }

    fun injectLocationUpdatesBroadcastReceiver(instance: LocationUpdatesBroadcastReceiver) {
        instance.zennenixLocationManager = app.locationProvider()
        instance.zennenixUtils = app.zennenixUtils()
    }
}
