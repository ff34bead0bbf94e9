/*
 * Builds MainViewModel from four providers: a board repository, an auth repository, a settings
 * repository and an ActivityLogBus. get() resolves all four and passes them to the constructor in
 * that exact order, and create() and the constructor take the same order, so adding a dependency
 * means changing the constructor, create(), get() and newInstance() together.
 */
package com.dordemex.ui.screens;

import com.dordemex.data.ActivityLogBus;
import com.dordemex.data.repository.AuthRepository;
import com.dordemex.data.repository.BoardRepository;
import com.dordemex.data.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<ActivityLogBus> logBusProvider;

  public MainViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ActivityLogBus> logBusProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.logBusProvider = logBusProvider;
  }

  /**
   * Providers are queried left to right; an exception from any of them stops creation before later
   * providers are asked.
   */
  @Override
  public MainViewModel get() {
    return newInstance(boardRepositoryProvider.get(), authRepositoryProvider.get(), settingsRepositoryProvider.get(), logBusProvider.get());
  }

  /**
   * Wraps the four providers without resolving any of them, so no dependency is created until
   * get() runs.
   */
  public static MainViewModel_Factory create(Provider<BoardRepository> boardRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ActivityLogBus> logBusProvider) {
    return new MainViewModel_Factory(boardRepositoryProvider, authRepositoryProvider, settingsRepositoryProvider, logBusProvider);
  }

  /**
   * Skips the providers when all four dependencies are already at hand; argument order must match
   * MainViewModel's constructor.
   */
  public static MainViewModel newInstance(BoardRepository boardRepository,
      AuthRepository authRepository, SettingsRepository settingsRepository, ActivityLogBus logBus) {
    return new MainViewModel(boardRepository, authRepository, settingsRepository, logBus);
  }
}
