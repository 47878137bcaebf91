/*
 * Firmware build kind that DeviceFirmwareVersion derives from its second byte's top bit.
 */
package com.cyvoza.airohalibrary

enum class DeviceFirmwareBuildType {
    Full,
    Baseline
}
