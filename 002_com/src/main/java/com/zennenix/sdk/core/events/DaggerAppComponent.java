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

/**
 * Builds every binding as a provider in the constructor. Each is wrapped in DoubleCheck, so the
 * first get() creates the instance and every later call, from any thread, returns that same one.
 */
public final class DaggerAppComponent implements AppComponent {
    public Provider<Context> contextProvider;
    public Provider<Gson> gsonProvider;
    public Provider<ZennenixUtils> preferencesProvider;
    public Provider<NotificationActionHandler> networkInfoProvider;
    public Provider<ZennenixPermissionManager> permissionManagerProvider;
    public Provider<EventReporter> repositoryProvider;
    public Provider<LocationProvider> cacheProvider;
    public Provider<GeofenceManager> loggerProvider;
    public Provider<BeaconScanner> databaseProvider;
    public Provider<ZennenixNotificationManager> sessionProvider;
    public Provider<BluetoothDeviceReporter> trackerProvider;
    public Provider<ZennenixWifiManager> clockProvider;
    public Provider<ZennenixDataManager> helperProvider;
    public Provider<CellSignalCollector> serviceProvider;
    public Provider<ActivityTransitionManager> managerProvider;
    public Provider<Resources> resourcesProvider;
    public Provider<PrefsStore> configProvider;
    public Provider<OkHttpClient> okHttpClientProvider;
    public Provider<Retrofit> retrofitProvider;
    public Provider<ZennenixApiService> apiServiceProvider;
    public Provider<CampaignService> campaignServiceProvider;
    public Provider<ContentInteractionHandler> contentInteractionHandlerProvider;
    public Provider<ContentRepository> contentRepositoryProvider;
    public Provider<GeofenceService> geofenceServiceProvider;

    public DaggerAppComponent(ContextModule contextModule, NetworkModule networkModule, AppModule appModule, AnalyticsModule analyticsModule) {
        this.contextProvider = DoubleCheck.provider(new ContextFactory(contextModule));
        DoubleCheck.provider(new ApplicationFactory(contextModule));

        // Order matters: each factory captures provider fields, and a field read before its
        // assignment is still null. Gson and OkHttpClient must precede Retrofit, Retrofit must
        // precede ApiService, and ApiService must precede EventReporter.
        this.configProvider = DoubleCheck.provider(new SettingsFactory(contextModule));
        this.gsonProvider = DoubleCheck.provider(new GsonFactory(contextModule));
        this.resourcesProvider = DoubleCheck.provider(new ResourcesProvider(contextModule));
        this.preferencesProvider = DoubleCheck.provider(new ZennenixUtilsFactory(appModule));
        this.networkInfoProvider = DoubleCheck.provider(new NotificationActionHandlerFactory(appModule));
        this.permissionManagerProvider = DoubleCheck.provider(new ZennenixPermissionManagerFactory(analyticsModule));
        this.okHttpClientProvider = DoubleCheck.provider(new OkHttpClientFactory(networkModule));
        this.retrofitProvider = DoubleCheck.provider(new RetrofitFactory(networkModule, this.gsonProvider, this.okHttpClientProvider));
        this.apiServiceProvider = DoubleCheck.provider(new ZennenixApiServiceFactory(networkModule, this.retrofitProvider));
        this.repositoryProvider = DoubleCheck.provider(new EventReporterFactory(analyticsModule, this.apiServiceProvider));
        this.cacheProvider = DoubleCheck.provider(new ZennenixLocationManagerFactory(analyticsModule));
        this.loggerProvider = DoubleCheck.provider(new GeofenceManagerFactory(analyticsModule));
        this.databaseProvider = DoubleCheck.provider(new BeaconScannerFactory(analyticsModule));
        this.sessionProvider = DoubleCheck.provider(new ZennenixNotificationManagerFactory(analyticsModule));
        this.trackerProvider = DoubleCheck.provider(new BluetoothDeviceReporterFactory(analyticsModule));
        this.clockProvider = DoubleCheck.provider(new ZennenixWifiManagerFactory(analyticsModule));
        this.helperProvider = DoubleCheck.provider(new ZennenixDataManagerFactory(analyticsModule));
        // Must stay after the context, repository, permission manager, helper and preferences
        // providers are assigned, since it receives all five.
        this.serviceProvider = DoubleCheck.provider(new CellSignalCollectorFactory(analyticsModule, this.contextProvider, this.repositoryProvider, this.permissionManagerProvider, this.helperProvider, this.preferencesProvider));
        // Same constraint: it needs the context, permission manager, helper and repository
        // providers already assigned above.
        this.managerProvider = DoubleCheck.provider(new CoreServiceFactory(analyticsModule, this.contextProvider, this.permissionManagerProvider, this.helperProvider, this.repositoryProvider));

        DoubleCheck.provider(new LocationReceiverFactory(appModule));

        // The campaign screens' services (another version's screens, joined to this graph).
        this.campaignServiceProvider = DoubleCheck.provider(() -> new CampaignService(this.repositoryProvider.get()));
        this.contentInteractionHandlerProvider = DoubleCheck.provider(() -> new ContentInteractionHandler(
                this.campaignServiceProvider.get(), this.preferencesProvider.get(), this.okHttpClientProvider.get()));
        this.contentRepositoryProvider = DoubleCheck.provider(ContentRepository::new);
        this.geofenceServiceProvider = DoubleCheck.provider(() -> new GeofenceService(this.repositoryProvider.get()));
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Takes the four modules, then builds the component. */
    public static final class Builder {
        private ContextModule contextModule;
        private NetworkModule networkModule;
        private AppModule appModule;
        private AnalyticsModule analyticsModule;

        public Builder appModule2(ContextModule contextModule) {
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

        public DaggerAppComponent build() {
            return new DaggerAppComponent(contextModule, networkModule, appModule, analyticsModule);
        }
    }

    /**
     * Accessors only call get(), so the first call to any of them may build its whole dependency
     * chain.
     */
    public Context context() {
        return this.contextProvider.get();
    }

    public Gson gson() {
        return this.gsonProvider.get();
    }

    public ZennenixUtils preferences() {
        return this.preferencesProvider.get();
    }

    public NotificationActionHandler networkInfo() {
        return this.networkInfoProvider.get();
    }

    public ZennenixPermissionManager permissionManager() {
        return this.permissionManagerProvider.get();
    }

    public EventReporter repository() {
        return this.repositoryProvider.get();
    }

    public LocationProvider cache() {
        return this.cacheProvider.get();
    }

    public BeaconScanner database() {
        return this.databaseProvider.get();
    }

    public ZennenixNotificationManager session() {
        return this.sessionProvider.get();
    }

    public ZennenixWifiManager clock() {
        return this.clockProvider.get();
    }

    public ZennenixDataManager helper() {
        return this.helperProvider.get();
    }

    public CellSignalCollector service() {
        return this.serviceProvider.get();
    }

    public ActivityTransitionManager manager() {
        return this.managerProvider.get();
    }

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
