/*
 * Dagger factory that gets a TaskDao from the NeonDatabase its provider returns.
 */
package com.dordemex.di;

import com.dordemex.data.local.NeonDatabase;
import com.dordemex.data.local.dao.TaskDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Exposes AppModule.provideTaskDao as a Factory.
 */
public final class AppModule_ProvideTaskDaoFactory implements Factory<TaskDao> {
  /**
   * Held as a Provider rather than a database, so the database is only resolved when get runs.
   */
  private final Provider<NeonDatabase> databaseProvider;

  public AppModule_ProvideTaskDaoFactory(Provider<NeonDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public TaskDao get() {
    // Every get resolves the database again and asks it for its DAO.
    return provideTaskDao(databaseProvider.get());
  }

  public static AppModule_ProvideTaskDaoFactory create(Provider<NeonDatabase> databaseProvider) {
    return new AppModule_ProvideTaskDaoFactory(databaseProvider);
  }

  /**
   * Static, so callers that already hold a database can get the DAO without a factory. A null
   * result throws.
   */
  public static TaskDao provideTaskDao(NeonDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTaskDao(database));
  }
}
