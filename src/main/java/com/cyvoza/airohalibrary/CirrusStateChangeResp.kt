/*
 * Response codes for a state change, with CIRR_MESSAGE_MAX as the last entry.
 */
package com.cyvoza.airohalibrary

enum class CirrusStateChangeResp {
    CIRR_STATE_BAD,
    CIRR_STATE_GOOD,
    CIRR_STATE_LOW_BAT,
    CIRR_MESSAGE_MAX
}
