/*
 * Signs users in against Cognito with the username/password flow, saves the returned tokens and
 * email in the "auth" DataStore, and hands out the ID token to callers. An in-memory ID token and
 * its expiry mirror the stored token: signIn, isLoggedIn and successful refreshes fill them, and
 * signOut clears both. getIdToken serves the cached token until under a minute remains, then
 * blocks on refreshTokenIfNeeded, which trades the stored refresh token for a new ID token or
 * signs the user out on any error.
 */
package com.dordemex.data.repository

import android.content.Context
import android.util.Base64
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import aws.sdk.kotlin.services.cognitoidentityprovider.CognitoIdentityProviderClient
import aws.sdk.kotlin.services.cognitoidentityprovider.model.AuthFlowType
import aws.sdk.kotlin.services.cognitoidentityprovider.model.InitiateAuthRequest
import aws.smithy.kotlin.runtime.net.url.Url
import com.dordemex.BuildConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Declared at top level, so every use of authDataStore in the process shares one DataStore for the
 * "auth" file.
 */
private val Context.authDataStore: DataStore<Preferences> by preferencesDataStore(name = "auth")

@Singleton
class AuthRepository @Inject constructor(
    @ApplicationContext private val context: Context
) {
    companion object {
        private const val TAG = "AuthRepository"
        private val KEY_ID_TOKEN = stringPreferencesKey("id_token")
        private val KEY_ACCESS_TOKEN = stringPreferencesKey("access_token")
        private val KEY_REFRESH_TOKEN = stringPreferencesKey("refresh_token")
        private val KEY_USER_EMAIL = stringPreferencesKey("user_email")
    }

    // In-memory token cache: avoids a DataStore read on every API call
    @Volatile
    private var cachedIdToken: String? = null
    // Epoch milliseconds; 0 means unknown and makes every expiry check treat the cached token as
    // stale.
    @Volatile
    private var cachedTokenExpiry: Long = 0L

    // Created lazily, once
    private val cognitoClient: CognitoIdentityProviderClient by lazy {
        // Built on first access, which is the first sign-in or refresh.
        CognitoIdentityProviderClient {
            region = BuildConfig.COGNITO_REGION
            // The "neon.cognito.endpoint" setting points sign-in at another endpoint, such as a
            // local stand-in.
            endpointUrl = System.getProperty("neon.cognito.endpoint")?.let { Url.parse(it) }
        }
    }

    suspend fun signIn(email: String, password: String): Result<String> = withContext(Dispatchers.IO) {
        try {
            val request = InitiateAuthRequest {
                authFlow = AuthFlowType.UserPasswordAuth
                clientId = BuildConfig.COGNITO_CLIENT_ID
                authParameters = mapOf(
                    "USERNAME" to email,
                    "PASSWORD" to password
                )
            }

            val response = cognitoClient.initiateAuth(request)
            // Cognito leaves authenticationResult null when it answers with a challenge instead of
            // tokens, so that case becomes a failure.
            val authResult = response.authenticationResult
                ?: return@withContext Result.failure(Exception("Authentication failed"))

            val idToken = authResult.idToken
                ?: return@withContext Result.failure(Exception("No ID token"))

            // Store tokens in DataStore (persistent, survives process death)
            context.authDataStore.edit { prefs ->
                prefs[KEY_ID_TOKEN] = idToken
                authResult.accessToken?.let { prefs[KEY_ACCESS_TOKEN] = it }
                authResult.refreshToken?.let { prefs[KEY_REFRESH_TOKEN] = it }
                prefs[KEY_USER_EMAIL] = email
            }

            // Warm the in-memory cache
            cachedIdToken = idToken
            // If the token cannot be parsed this stores 0, so the next getIdToken goes straight to
            // a refresh.
            cachedTokenExpiry = extractTokenExpiry(idToken)

            Result.success(idToken)
        } catch (e: Exception) {
            Log.e(TAG, "Sign in failed", e)
            Result.failure(e)
        }
    }

    /**
     * Returns the Cognito ID token synchronously from in-memory cache.
     * If the cache is empty or close to expiry, blocks while refreshing it with the stored refresh token.
     */
    @Throws(InterruptedException::class)
    fun getIdToken(): String? {
        // Return from memory if still valid (with 60s buffer)
        val cached = cachedIdToken
        // Reading the volatile field once into cached keeps the check and the returned value
        // consistent. Example: with expiry at 1,000,000 ms the cache is returned only while now is
        // before 940,000.
        if (cached != null && System.currentTimeMillis() < cachedTokenExpiry - 60_000) {
            return cached
        }
        // Cache miss or expired — refresh if needed
        return runBlocking {
            // The refresh runs on the IO dispatcher while this thread waits; afterwards the cache
            // may be new, unchanged (no refresh token, or no ID token in the reply) or null after
            // a failed refresh signed the user out.
            refreshTokenIfNeeded()
            cachedIdToken
        }
    }

    /**
     * Non-blocking check: is there a stored token?
     */
    suspend fun isLoggedIn(): Boolean {
        // Only presence is checked, so an expired stored token still counts as logged in and loads
        // the cache for getIdToken to refresh.
        val token = context.authDataStore.data.map { it[KEY_ID_TOKEN] }.first()
        if (token != null) {
            cachedIdToken = token
            cachedTokenExpiry = extractTokenExpiry(token)
        }
        return token != null
    }

    suspend fun getUserEmail(): String? {
        return context.authDataStore.data.map { it[KEY_USER_EMAIL] }.first()
    }

    suspend fun signOut() {
        context.authDataStore.edit { prefs ->
            prefs.remove(KEY_ID_TOKEN)
            prefs.remove(KEY_ACCESS_TOKEN)
            prefs.remove(KEY_REFRESH_TOKEN)
            prefs.remove(KEY_USER_EMAIL)
        }
        cachedIdToken = null
        cachedTokenExpiry = 0L
    }

    private suspend fun refreshTokenIfNeeded() {
        withContext(Dispatchers.IO) {
            try {
                // Without a stored refresh token nothing happens and the cache is left as it was.
                val refreshToken = context.authDataStore.data
                    .map { it[KEY_REFRESH_TOKEN] }
                    .first() ?: return@withContext

                // Check if current token is still valid (with 5 min buffer)
                val cached = cachedIdToken
                // Reached from getIdToken this passes only if another call renewed the cache
                // meanwhile, since getIdToken calls in only when under 60 s remain.
                if (cached != null && System.currentTimeMillis() < cachedTokenExpiry - 300_000) {
                    return@withContext // Token still fresh
                }

                val request = InitiateAuthRequest {
                    authFlow = AuthFlowType.RefreshTokenAuth
                    clientId = BuildConfig.COGNITO_CLIENT_ID
                    authParameters = mapOf("REFRESH_TOKEN" to refreshToken)
                }

                val response = cognitoClient.initiateAuth(request)
                val authResult = response.authenticationResult ?: return@withContext
                val newIdToken = authResult.idToken ?: return@withContext

                // The refresh token is not rewritten, so the one saved at sign-in is reused for
                // every later refresh.
                context.authDataStore.edit { prefs ->
                    prefs[KEY_ID_TOKEN] = newIdToken
                    authResult.accessToken?.let { prefs[KEY_ACCESS_TOKEN] = it }
                }

                cachedIdToken = newIdToken
                cachedTokenExpiry = extractTokenExpiry(newIdToken)
                Log.d(TAG, "Token refreshed successfully")
            } catch (e: Exception) {
                Log.e(TAG, "Token refresh failed", e)
                // Any failure, network errors included, clears all stored tokens and the cache, so
                // getIdToken then returns null.
                signOut()
            }
        }
    }

    /**
     * Extract expiry timestamp from JWT payload (no signature verification).
     */
    private fun extractTokenExpiry(token: String): Long {
        return try {
            val parts = token.split(".")
            // Anything other than three dot-separated parts yields 0, which every check treats as
            // already expired.
            if (parts.size != 3) return 0L
            val payload = String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_WRAP))
            // exp is in seconds since the epoch; for example exp 2000 gives 2,000,000 ms.
            JSONObject(payload).getLong("exp") * 1000L // Convert to ms
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse token expiry", e)
            0L
        }
    }
}
