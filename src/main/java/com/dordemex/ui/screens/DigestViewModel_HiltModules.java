/*
 * Registers DigestViewModel with Hilt's view model lookup through two modules: one places the view
 * model in a map keyed by its class, and the other adds that class key to the set of known keys.
 */
package com.dordemex.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DigestViewModel_HiltModules {
  private DigestViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model as a ViewModel entry so it can be found by class key.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(DigestViewModel.class)
    public abstract ViewModel binds(DigestViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key matters to Hilt here; the value true is a fixed marker.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(DigestViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
