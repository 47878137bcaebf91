/*
 * Dagger module that builds the three Retrofit service interfaces, each from its own named
 * Retrofit instance on its own named OkHttpClient, and all of them singletons. Each client is
 * copied from the injected shared OkHttpClient and gets the same header-level logging interceptor.
 * The speak Retrofit takes its base URL from an overridable provider and reads JSON with Gson. The
 * translation and token Retrofits use fixed base URLs and a string converter, so request and
 * response bodies stay raw text for the caller to build and parse.
 */
package com.sytenia.sound.data.api

import android.util.Log
import com.sytenia.sound.ui.speak.factory.StringConverterFactory
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
open class ApiModule {

    @Provides
    @Singleton
    fun provideSpeakService(@Named("SpeakRetrofit") retrofit: Retrofit): SpeakService {
        return retrofit.create(SpeakService::class.java)
    }

    @Provides
    @Singleton
    fun provideTranslationService(@Named("TranslationRetrofit") retrofit: Retrofit): TranslationService {
        return retrofit.create(TranslationService::class.java)
    }

    @Provides
    @Singleton
    fun provideTranslationAuthService(@Named("TranslationAuthRetrofit") retrofit: Retrofit): TranslationAuthService {
        return retrofit.create(TranslationAuthService::class.java)
    }

    @Provides
    @Singleton
    @Named("SpeakRetrofit")
    fun provideSpeakRetrofit(@Named("SpeakHttpUrl") baseUrl: HttpUrl?,
                                     @Named("SpeakOkHttpClient") client: OkHttpClient) : Retrofit {
        return Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }


    @Provides
    @Singleton
    @Named("TranslationRetrofit")
    fun provideTranslationRetrofit(
        @Named("TranslationOkHttpClient") client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .client(client)
            .baseUrl(MICROSOFT_TRANSLATOR_TRANSLATE_BASE_URL!!)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            // Version 3.0 takes and answers JSON, which the caller builds and reads as text
            .addConverterFactory(StringConverterFactory())
            .build()
    }

    @Provides
    @Singleton
    @Named("TranslationAuthRetrofit")
    fun provideTranslationAuthRetrofit(
        @Named("TranslationAuthOkHttpClient") client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .client(client)
            .baseUrl(MICROSOFT_TRANSLATOR_TOKEN_BASE_URL!!)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(StringConverterFactory())
            .build()
    }

    @Provides
    @Singleton
    @Named("SpeakOkHttpClient")
    fun provideSpeakOkHttpClient(client: OkHttpClient,
                            loggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
        // newBuilder copies the shared client's settings, pool and dispatcher, and adds the
        // interceptor only to this copy, so the injected base client stays unchanged.
        return client.newBuilder()
                .addInterceptor(loggingInterceptor)
                .build()
    }

    @Provides
    @Singleton
    @Named("TranslationOkHttpClient")
    fun provideTranslationOkHttpClient(client: OkHttpClient,
                                loggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
        return client.newBuilder()
            .addInterceptor(loggingInterceptor)
            .build()
    }

    @Provides
    @Singleton
    @Named("TranslationAuthOkHttpClient")
    fun provideTranslationAuthOkHttpClient(client: OkHttpClient,
                                loggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
        return client.newBuilder()
            .addInterceptor(loggingInterceptor)
            .build()
    }


    @Provides
    @Singleton
    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        // Lines are sent to Logcat at verbose level under the "OkHttp" tag; HEADERS logs request
        // and response lines with their headers but no bodies.
        val interceptor = HttpLoggingInterceptor { msg -> Log.v("OkHttp", msg) }
        interceptor.level = HttpLoggingInterceptor.Level.HEADERS
        return interceptor
    }

    @Provides
    @Singleton
    @Named("SpeakHttpUrl")
    open fun provideSpeakHttpUrl(): HttpUrl? {
        return PROD_SPEAK_SERVER_URL
    }

    /**
     * Each URL is parsed once, when the companion object is initialised.
     */
    companion object {
        private val STAGING_SPEAK_SERVER_URL = HttpUrl.parse("https://dev.microsofttranslator.com/")
        private val PROD_SPEAK_SERVER_URL = HttpUrl.parse("https://dev.microsofttranslator.com/")
        /**
         * The trailing slash keeps the path prefix, so the relative path "issueToken" resolves
         * beneath it instead of replacing its last segment.
         */
        private val MICROSOFT_TRANSLATOR_TOKEN_BASE_URL = HttpUrl.parse("https://api.cognitive.microsoft.com/sts/v1.0/")
        private val MICROSOFT_TRANSLATOR_TRANSLATE_BASE_URL = HttpUrl.parse("https://api.cognitive.microsofttranslator.com/")
    }
}
