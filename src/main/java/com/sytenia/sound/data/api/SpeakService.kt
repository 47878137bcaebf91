/*
 * Retrofit declaration of the speak room endpoints. Creating a room sends the profile as query
 * values and the client identity as headers, and Gson parses the reply. Leaving a room sends only
 * the room token. Both methods return a Call, which the caller runs or enqueues itself.
 */
package com.sytenia.sound.data.api

import com.sytenia.sound.data.model.MSTranslationAuthorizationResponse
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface SpeakService {

  // The nickname is passed in already URL-encoded.
  @Headers("X-OsPlatform:ANDROID")
  @POST("/capito/room?api-version=1.0&ProfanityAction=NoAction")
  fun createRoom(@Query(value = "nickname", encoded = true) encodedName: String,
                 @Query("language") toLanguage: String,
                 @Query("voice") voiceCode: String,
                 @Query("roomid") roomUrlComponent: String,
                 @Header("X-CorrelationId") correlationId: String,
                 @Header("X-ClientTraceId") clientTraceID : String,
                 @Header("X-UserId") vendorID: String,
                 @Header("X-ClientVersion") appVersion: String,
                 @Header("X-HomeGeographicRegion") homeRegion: String,
                 @Header("X-DeviceName") deviceModel: String,
                 @Header("X-MT-Signature") signature: String): Call<MSTranslationAuthorizationResponse?>

  /**
   * Only the token identifies which room session ends; no headers are added.
   */
  @DELETE("/capito/room?api-version=1.0")
  fun leaveRoom(@Query("token") token: String): Call<String>
}
