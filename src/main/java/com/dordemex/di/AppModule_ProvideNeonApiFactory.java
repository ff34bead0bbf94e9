/*
 * Produces the NeonApi client from an OkHttpClient and a Moshi instance, fetching both from their
 * providers and passing them to AppModule's provideNeonApi. This factory's get() is the only place
 * the two are combined, and the result must not be null.
 */
package com.dordemex.di;

import com.dordemex.data.remote.NeonApi;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideNeonApiFactory implements Factory<NeonApi> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  public AppModule_ProvideNeonApiFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public NeonApi get() {
    return provideNeonApi(okHttpClientProvider.get(), moshiProvider.get());
  }

  public static AppModule_ProvideNeonApiFactory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    return new AppModule_ProvideNeonApiFactory(okHttpClientProvider, moshiProvider);
  }

  /**
   * Static path for callers that already hold the HTTP client and JSON adapter; it still checks
   * the return from AppModule for null.
   */
  public static NeonApi provideNeonApi(OkHttpClient okHttpClient, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNeonApi(okHttpClient, moshi));
  }
}
