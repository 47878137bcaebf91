/*
 * Shared protocol values for the library: one mock device's fixed identity, GATT service and
 * characteristic UUIDs, 16-bit command and event codes, route bytes, packet flag bits and an
 * on/off enum. Every member is a constant or a static value, so the object holds no mutable state
 * and needs no setup order.
 */
package com.cyvoza.airohalibrary

import java.util.UUID

import kotlin.jvm.JvmField

object Constants {
    /**
     * Fixed identity fields for one mock device; the address uses the same colon-separated
     * six-octet text form as a real Bluetooth address.
     */
    const val INVISIBLE_MOCK_DEVICE_NAME = "Virtual-Headphones"
    const val INVISIBLE_MOCK_DEVICE_MAC_ADDRESS = "AA:BB:CC:DD:EE:FF"
    const val INVISIBLE_MOCK_DEVICE_RSSI = 60
    const val INVISIBLE_MOCK_DEVICE_SCAN_RECORD = "Scan Record"
    const val INVISIBLE_MOCK_DEVICE_DATA = "Data"
    const val INVISIBLE_MOCK_DEVICE_ASSISTANT = 0

    /**
     * First three octets of an address in colon-separated text, in the same form as the start of
     * INVISIBLE_MOCK_DEVICE_MAC_ADDRESS.
     */
    const val BLUETOOTH_CLASSIC_MAC_PREFIX = "5C:B3:F6"

    @JvmField
    val UUID_HUMAN_CONTROL_SERVICE = UUID.fromString("5052494D-2DAB-0541-6972-6F6861424C45")

    @JvmField
    val UUID_HUMAN_READWRITE_CHARACTERISTIC =
        UUID.fromString("43484152-2DAB-5241-6972-6F6861424C45")

    @JvmField
    val UUID_AIROHA_CONTROL_SERVICE = UUID.fromString("5052494D-2DAB-0341-6972-6F6861424C45")

    @JvmField
    val UUID_AIROHA_NOTIFY_CHARACTERISTIC =
        UUID.fromString("43484152-2DAB-3141-6972-6F6861424C45")

    @JvmField
    val UUID_AIROHA_WRITE_CHARACTERISTIC =
        UUID.fromString("43484152-2DAB-3241-6972-6F6861424C45")

    val UUID_AIROHA_ADVERTISE_SERVICE = UUID.fromString("5052494D-2DAB-0541-6972-6F6861424C45")

    object Defaults {
        const val DefaultAssistant = 0
    }

    /**
     * 16-bit opcodes mostly grouped by top byte into 0x01xx, 0x70xx and 0xF09x ranges, with the
     * firmware-update steps together in 0xF09B to 0xF09E.
     */
    object DeviceCommands {
        const val GET_CURR_CIRRUS_STATE = 0x0101
        const val ERASE_CURR_FW_VALUE = 0xF09E  // 61598
        const val GO_TO_FW_VALUE = 0xF09D
        const val UPDATE_FW_VALUE = 0xF09B // 61595
        const val UPDATE_DONE_VALUE = 0xF09C

        const val APPBLE_ENABLE_PAIRING_CMD = 0x0104
        const val APPBLE_FULL_REBOOT_CMD = 0x0105

        const val APPBLE_RESET_NXP_CMD = 0x700B
        const val APPBLE_AIROHA_RESET_CMD = 0x700C
        const val APPBLE_AIROHA_REGEN_CMD = 0x700D
        const val APPBLE_TONE_CMD = 0x010B
        const val APPBLE_AIROHA_ENG_MODE_CMD = 0x010A
        const val APPBLE_GET_BATTERY_CMD = 0x0100
        const val APPBLE_GET_FW_VERSION = 0x0116
        const val APPBLE_GET_AI_CMD = 0x010E
        const val APPBLE_ON_BODY_GET = 0x0112
        const val APPBLE_SET_AI_CMD = 0x010F
        const val APPBLE_CHANGE_CLASSIC_NAME = 0x703C
        const val APPBLE_CHANGE_BLE_NAME = 0x703D
        const val AIROHA_TRANSLATE_TIMER_REFRESH = 0x011E
        const val APPBLE_FORCE_HFP_CMD = 0x0133
        const val APPBLE_GET_HALL_STATE = 0x011D
        const val SW_SLEEP_REPLACEMENT = 0x7032
        const val APPBLE_J_NAME_CHANGE_CMD = 0x7050
        const val APPBLE_SET_TOUCH_ENABLE = 0x704D
        const val APPBLE_GET_TOUCH_ENABLE = 0x704E


        const val GET_AUDIO_PROMPTS_STATE = 0x012A
        const val GET_CURRENT_MMI_STATE = 0x0128
        const val APPBLE_GET_ALL_PAIRED_DEVS = 0x0144
        const val APPBLE_GET_CURR_PAIRED_DEV = 0x0143
        const val APPBLE_CLEAR_A_PAIRED_DEVICE = 0x0146
        const val GET_AIROHA_CLASSIC_NAME = 0x012C
        const val CONNECT_TO_PREV_DEV_CMD = 0x012B
        const val SET_AUDIO_PROMPTS_STATE = 0x701B
        const val SET_NEW_CIRRUS_STATE = 0x7015
        const val AIRO_RESET_RELOAD_CIRRUS = 0x0131
        const val GET_AIROHA_STATES_MULTI_PASS = 0x0129
        const val CANCEL_PAIRING_MODE = 0x0114
        const val GET_IF_MPS_ON_CHARGER = 0x0125
        const val DISCONNECT_BT_CLASSIC = 0x165
    }

    /**
     * Event codes, all in the 0x30xx range, so none has the same value as a DeviceCommands code.
     */
    object DeviceEvents {
        const val OnChargerClassicOffTimer = 0x3001
        const val IsOnCharger = 0x3002
        const val UnitOnHead = 0x3007
        const val Gesture = 0x3009
        const val Keyword = 0x300f
        const val MmiStateChange = 0x3015
        const val NfmiEvent = 0x302F
        const val DeviceRemoved = 0x3030
        const val PairFailed = 0x302D
        const val BatteryLevel = 0x302C
        const val IsClasped = 0x3029
        const val BeginSleep = 0x302A
        const val CirrusStateChange = 0x3025
        const val PowerDownTimeRemaining = 0x301F
        const val Error = 0x301A
        const val SetAudioPrompt = 0x3018
        const val SetTouchControls = 0x3038

    }

    object BLECommandRoute {
        const val HUMAN_NOTIFY = 0x30
        const val AIROHA_ONLY_COMMAND = 0x01
    }

    object Flags
    {
        // Distinct single bits (bit 0 and bit 3), so one flags byte can carry both and each is
        // tested with a bitwise and; 0x09 has both set.
        const val MULTIPACKET_BIT_FLAG = 0x01
        const val END_OF_MULTIPACKET_FLAG = 0x08
    }

    /**
     * value is the byte form of the setting, OFF as 0x00 and ON as 0x01.
     */
    enum class Enabled(val value: Int)
    {
        OFF(0x00),
        ON(0x01)
    }
}
