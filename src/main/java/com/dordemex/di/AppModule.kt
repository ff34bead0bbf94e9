/*
 * Builds the app-wide singletons: one OkHttpClient that adds the sign-in token, one Moshi, the
 * Retrofit NeonApi built on both, and the Room database. The two DAOs are taken from that database
 * on each injection.
 */
package com.dordemex.di

import android.content.Context
import androidx.room.Room
import com.dordemex.BuildConfig
import com.dordemex.data.local.NeonDatabase
import com.dordemex.data.local.dao.BoardDao
import com.dordemex.data.local.dao.TaskDao
import com.dordemex.data.remote.NeonApi
import com.dordemex.data.repository.AuthRepository
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /** Every API call carries the signed-in user's ID token; with no token the call goes bare. */
    @Provides
    @Singleton
    fun provideNeonOkHttpClient(authRepository: AuthRepository): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = authRepository.getIdToken()
                // The token is read on every request, so a new token applies to the next call
                // without rebuilding the client.
                val request = chain.request().newBuilder()
                // header replaces any Authorization value already on the request.
                if (token != null) request.header("Authorization", "Bearer $token")
                chain.proceed(request.build())
            }
            .build()

    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder().build()

    /** The "neon.api.baseUrl" setting points the app at another server, such as a local stand-in. */
    @Provides
    @Singleton
    fun provideNeonApi(okHttpClient: OkHttpClient, moshi: Moshi): NeonApi =
        Retrofit.Builder()
            .baseUrl(System.getProperty("neon.api.baseUrl") ?: BuildConfig.API_BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(NeonApi::class.java)

    /**
     * Scoped as a singleton, so every DAO comes from one database on the file neon.db.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): NeonDatabase =
        Room.databaseBuilder(context, NeonDatabase::class.java, "neon.db").build()

    /**
     * Not scoped: each injection asks the singleton database for its DAO.
     */
    @Provides
    fun provideBoardDao(database: NeonDatabase): BoardDao = database.boardDao()

    @Provides
    fun provideTaskDao(database: NeonDatabase): TaskDao = database.taskDao()
}
