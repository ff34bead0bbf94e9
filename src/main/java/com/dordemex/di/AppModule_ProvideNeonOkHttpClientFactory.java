/*
 * Produces an OkHttpClient whose construction depends on an AuthRepository. The repository is
 * fetched from its provider on each get() and handed to AppModule's provideNeonOkHttpClient, and a
 * null result is rejected.
 */
package com.dordemex.di;

import com.dordemex.data.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideNeonOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<AuthRepository> authRepositoryProvider;

  public AppModule_ProvideNeonOkHttpClientFactory(
      Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideNeonOkHttpClient(authRepositoryProvider.get());
  }

  public static AppModule_ProvideNeonOkHttpClientFactory create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new AppModule_ProvideNeonOkHttpClientFactory(authRepositoryProvider);
  }

  /**
   * A null from AppModule makes Dagger's checkNotNullFromProvides throw here instead of passing
   * null on.
   */
  public static OkHttpClient provideNeonOkHttpClient(AuthRepository authRepository) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNeonOkHttpClient(authRepository));
  }
}
