/*
 * Participant record that Jackson reads from the keys userID, firstname, lastname, src and dest.
 * Only userID is read-only, and Conversation keys its map by that value.
 */
package com.sytenia.sound.data.api.model

import com.fasterxml.jackson.annotation.JsonProperty

data class User(@JsonProperty("userID")
                 val userID: String?,
                @JsonProperty("firstname")
                 var firstName: String?,
                @JsonProperty("lastname")
                 var lastName: String?,
                @JsonProperty("src")
                 var languageSource: String?,
                @JsonProperty("dest")
                 var languageDestination: String?) {

  /**
   * Both secondary constructors fill every field they omit with null.
   */
  constructor(id: String) : this(id, null, null, null, null)

  constructor(id: String, firstName: String, lastName: String)
      : this(id, firstName, lastName, null, null)

}
