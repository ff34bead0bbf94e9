/*
 * Supplies VoiceRepository objects from a Context provider and a NeonApi provider, querying both
 * on each get() and building a fresh repository from them.
 */
package com.dordemex.data.repository;

import android.content.Context;

import com.dordemex.data.remote.NeonApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoiceRepository_Factory implements Factory<VoiceRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<NeonApi> apiProvider;

  public VoiceRepository_Factory(Provider<Context> contextProvider, Provider<NeonApi> apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  /**
   * The Context is resolved before the API; if either provider throws, no repository is created.
   */
  @Override
  public VoiceRepository get() {
    return newInstance(contextProvider.get(), apiProvider.get());
  }

  public static VoiceRepository_Factory create(Provider<Context> contextProvider,
      Provider<NeonApi> apiProvider) {
    return new VoiceRepository_Factory(contextProvider, apiProvider);
  }

  public static VoiceRepository newInstance(Context context, NeonApi api) {
    return new VoiceRepository(context, api);
  }
}
