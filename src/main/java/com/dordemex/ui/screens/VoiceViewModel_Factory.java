/*
 * Builds VoiceViewModel from five providers: an application Context, a voice repository, a board
 * repository, a settings repository and an ActivityLogBus. get() resolves all five in that order
 * and hands them to the constructor, so each call gives a new view model. create() stores the
 * providers without resolving them, and newInstance() accepts the already resolved values; all
 * three take the same parameter order, which must stay aligned with VoiceViewModel's constructor.
 */
package com.dordemex.ui.screens;

import android.content.Context;

import com.dordemex.data.ActivityLogBus;
import com.dordemex.data.repository.BoardRepository;
import com.dordemex.data.repository.SettingsRepository;
import com.dordemex.data.repository.VoiceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoiceViewModel_Factory implements Factory<VoiceViewModel> {
  /**
   * Supplies the Context passed as the constructor's appContext argument.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<VoiceRepository> voiceRepositoryProvider;

  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<ActivityLogBus> logBusProvider;

  public VoiceViewModel_Factory(Provider<Context> appContextProvider,
      Provider<VoiceRepository> voiceRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ActivityLogBus> logBusProvider) {
    this.appContextProvider = appContextProvider;
    this.voiceRepositoryProvider = voiceRepositoryProvider;
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.logBusProvider = logBusProvider;
  }

  /**
   * Providers are resolved strictly in declaration order; if one throws, the later ones are never
   * queried and no view model is built.
   */
  @Override
  public VoiceViewModel get() {
    return newInstance(appContextProvider.get(), voiceRepositoryProvider.get(), boardRepositoryProvider.get(), settingsRepositoryProvider.get(), logBusProvider.get());
  }

  /**
   * Nothing is resolved here; the returned factory defers every lookup until get().
   */
  public static VoiceViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<VoiceRepository> voiceRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ActivityLogBus> logBusProvider) {
    return new VoiceViewModel_Factory(appContextProvider, voiceRepositoryProvider, boardRepositoryProvider, settingsRepositoryProvider, logBusProvider);
  }

  /**
   * All five arguments are passed straight through in order, with no null check.
   */
  public static VoiceViewModel newInstance(Context appContext, VoiceRepository voiceRepository,
      BoardRepository boardRepository, SettingsRepository settingsRepository, ActivityLogBus logBus) {
    return new VoiceViewModel(appContext, voiceRepository, boardRepository, settingsRepository, logBus);
  }
}
