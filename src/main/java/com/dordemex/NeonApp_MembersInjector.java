/*
 * Fills NeonApp's workerFactory field. create wraps a provider. injectMembers asks that provider
 * for a HiltWorkerFactory on each call and passes it to injectWorkerFactory, which assigns the
 * field directly.
 */
package com.dordemex;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NeonApp_MembersInjector implements MembersInjector<NeonApp> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  public NeonApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<NeonApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new NeonApp_MembersInjector(workerFactoryProvider);
  }

  @Override
  public void injectMembers(NeonApp instance) {
    // The provider is queried on each injection rather than at construction, so the instance
    // received depends on the provider's own scoping.
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  public static void injectWorkerFactory(NeonApp instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
