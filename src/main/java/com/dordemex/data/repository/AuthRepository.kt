package com.dordemex.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences

/**
 * The "auth" file must have only one DataStore; a second one on it fails.
 */
private val Context.authDataStore: DataStore<Preferences> by preferencesDataStore(name = "auth")
