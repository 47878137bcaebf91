/*
 * Declares the token POST: the subscription key is sent unaltered as a query value, because
 * encoded=true skips encoding, and the reply text comes back in a Single.
 */
package com.sytenia.sound.data.api

import io.reactivex.Single
import retrofit2.http.POST
import retrofit2.http.Query

interface TranslationAuthService {

  @POST("issueToken")
  fun getAccessToken(@Query(value = "Subscription-Key", encoded = true) subscriptionKey: String): Single<String>

}
