/*
 * A single shared flow of log lines: callers emit into it and the log view collects events.
 */
package com.dordemex.data

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Carries activity-log lines from any part of the app to the main screen's log. emit does not
 * suspend; lines sent while nobody collects are dropped.
 */
@Singleton
class ActivityLogBus @Inject constructor() {
    /**
     * When collectors are present, up to 64 lines can wait for a slow one. Beyond that, tryEmit
     * fails and the line is lost.
     */
    private val _events = MutableSharedFlow<String>(extraBufferCapacity = 64)
    val events: SharedFlow<String> = _events.asSharedFlow()

    fun emit(message: String) {
        _events.tryEmit(message)
    }
}
