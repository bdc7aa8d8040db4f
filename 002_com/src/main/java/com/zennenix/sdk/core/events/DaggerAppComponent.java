/*
 * Builds and holds the core SDK object graph from four modules. The constructor wraps each factory
 * in DoubleCheck.provider, so the first get() on a provider creates its object and every later
 * get() on the same component returns that one instance. Providers are created in dependency
 * order, because factories that take other providers receive them when constructed. The last three
 * services use lambdas that read the fields only when first asked. Builder collects the modules,
 * and the accessors are plain get() calls, so none of the provided objects exists until something
 * asks for it.
 */
package com.zennenix.sdk.core.events;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.zennenix.sdk.core.zz.CampaignService;
import com.zennenix.sdk.core.zz.ContentInteractionHandler;
import com.zennenix.sdk.core.zz.ContentRepository;
import com.zennenix.sdk.core.zz.GeofenceService;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
    /**
     * The fields are public and not final. Factories received the provider objects by value in the
     * constructor, so reassigning a field later changes only the lambda-based providers and the
     * accessors, which read the fields each time they run.
     */
    public Provider<Context> contextProvider;
    public Provider<Gson> gsonProvider;
    public Provider<ZennenixUtils> zennenixUtilsProvider;
    public Provider<NotificationActionHandler> notificationActionHandlerProvider;
    public Provider<ZennenixPermissionManager> permissionManagerProvider;
    public Provider<EventReporter> eventReporterProvider;
    public Provider<LocationProvider> locationProviderProvider;
    public Provider<GeofenceManager> geofenceManagerProvider;
    public Provider<BeaconScanner> beaconScannerProvider;
    public Provider<ZennenixNotificationManager> notificationManagerProvider;
    public Provider<BluetoothDeviceReporter> bluetoothDeviceReporterProvider;
    public Provider<ZennenixWifiManager> wifiManagerProvider;
    public Provider<ZennenixDataManager> dataManagerProvider;
    public Provider<CellSignalCollector> cellSignalCollectorProvider;
    public Provider<ActivityTransitionManager> activityTransitionManagerProvider;
    public Provider<Resources> resourcesProvider;
    public Provider<PrefsStore> prefsStoreProvider;
    public Provider<OkHttpClient> okHttpClientProvider;
    public Provider<Retrofit> retrofitProvider;
    public Provider<ZennenixApiService> apiServiceProvider;
    public Provider<CampaignService> campaignServiceProvider;
    public Provider<ContentInteractionHandler> contentInteractionHandlerProvider;
    public Provider<ContentRepository> contentRepositoryProvider;
    public Provider<GeofenceService> geofenceServiceProvider;

    public DaggerAppComponent(ContextModule contextModule, NetworkModule networkModule, AppModule appModule, AnalyticsModule analyticsModule) {
        // Context is assigned first because the cell-signal and activity-transition factories
        // below take this provider.
        this.contextProvider = DoubleCheck.provider(new ContextFactory(contextModule));
        DoubleCheck.provider(new ApplicationFactory(contextModule));

        // Settings, Gson and Resources come from the context module and need no other provider, so
        // their position among these lines is free.
        this.prefsStoreProvider = DoubleCheck.provider(new SettingsFactory(contextModule));
        this.gsonProvider = DoubleCheck.provider(new GsonFactory(contextModule));
        this.resourcesProvider = DoubleCheck.provider(new ResourcesProvider(contextModule));
        this.zennenixUtilsProvider = DoubleCheck.provider(new ZennenixUtilsFactory(appModule));
        this.notificationActionHandlerProvider = DoubleCheck.provider(new NotificationActionHandlerFactory(appModule));
        this.permissionManagerProvider = DoubleCheck.provider(new ZennenixPermissionManagerFactory(analyticsModule));
        // The OkHttp client is one shared instance: Retrofit gets this provider, and the content
        // interaction handler reads it again further down.
        this.okHttpClientProvider = DoubleCheck.provider(new OkHttpClientFactory(networkModule));
        // Needs gsonProvider and okHttpClientProvider already assigned. If this line moved above
        // them, the factory would be handed null providers.
        this.retrofitProvider = DoubleCheck.provider(new RetrofitFactory(networkModule, this.gsonProvider, this.okHttpClientProvider));
        // This is part of a chain of singletons: OkHttp client and Gson, then Retrofit, then API
        // service, then event reporter. Each step takes the provider assigned on the line before.
        this.apiServiceProvider = DoubleCheck.provider(new ZennenixApiServiceFactory(networkModule, this.retrofitProvider));
        // The event reporter is the one shared instance handed to the cell-signal and
        // activity-transition factories and to the campaign and geofence services.
        this.eventReporterProvider = DoubleCheck.provider(new EventReporterFactory(analyticsModule, this.apiServiceProvider));
        this.locationProviderProvider = DoubleCheck.provider(new ZennenixLocationManagerFactory(analyticsModule));
        this.geofenceManagerProvider = DoubleCheck.provider(new GeofenceManagerFactory(analyticsModule));
        this.beaconScannerProvider = DoubleCheck.provider(new BeaconScannerFactory(analyticsModule));
        this.notificationManagerProvider = DoubleCheck.provider(new ZennenixNotificationManagerFactory(analyticsModule));
        this.bluetoothDeviceReporterProvider = DoubleCheck.provider(new BluetoothDeviceReporterFactory(analyticsModule));
        this.wifiManagerProvider = DoubleCheck.provider(new ZennenixWifiManagerFactory(analyticsModule));
        this.dataManagerProvider = DoubleCheck.provider(new ZennenixDataManagerFactory(analyticsModule));
        // Must stay after the context, event reporter, permission manager, data manager and utils
        // providers are assigned, since it receives all five.
        this.cellSignalCollectorProvider = DoubleCheck.provider(new CellSignalCollectorFactory(analyticsModule, this.contextProvider, this.eventReporterProvider, this.permissionManagerProvider, this.dataManagerProvider, this.zennenixUtilsProvider));
        // Same constraint: it needs the context, permission manager, data manager and event reporter
        // providers already assigned above.
        this.activityTransitionManagerProvider = DoubleCheck.provider(new CoreServiceFactory(analyticsModule, this.contextProvider, this.permissionManagerProvider, this.dataManagerProvider, this.eventReporterProvider));

        DoubleCheck.provider(new LocationReceiverFactory(appModule));

        // The campaign screens' services (another version's screens, joined to this graph).
        this.campaignServiceProvider = DoubleCheck.provider(() -> new CampaignService(this.eventReporterProvider.get()));
        // The first get() pulls in the whole chain: campaign service, event reporter, API service,
        // Retrofit, Gson and the OkHttp client, each built once. Because the lambda reads the
        // fields only then, these three lines don't depend on their order in this constructor.
        this.contentInteractionHandlerProvider = DoubleCheck.provider(() -> new ContentInteractionHandler(
                this.campaignServiceProvider.get(), this.zennenixUtilsProvider.get(), this.okHttpClientProvider.get()));
        // Has no dependencies; the repository's no-argument constructor runs on the first request
        // only.
        this.contentRepositoryProvider = DoubleCheck.provider(ContentRepository::new);
        // Shares the single event reporter with the campaign service and the collectors above.
        this.geofenceServiceProvider = DoubleCheck.provider(() -> new GeofenceService(this.eventReporterProvider.get()));
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Takes the four modules, then builds the component. */
    public static final class Builder {
        /**
         * Each module stays null until its setter is called. build() passes any unset module on as
         * null.
         */
        private ContextModule contextModule;
        private NetworkModule networkModule;
        private AppModule appModule;
        private AnalyticsModule analyticsModule;

        public Builder contextModule(ContextModule contextModule) {
            this.contextModule = contextModule;
            return this;
        }

        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = networkModule;
            return this;
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = appModule;
            return this;
        }

        public Builder analyticsModule(AnalyticsModule analyticsModule) {
            this.analyticsModule = analyticsModule;
            return this;
        }

        /**
         * Each call makes a separate component with its own set of single instances, so two
         * components never share a cached object.
         */
        public DaggerAppComponent build() {
            return new DaggerAppComponent(contextModule, networkModule, appModule, analyticsModule);
        }
    }

    /**
     * Each accessor delegates to its provider, so the first call builds the object and later calls
     * on this component return that same object.
     */
    public Context context() {
        return this.contextProvider.get();
    }

    public Gson gson() {
        return this.gsonProvider.get();
    }

    public ZennenixUtils zennenixUtils() {
        return this.zennenixUtilsProvider.get();
    }

    public NotificationActionHandler notificationActionHandler() {
        return this.notificationActionHandlerProvider.get();
    }

    public ZennenixPermissionManager permissionManager() {
        return this.permissionManagerProvider.get();
    }

    public EventReporter eventReporter() {
        return this.eventReporterProvider.get();
    }

    public LocationProvider locationProvider() {
        return this.locationProviderProvider.get();
    }

    public BeaconScanner beaconScanner() {
        return this.beaconScannerProvider.get();
    }

    public ZennenixNotificationManager notificationManager() {
        return this.notificationManagerProvider.get();
    }

    public ZennenixWifiManager wifiManager() {
        return this.wifiManagerProvider.get();
    }

    public ZennenixDataManager dataManager() {
        return this.dataManagerProvider.get();
    }

    public CellSignalCollector cellSignalCollector() {
        return this.cellSignalCollectorProvider.get();
    }

    public ActivityTransitionManager activityTransitionManager() {
        return this.activityTransitionManagerProvider.get();
    }

    /**
     * This is the same instance that contentInteractionHandler received, since both go through
     * campaignServiceProvider.
     */
    public CampaignService campaignService() {
        return this.campaignServiceProvider.get();
    }

    public ContentInteractionHandler contentInteractionHandler() {
        return this.contentInteractionHandlerProvider.get();
    }

    public ContentRepository contentRepository() {
        return this.contentRepositoryProvider.get();
    }

    public GeofenceService geofenceService() {
        return this.geofenceServiceProvider.get();
    }
}
