/*
 * Builds the singleton network stack. A default OkHttpClient and the graph's Gson go into one
 * Retrofit instance on BASE_URL, which returns Deferred results for coroutine callers, and the
 * ZennenixApiService implementation is generated from that Retrofit.
 */
package com.zennenix.sdk.core.events;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend client. Its base URL is the setting zennenix.api.url; each request names its endpoint
 * under it (EventReporter.resolveUrl).
 */
@Module
public final class NetworkModule {
  /**
   * Read once, when the class loads, so the property must be set before that. Retrofit rejects a
   * base URL whose path does not end in "/", and resolveUrl appends endpoints directly after it.
   */
  public static final String BASE_URL = System.getProperty("zennenix.api.url", "https://api.zennenix.example/");

  @Provides
  @Singleton
  @NotNull
  public final OkHttpClient provideOkHttpClient() {
        return new OkHttpClient.Builder().build();
  }

  @Provides
  @Singleton
  @NotNull
  public final Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
                .build();
  }

  @Provides
  @Singleton
  @NotNull
  public final ZennenixApiService provideApiService(Retrofit retrofit) {
        return retrofit.create(ZennenixApiService.class);
  }
}
