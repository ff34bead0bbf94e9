package com.dordemex.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences

/**
 * Stored in its own "settings" file, apart from the auth store.
 */
private val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")
