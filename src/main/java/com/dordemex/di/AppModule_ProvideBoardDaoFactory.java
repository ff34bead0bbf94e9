/*
 * Obtains the BoardDao from a NeonDatabase by delegating to AppModule's provideBoardDao, with a
 * null check on what that method returns.
 */
package com.dordemex.di;

import com.dordemex.data.local.NeonDatabase;
import com.dordemex.data.local.dao.BoardDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideBoardDaoFactory implements Factory<BoardDao> {
  private final Provider<NeonDatabase> databaseProvider;

  public AppModule_ProvideBoardDaoFactory(Provider<NeonDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public BoardDao get() {
    return provideBoardDao(databaseProvider.get());
  }

  public static AppModule_ProvideBoardDaoFactory create(Provider<NeonDatabase> databaseProvider) {
    return new AppModule_ProvideBoardDaoFactory(databaseProvider);
  }

  /**
   * Dagger's checkNotNullFromProvides throws if AppModule returns null, so callers never receive a
   * null DAO.
   */
  public static BoardDao provideBoardDao(NeonDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideBoardDao(database));
  }
}
