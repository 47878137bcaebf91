/*
 * Declares the version 3.0 translate call. The body is JSON text written by the caller, and the
 * reply is raw JSON text in a Single. The from and to query values are appended after the fixed
 * api-version parameter.
 */
package com.sytenia.sound.data.api

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface TranslationService {

  @Headers("Content-Type:application/json")
  @POST("translate?api-version=3.0")
  fun getTranslation(@Header("Authorization") authorizationToken: String,
                     @Header("Content-Length") contentLength: String,
                     @Body text: String,
                             @Query("from") languageSource: String,
                             @Query("to") languageDestination: String) : Single<String>

}
