/*
 * Dagger factory that builds a NeonDatabase from a context supplied by the provider.
 */
package com.dordemex.di;

import android.content.Context;

import com.dordemex.data.local.NeonDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Exposes AppModule.provideDatabase as a Factory.
 */
public final class AppModule_ProvideDatabaseFactory implements Factory<NeonDatabase> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NeonDatabase get() {
    // Resolves the context and calls AppModule.provideDatabase on every get, which builds a new
    // database each time.
    return provideDatabase(contextProvider.get());
  }

  public static AppModule_ProvideDatabaseFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideDatabaseFactory(contextProvider);
  }

  public static NeonDatabase provideDatabase(Context context) {
    // checkNotNullFromProvides throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDatabase(context));
  }
}
