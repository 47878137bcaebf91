/*
 * Mutable holder of correlation id, token and room id, all starting empty.
 */
package com.sytenia.sound.data.model

class MSTranslationAuthorizationResponse {
    var correlationId = ""
    var token = ""
    var roomId = ""
}
