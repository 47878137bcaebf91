/*
 * Six troubleshooting pages are defined as singleton objects, each holding resource names for an
 * image, an explanation, further help and a button label, and the companion map indexes them by a
 * topic key. Each non-empty furtherHelpLink is itself a key of that map, so pages chain to one
 * another: powering on leads to charging, charging to resetting, and getting connected to
 * forgetting connections.
 */
package com.sytenia.sound.data

sealed class TroubleshootingPage(
    val drawableResourceId: String,
    val explanationResouceId: String,
    val furtherHelpResourceId: String,
    val furtherHelpLink: String,
    val buttonTextResourceId: String
){

    companion object {
        val TROUBLESHOOTING_TITLE_EXTRA = "TROUBLESHOOTING_TITLE_EXTRA"
        val TROUBLESHOOTING_PARENT_EXTRA = "TROUBLESHOOTING_PARENT_EXTRA"

        /**
         * A lookup by a key not listed here returns null, so a page's furtherHelpLink only
         * resolves if it exactly matches one of these keys.
         */
        val troubleshootingPagesHashMap = hashMapOf(
            "powering_on_your_device" to poweringOnYourDevicesTroubleshootingPage,
            "charging_your_headphones" to chargingYourHeadphonesTroubleshootingPage,
            "resetting_headphones" to resettingYourHeadphonesTroubleshootingPage,
            "find_your_serial_number" to findYourSerialNumberTroubleshootingPage,
            "getting_connected" to gettingConnectedTroubleshootingPage,
            "forget_connections" to forgetConnectionsTroubleshootingPage
        )
    }

    /**
     * The fourth argument is a map key, not a resource name; it sends this page on to the charging
     * page.
     */
    object poweringOnYourDevicesTroubleshootingPage: TroubleshootingPage(
        "fre_power_on",
        "powering_on_your_device_explanation",
        "powering_on_your_device_further_troubleshooting",
        "charging_your_headphones",
        "powering_on_your_device_button_text"
    )

    object chargingYourHeadphonesTroubleshootingPage: TroubleshootingPage(
        "getting_started_charging",
        "charging_your_headphones_explanation",
        "charging_your_headphones_further_troubleshooting",
        "resetting_headphones",
        "charging_your_headphones_button_text"
    )

    /**
     * This page ends its chain: both further-help fields are empty strings, as they are for the
     * serial-number and forget-connections pages.
     */
    object resettingYourHeadphonesTroubleshootingPage: TroubleshootingPage(
        "fre_reset_headphones",
        "resetting_headphones_explanation",
        "",
        "",
        "resetting_headphones_button_text"
    )

    object findYourSerialNumberTroubleshootingPage: TroubleshootingPage(
        "fre_find_serial",
        "find_your_serial_number_explanation",
        "",
        "",
        "find_your_serial_number_button_text"
    )

    object gettingConnectedTroubleshootingPage: TroubleshootingPage(
        "fre_connect_bluetooth",
        "getting_connected_explanation",
        "getting_connected_further_troubleshooting",
        "forget_connections",
        "getting_connected_button_text"
    )

    object forgetConnectionsTroubleshootingPage: TroubleshootingPage(
        "fre_forget_connections",
        "forget_connections_explanation",
        "",
        "",
        "forget_connections_button_text"
    )
}
