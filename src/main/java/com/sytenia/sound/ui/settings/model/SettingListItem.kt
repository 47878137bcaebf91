/*
 * Describes one entry of a settings list, with optional activity request and result codes.
 */
package com.sytenia.sound.ui.settings.model

data class SettingListItem(
    val name: String,
    val resource: Int,
    val extraInfo: String,
    val intentLink: String,
    val activityRequestCode: Int? = null,
    val activityResultCode: Int? = null
)
