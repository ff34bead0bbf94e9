/*
 * Registers VoiceViewModel with Hilt's view model lookup: BindsModule inserts it into the
 * class-keyed ViewModel map, and KeyModule lists the same key in the key set.
 */
package com.dordemex.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VoiceViewModel_HiltModules {
  private VoiceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds VoiceViewModel as a ViewModel entry under its class key.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(VoiceViewModel.class)
    public abstract ViewModel binds(VoiceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes the key alone; the returned true is a constant marker.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(VoiceViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
