/*
 * Dagger factory for AppModule.provideMoshi, which needs no inputs.
 */
package com.dordemex.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes AppModule.provideMoshi as a Factory.
 */
public final class AppModule_ProvideMoshiFactory implements Factory<Moshi> {
  /**
   * Holds no state, so create hands out this one instance.
   */
  private static final AppModule_ProvideMoshiFactory INSTANCE = new AppModule_ProvideMoshiFactory();

  @Override
  public Moshi get() {
    // Each get builds a new Moshi.
    return provideMoshi();
  }

  public static AppModule_ProvideMoshiFactory create() {
    return INSTANCE;
  }

  public static Moshi provideMoshi() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMoshi());
  }
}
