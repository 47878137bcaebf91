package com.cyvoza.airohalibrary

/**
 * The global constants used for BLE communication
 */
object CommonDefines {
    const val HUMAN_READWRITE_CHARACTERISTIC = "43484152-2DAB-5241-6972-6F6861424C45"
    const val HUMAN_NOTIFY_CHARACTERISTIC = "43484152-2DAB-5141-6972-6F6861424C45"
    const val HUMAN_CONTROL_SERVICE = "5052494D-2DAB-0541-6972-6F6861424C45"
    const val AIROHA_NOTIFY_CHARACTERISTIC = "43484152-2DAB-3141-6972-6F6861424C45"
    const val AIROHA_WRITE_CHARACTERISTIC = "43484152-2DAB-3241-6972-6F6861424C45"
    const val AIROHA_CONTROL_SERVICE = "5052494D-2DAB-0341-6972-6F6861424C45"

    //Command:  BLE Get Cirrus Current State
    const val GET_CURR_CIRRUS_STATE = 257

    //Command: BLE Get Battery
    const val APPBLE_GET_BATTERY_CMD = 256

    //Command: BLE Fake Battery
    const val FAKE_BATTERY_COMMAND = 28742

    //Event: Classic timer off while on charger
    const val CLASSIC_TIMER_OFF_ON_CHARGER_EVT = 12289

    //Event: BLE Charging Status
    const val APPBLE_CHARGER_STATE_EVT = 12290

    //Event: BLE Time to power down
    const val POWERDOWN_TIME_REMAIN_EVT = 12319

    //Event: BLE Get Battery Value
    const val BATTERY_LEVEL_EVT = 12332

    //Command: Get OTA receive max size
    const val OTA_GET_BSAM_BYTES_PER_UPDATE = 259

    //Command: Get OTA receive max size for Airoha
    const val OTA_GET_LSAM_BYTES_PER_UPDATE = 319

    const val GET_CMD_EVT = 328

    //Command: Get BLE Sensor state Event Type
    const val GET_EVT_TYPE = 327

    //Event: BLE sensor stream
    const val APPBLE_SENSOR_STREAM_EVT = 2329

    //Event: Atmel sensor stream
    const val ATMEL_SENSOR_STREAM_EVT = 2330

    //Event: Accelerometer sensor stream
    const val APPBLE_ACCELEROMETER_EVT = 12296

    //Event: Proximity sensor stream
    const val APPBLE_PROX_DATA_EVT = 2335

    //Event: Gesture
    const val APPBLE_GESTURE_EVT = 12297

    //Command: Get list of paired devices
    const val APPBLE_GET_ALL_PAIRED_DEVS = 324

    //Command: Get the current paired device
    const val APPBLE_GET_CURR_PAIRED_DEV = 323

    //Command: erase a device address from the list of stored devices
    const val APPBLE_CLEAR_A_PAIRED_DEVICE = 326

    //Command: repopulate the list of stored devices
    const val APPBLE_REPOPULATE_DEVICE_LIST_CMD = 333

    //Command: repopulate the list of stored devices
    const val ATMEL_REPOPULATE_DEVICE_LIST_CMD = 28717

    //Command: erase all device addresses from the list of stored devices
    const val APPBLE_CLEAR_ALL_PAIRED_DEVICES = 28751

    //Command: Enables BLE paring mode
    const val APPBLE_ENABLE_PAIRING_CMD = 260

    //Command: Cancels pairing mode
    const val CANCEL_PAIRING_MODE = 276

    const val APPBLE_NXH_FLASH_DONE = 304

    const val APPBLE_AIROHA_ENG_MODE_CMD = 266

    //Command: Get the NFMI crackh state
    const val GET_NFMI_CRACKH_STATE = 339

    //Command: Command CIRRUS to reset immediately and reboot
    const val APPBLE_FULL_REBOOT_CMD = 261

    //Command: Gets the sku and date code from CIRRUS
    const val APPBLE_GET_FW_VERSION = 278

    //Command: Gets the firmware version of the touch controller
    const val APPBLE_FW_VER_TOUCH = 284

    //Command: Gets the serial number over BLE
    const val GET_SERIAL_NUMBER_OVER_BLE = 269
    const val PROTOCOL_VERSION = 59

    //Command: Reserved for debug, gets the reason for a crash
    const val APPBLE_BOOT_DIAG = 0x011B

    //Command: Simulates a hall sensor event
    const val APPBLE_HALL_SIMULATE = 28728

    //Command: Tells WOMACK to react to a fake activation
    const val APPBLE_KWS_SIMULATE = 28731

    //Command: Simulates a touch event
    const val APPBLE_TOUCH_SIMULATE = 28727

    //Command: Gets the on-body state
    const val APPBLE_ON_BODY_GET = 0x0112

    const val APPBLE_KEYWORD_EVT = 12303

    //Command: Get ALl the whoami values
    const val ALL_WHOAMI_VALUE = 331


    const val APPBLE_CIRRUS_REG_READ = 312
    const val APPBLE_CIRRUS_REG_WRITE = 313
    const val APPBLE_WOMACK_REG_READ = 315
    const val APPBLE_WOMACK_REG_WRITE = 314
    const val APPBLE_READ_LSM6DSL_REGISTER = 28724
    const val APPBLE_WRITE_LSM6DSL_REGISTER = 28723
    const val APPBLE_IQS620_REGISTER_READ_EVT = 2331
    const val APPBLE_LSM6DSL_REGISTER_READ_EVT = 2332

    //Airoha events
    const val APPBLE_AUDIO_PROMPT_EVT = 2338
    const val APPBLE_EVT_NOTIFY_CMD = 12327
    const val APPBLE_MMI_STATE_CHANGE_EVT = 12309

    //Diagnostic events
    const val APPBLE_WSEQ_FAIL_EVT = 2358
    const val APPBLE_CORE3_RAMP_UP_FAIL_EVT = 2352
    const val APPBLE_CORE3_RAMP_DOWN_FAIL_EVT = 2355
    const val APPBLE_CORE4_RAMP_UP_FAIL_EVT = 2353
    const val APPBLE_CORE4_RAMP_DOWN_FAIL_EVT = 2356
    const val APPBLE_CORE5_RAMP_UP_FAIL_EVT = 2354
    const val APPBLE_CORE5_RAMP_DOWN_FAIL_EVT = 2357

    //Force HFP Command
    const val APPBLE_FORCE_HFP_CMD_CMD = 0x0133

    //Calibrate Touch Command
    const val TOUCH_RECALIBRATE = 53254
    const val TOUCH_BOOTLOADER_VERSION = 45210
    const val TOUCH_BOOT_ERASE_CURR_FW = 45214
    const val TOUCH_BOOT_ERASE_CURR_FW_EVT = 12320
    const val TOUCH_BOOT_ER_UPDATE_STAT = 45215
    const val TOUCH_BOOT_GO_TO_FW = 45213
    const val TOUCH_BOOT_READ_REQ = 310
    const val TOUCH_BOOT_RESP_REQUEST = 45209
    const val TOUCH_BOOT_UPDATE_FW = 45211
    const val TOUCH_BOOT_VERSION_EVT = 12313
    const val TOUCH_CONTROLLER_ALL_WHOAMI_VALUE = 53249
    const val TOUCH_CONTROLLER_DUMMY_COMMAND = 53248
    const val TOUCH_CONTROLLER_GET_ACTIVE_NODES = 53251
    const val TOUCH_CONTROLLER_GET_DATA = 53250
    const val TOUCH_CONTROLLER_READ_ACTIVE_NODES = 290
    const val TOUCH_CONTROLLER_SPAM_GESTURES = 53275
    const val ATMEL_GET_PROX_DATA = 330
    const val ATMEL_GET_REPOPULATION_PACKET = 332
    const val ATMEL_ERROR_FLAGS = 351
    const val ATMEL_TOUCH_GET_DIAGNOSTIC_PACKET = 352
    const val ATMEL_GET_ACCEL_VALUE = 353
    const val ATMEL_GET_BT_NAME_W = 28718
    const val ATMEL_GET_BT_NAME_R = 335
    const val ATMEL_GO_TO_BOOT_VAL = 0x701C

    const val BLE_BSAM_ERASE_FW = 61593
    const val BLE_GET_BOOT_BSAM = 61592

    //File Update Values
    const val USING_OTA_UPDATE_SET = 61591
    const val GO_TO_FW_VALUE = 61597
    const val ERASE_CURR_FW_VALUE = 61598
    const val UPDATE_FW_VALUE = 61595
    const val UPDATE_DONE_VALUE = 61596

    //Command: This command tells CIRRUS to switch from the AB to the AA side
    const val BSAM_FW_TO_BOOT_EV3 = 0x7027

    const val AIRO_VOL_MAX = 264

    //Command: Used for debugging Atmel errors
    const val ATMEL_QUEUE_ERROR = 12307

    //Command: Use the pin connected to the Airoha RST pin to perform a hard reset
    const val LSAM_RST_PIN_CONTROL = 28721
    const val AIROHA_ONLY_COMMAND = 1
    const val SW_SLEEP_REPLACEMENT = 28722
    const val CIRRUS_HARD_RESET = 340
    const val CIRRUS_SOFT_RESET = 341
    const val CIRRUS_RESET_CORE6 = 342
    const val HALL_TRIGGER_COUNT_RESET = 28674
    const val HALL_TRIGGER_COUNT_READ = 273
    const val CIRRUS_STATE_CHG_EVT = 12325
    const val SET_NEW_CIRRUS_STATE = 28693

    //Command: set uint16_t action to zero for ENTER_SHIPPING_MODE RPC
    const val ENTER_SHIPPING_MODE = 28692
    const val APPBLE_DUMMY_READ: Int = 28704
    const val AIRO_RESET_RELOAD_CIRRUS = 305

    const val APPBLE_UNIT_ON_HEAD_EVT = 12295
    const val APPBLE_CHANGE_BLE_NAME = 28733
    const val APPBLE_CHANGE_CLASSIC_NAME = 28732
    const val APPBLE_J_NAME_CHANGE_CMD = 28752

    const val APPBLE_WRITE_IQS620_REGISTER = 28725
    const val APPBLE_READ_IQS620_REGISTER = 28726
    const val HALL_DATA_PACKET_SIZE = 4
    const val PROX_DATA_PACKET_SIZE = 12
    const val TOUCH_FW_COMMAND = 0xD0
    const val TOUCH_DIAGNOSTIC_PACKET_SIZE = 0x8F
    const val TOUCH_NODES_PACKET_SIZE = 6
    const val ATMEL_I2C_BOOTLOADER_VERSION = 0xF09A
    const val TOUCH_FW_GO_TO_BOOT = 0xD010
    const val APPBLE_FLASH_NXP_CMD = 0x700A

    //Soft reset the NXP using the NXP RESET line
    const val APPBLE_RESET_NXP_CMD = 0x700B

    const val APPBLE_RESET_NXP_NETWORK = 0x7018

    const val APPBLE_SET_LED = 28697
    const val APPBLE_TONE_CMD = 267
    const val GET_LEFT_OR_RIGHT = 275
    const val APPBLE_GET_AI_CMD = 270
    const val APPBLE_SET_AI_CMD = 271
    const val GET_IF_CREATOR_UNIT = 272

    //Get Audio Prompts State
    const val GET_AUDIO_PROMPTS_STATE = 298

    //Set Audio Prompts State
    const val SET_AUDIO_PROMPTS_STATE = 28699
    const val APPBLE_GET_DOWNSTREAM_FW = 258
    const val APPBLE_GET_HALL_STATE = 285
    const val APPBLE_AIROHA_REGEN_CMD = 0x700D
    const val APPBLE_AIROHA_RESET_CMD = 28684
    const val ATMEL_GET_ADDRESS_TO_REMOVE = 334
    const val APPBLE_GET_PROX_DATA = 28715
    const val ATMEL_GET_BT_NAME_EVT = 12337
    const val ATMEL_GET_SENSOR_STREAM = 329
    const val GET_AIROHA_STATES_MULTI_PASS = 297
    const val GET_CURRENT_MMI_STATE = 296
    const val GET_RECENT_TOUCH_READ_DATA = 291
    const val GET_IF_MPS_ON_CHARGER = 293
    const val GET_BSAM_UPDATE_STATUS = 295
    const val BSAM_CURRENTLY_IN_FW_AB = 294
    const val LSAM_UPDATE_DONE_EVT = 12322
    const val BSAM_UPDATE_DONE_EVT = 12324
    const val BSAM_FINISHED_INITIALIZE = 0x0124
    const val APPBLE_NXP_CONNECT_EVT = 12301
    const val MULTPACK_INTERRUPT_FW_EVT = 12321
    const val BSAM_BOOT_ERASE_CURR_FW_EVT = 12323
    const val UNSUPPORTED_FW_TEST_SUB_CMD = 302
    const val CONNECT_TO_PREV_DEV_CMD = 299
    const val ERROR_EVT = 0x301A
    const val NFMI_CRACKH_EVT = 12335
    const val TEMP_REBOOT_READY_EVT = 12334
    const val NFMI_CHANGE_FREQ = 28677
    const val NFMI_ENABLE_ENGINEERING_MODE = 28679
    const val SET_AUDIO_PROMPT_EVT = 12312
    const val TOUCH_BOOTLOADER = 0xB0
    const val CREATOR_WRITE_COMMAND = 0x50
    const val SYSTEM_WRITE_COMMAND = 0x70
    const val BOOTLOADER_ONLY = 0xF0
    const val UNSUPPORTED_NOTIFY = 9
    const val SENSOR_STREAM_PACKET_SIZE = 94
    const val REGISTER_PACKET_SIZE = 2
    const val ALL_INTS_VAL = 318
    const val GET_AIROHA_PAIRED_ADDRS = 0x0163
    const val DISCONNECT_BT_CLASSIC = 357
    const val HALL_TRIGGER_EVT_NOTIFY = 12329
    const val MULTIPACKET_BIT_FLAG = 1
    const val BLACK_BOX_AIROHA_COM = 144
    const val END_OF_MULTIPACKET_FLAG = 8
    const val ERROR_STATE_FLAG = 2
    const val GET_FIRMWARE_FAIL_LOAD_EVT = 356
    const val CONTAINS_CHECKSUM_STATE_FLAG = 4
    const val SLEEP_BEGIN_EVT_NOTIFY = 12330
    const val ATMEL_DEVICE_REPOPULATION_EVT = 12338
    const val ATMEL_REMOVE_DEVICE_EVT = 12336
    const val BATTERY_REQUEST_COMMAND = 28743
    const val APPBLE_TOUCH_GET_SIGNALS = 28739
    const val APPBLE_TOUCH_GET_REFERENCES = 28740
    const val APPBLE_TOUCH_GET_DELTAS = 28741
    const val APPBLE_TOUCH_SET_POINT_COUNT_MINIMUM = 28744
    const val APPBLE_TOUCH_GET_POINT_COUNT_MINIMUM = 28745
    const val APPBLE_TOUCH_GET_AVERAGE_SAMPLE_RATE = 28746
    const val APPBLE_TOUCH_GET_DIAGNOSTIC_PACKET = 28747
    const val APPBLE_TOUCH_SPAM_GESTURES = 28753
    const val APPBLE_PLAYBACK_DSP_TRANSPARENT = 348
    const val APPBLE_TX_DSP_TRANSPARENT = 349
    const val APPBLE_RX_DSP_TRANSPARENT = 350
    const val HUMAN_NOTIFY = 0x30
    const val TOUCH_GET_FW_VERSION = 0xD004
    const val TOUCH_SET_POINT_COUNT_MINIMUM = 0xD015
    const val TOUCH_GET_POINT_COUNT_MINIMUM = 0xD016
    const val TOUCH_GET_AVERAGE_SAMPLE_RATE = 0xD019
    const val TOUCH_DIAGNOSTIC_EVT = 12342
    const val TOUCH_DISCHARGE = 53265
    const val TOUCH_START_TOUCH_DATA_STREAM = 0xD017
    const val TOUCH_STOP_TOUCH_DATA_STREAM = 53272
    const val GET_AIROHA_CLASSIC_NAME = 300
    const val LSAM_NOTIFICATITON_READY = 322
    const val NFMI_100PERCENT_TEST = 0x7017
    const val GET_BATTERY_TIME_REMAINING = 28707
    const val CIRRUS_MIC1_COUPLING_TEST_HP = 343
    const val CIRRUS_MIC2_COUPLING_TEST_HP = 344
    const val CIRRUS_MIC3_COUPLING_TEST_HP = 345
    const val CIRRUS_MIC3_ROUTE_OVER_BT = 346
    const val BSAM_GET_SLEEP_COUNT_MULT = 354
    const val SET_CIRRUS_STAY_AWAKE = 28709
    const val READ_ANY_REG_PART2 = 28926
    const val READ_WRITE_ANY_REG = 28927
    const val AIROHA_UPDATE_IMMINENT = 28712
    const val DO_NOT_USE_COMMAND = 0x0000

    const val ACCELERATION_VALUE_EVT = 12343
    const val APPBLE_ATMEL_SIZE_EVT = 12316
    const val APPBLE_GET_ACCEL_DATA = 28748
    const val APPBLE_GET_TOUCH_ENABLE = 28750
    const val APPBLE_SET_TOUCH_ENABLE = 28749
    const val APPBLE_NXP_FLASH_DONE_EVT = 12317
    const val APPBLE_SAR_SIMULATE = 28729
    const val APPBLE_START_ACCEL_DATA_STREAM = 28705
    const val APPBLE_STOP_ACCEL_DATA_STREAM = 28706
    const val APPBLE_START_TOUCH_DATA_STREAM = 28708
    const val APPBLE_STOP_TOUCH_DATA_STREAM = 28694
    const val APPBLE_TOUCH_AVERAGE_SAMPLE_RATE_EVT = 12341
    const val APPBLE_TOUCH_DISCHARGE = 28735
    const val APPBLE_TOUCH_ENABLED_EVT = 12344
    const val APPBLE_TOUCH_MINIMUM_COUNT_EVT = 12340
    const val ATMEL_STORE_BT_NAME_AND_ADDRESS = 28719
    const val BSAM_BOOT_VERSION_EVT = 12331
    const val CLEAR_ALL_INT_CHECKS = 28681
    const val CLEAR_ATMEL_ERROR_FLAGS = 28734
    const val EE_LED_TUNING = 28714
    const val FAKE_CHARGER_COMMAND = 28730
    const val FORCE_REBOOT_AIROHA = 61599
    const val FW_GET_CREATOR_BAT = 262
    const val FW_GET_JOINER_BAT = 263
    const val GET_A2DP_STATE = 265
    const val GET_IS_MUSIC_PLAYING = 268
    const val PAIR_FAIL_EVT_NOTIFY = 12333
    const val SET_AI_STATE_EVT = 12308
    const val SET_CLASSIC_AUTO_OFF_EN = 277
    const val TOUCH_GET_SIGNALS = 53266
    const val TOUCH_GET_REFERENCES = 53267
    const val TOUCH_GET_DELTAS = 53268
    const val TOUCH_GET_DIAGNOSTIC_PACKET = 53274
    const val TOUCH_SIMULATE = 53255


    const val AIROHA_TRANSLATE_TIMER_REFRESH = 286
    const val AIROHA_ADVERTISING_ID = 0x1812
    const val AIROHA_ERASE_PAIRED_DEVICE = 28691

    enum class TouchGestures(val value: Int) {
        TOUCH_NO_GESTURE(0),
        TOUCH_SWIPE_UP(1),
        TOUCH_SWIPE_DOWN(2),
        TOUCH_SWIPE_FORWARD(3),
        TOUCH_SWIPE_BACKWARD(4),
        TOUCH_TAP(5),
        TOUCH_DOUBLE_TAP(6),
        TOUCH_DOWN(7),
        TWO_FINGER_TAP(8),
        TOUCH_UP(9),
        TOUCH_OVERLAP(16),
        IMU_GESTURE(17)
    }

    enum class SpotterPhrase(val value : Int) {
        PHRASE_PLAY(0x0001),
        PHRASE_PAUSE(0x0002),
        PHRASE_STOP(0x0003),
        PHRASE_NEXT(0x0004),
        PHRASE_PREVIOUS(0x0005),
        PHRASE_VOLUME_UP(0x0006),
        PHRASE_VOLUME_DOWN(0x0007),
        PHRASE_ENTER_PAIRING(0x0008),
        PHRASE_POWER_LEVEL(0x0009),
        PHRASE_ANSWER(0x000A),
        PHRASE_IGNORE(0x000B)
    }

}
