/*
 * Supplies WorkManager's configuration, so workers are built by the injected HiltWorkerFactory.
 */
package com.dordemex

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import javax.inject.Inject

/**
 * The Application. Its base class builds the app's Dagger component and injects it.
 */
class NeonApp : Hilt_NeonApp(), Configuration.Provider {
    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * Each read builds a fresh Configuration. It needs workerFactory, which Hilt_NeonApp.onCreate
     * injects.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()
}
