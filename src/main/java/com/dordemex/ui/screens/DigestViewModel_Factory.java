/*
 * Creates a DigestViewModel from a NeonApi provider, asking it for an API on each get() and
 * building a new view model each time.
 */
package com.dordemex.ui.screens;

import com.dordemex.data.remote.NeonApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DigestViewModel_Factory implements Factory<DigestViewModel> {
  private final Provider<NeonApi> apiProvider;

  public DigestViewModel_Factory(Provider<NeonApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public DigestViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static DigestViewModel_Factory create(Provider<NeonApi> apiProvider) {
    return new DigestViewModel_Factory(apiProvider);
  }

  public static DigestViewModel newInstance(NeonApi api) {
    return new DigestViewModel(api);
  }
}
