package com.dordemex.ui.screens;

import dagger.internal.Factory;

/**
 * Stateless factory whose get() always returns true. create() hands out one shared instance.
 */
public final class DigestViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DigestViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DigestViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built on the first create() call.
   */
  private static final class InstanceHolder {
    private static final DigestViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DigestViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
