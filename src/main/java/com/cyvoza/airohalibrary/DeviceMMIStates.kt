/*
 * Enumerates device MMI states by numeric id, numbered 0 through 31 in declaration order so each
 * id equals its ordinal; fromID turns a raw id back into a state.
 */
package com.cyvoza.airohalibrary

enum class DeviceMMIStates (val id: Int): OptionalSource<DeviceMMIStates> {
        OFF(0),
        DISCOVERABLE(1),
        CONNECTABLE(2),
        CONNECTED(3),
        HFP_INCOMING(4),
        HFP_OUTGOING(5),
        HFP_CALL_ACTIVE(6),
        HFP_CALL_ACTIVE_WITHOUT_SCO(7),
        HFP_CAIMG(8),
        HFP_CAOGG(9),
        HFP_CAMULTY(10),
        FAKE_ON(11),
        FAKE_OFF(12),
        DETACHING_LINK(13),
        TEST_MODE(14),
        FM(15),
        LINE_IN(16),
        UPDATING(17),
        UPDATED_OK(18),
        UPDATED_FAIL(19),
        VOICE_PROMPT_LANG_SELECT(20),
        TWS_PAIRING(21),
        INQUIRY(22),
        MP_STATE(23),
        StateReserved1(24),
        StateReserved2(25),
        StateReserved3(26),
        StateReserved4(27),
        StateReserved5(28),
        StateReserved6(29),
        StateReserved7(30),
        TOTAL_STATE_NO(31);

        companion object {
                /**
                 * Linear search over all 32 entries; ids outside 0 to 31, such as 32 or -1, return
                 * null rather than throwing.
                 */
                fun fromID(id: Int) : DeviceMMIStates? {
                        return values().find { it.id == id }
                }
        }
        override fun toOptional(): Optional.Some<DeviceMMIStates> {
                return Optional.Some(this)
        }
}
