/*
 * Supplies BoardRepository objects to the Dagger graph from three providers: a NeonApi, a BoardDao
 * and a TaskDao. Every get() asks each provider once, in that order, and hands the results to the
 * BoardRepository constructor, so each call yields a new repository.
 */
package com.dordemex.data.repository;

import com.dordemex.data.local.dao.BoardDao;
import com.dordemex.data.local.dao.TaskDao;
import com.dordemex.data.remote.NeonApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BoardRepository_Factory implements Factory<BoardRepository> {
  private final Provider<NeonApi> neonApiProvider;

  private final Provider<BoardDao> boardDaoProvider;

  private final Provider<TaskDao> taskDaoProvider;

  public BoardRepository_Factory(Provider<NeonApi> neonApiProvider,
      Provider<BoardDao> boardDaoProvider, Provider<TaskDao> taskDaoProvider) {
    this.neonApiProvider = neonApiProvider;
    this.boardDaoProvider = boardDaoProvider;
    this.taskDaoProvider = taskDaoProvider;
  }

  /**
   * Any reuse of one repository has to come from scoping around this factory, because this method
   * always constructs afresh.
   */
  @Override
  public BoardRepository get() {
    return newInstance(neonApiProvider.get(), boardDaoProvider.get(), taskDaoProvider.get());
  }

  public static BoardRepository_Factory create(Provider<NeonApi> neonApiProvider,
      Provider<BoardDao> boardDaoProvider, Provider<TaskDao> taskDaoProvider) {
    return new BoardRepository_Factory(neonApiProvider, boardDaoProvider, taskDaoProvider);
  }

  /**
   * Takes dependencies the caller already holds, skipping the providers, and is the single place
   * the constructor is invoked.
   */
  public static BoardRepository newInstance(NeonApi neonApi, BoardDao boardDao, TaskDao taskDao) {
    return new BoardRepository(neonApi, boardDao, taskDao);
  }
}
