/*
 * A fresh DataGraph is built for each read, so values must come back from persisted storage rather
 * than from an object held in memory. The preference test writes through one graph's
 * PreferenceManager and reads through new ones. The profile test does the same with UserRepository
 * and also checks that users added with addUser stay in memory only.
 */
package com.sytenia.sound.data.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvoza.airohalibrary.SerialNumber;
import com.polidea.rxandroidble2.mockrxandroidble.RxBleClientMock;
import com.sytenia.sound.DataGraph;
import com.sytenia.sound.data.api.ApiModule;
import com.sytenia.sound.data.api.model.User;
import com.sytenia.sound.data.manager.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Preferences and the user profile outlive the graph that wrote them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserAndPreferenceStorageTest {

    private static DataGraph graph() {
        return new DataGraph(RuntimeEnvironment.getApplication(), new ApiModule(), new RxBleClientMock());
    }

    @Test
    public void preferencesPersistAndKeepFiveRecentCommands() {
        PreferenceManager preferences = graph().preferenceManager.get();
        // When unset, the MAC address reads as an empty string and the log time as 0.
        assertEquals("", preferences.getDeviceMacAddress());
        assertEquals(0L, preferences.getLogLastUpdated());
        SerialNumber serial = SerialNumber.Companion.fromManufacturerData(
                new byte[]{0x08, (byte) 0xFF, (byte) 0xE1, 0x05, 0x52, 0x00, 0x07, 0x00, 0x2A});
        preferences.setDeviceName("Office");
        preferences.setDeviceMacAddress("11:22:33:44:55:66");
        preferences.setCreatorSerialNumber(serial);
        preferences.setEulaStatus(true);
        // Seven commands go in and only five are kept; the newest, ending in 6, is among them.
        for (int i = 0; i < 7; i++) {
            preferences.addRecentCommand("0100000" + i);
        }

        PreferenceManager reread = graph().preferenceManager.get();
        assertEquals("Office", reread.getDeviceName());
        assertEquals("11:22:33:44:55:66", reread.getDeviceMacAddress());
        assertEquals(serial.getValue(), reread.getCreatorSerialNumber().getValue());
        assertTrue(reread.getEulaStatus());
        assertEquals(5, reread.getRecentCommands().size());
        assertTrue(reread.getRecentCommands().contains("01000006"));

        // Writing null clears both values: the name reads back as an empty string and the serial
        // as null.
        reread.setDeviceName(null);
        reread.setCreatorSerialNumber(null);
        assertEquals("", graph().preferenceManager.get().getDeviceName());
        assertNull(graph().preferenceManager.get().getCreatorSerialNumber());
    }

    @Test
    public void profilePersistsAndOtherUsersStayInMemory() {
        UserRepository users = graph().userRepository.get();
        // These defaults are returned before anything has been set.
        assertEquals("English", users.getLanguageSource());
        assertEquals("Spanish", users.getLanguageDestination());
        assertTrue(users.getIsFirstRun());
        users.setFirstName("ana");
        users.setLastName("Lopez");
        users.setLanguageSource("French");
        users.setIsFirstRun(false);
        users.addUser(new User("b-1", "Ben", ""));

        UserRepository reread = graph().userRepository.get();
        assertEquals("ana", reread.getFirstName());
        // Initials take the first letter of the first name in upper case: "ana" gives "A".
        assertEquals("A", reread.getInitials());
        assertEquals("Lopez", reread.getLastName());
        assertEquals("French", reread.getLanguageSource());
        assertFalse(reread.getIsFirstRun());
        // The user added with addUser was not persisted, so the new graph counts 0.
        assertEquals(0, reread.getUserCount());

        users.setFirstName("Carla");
        // Initials stay "A" after the first name changes to "Carla", so this instance does not
        // recompute them from the new name.
        assertEquals("A", users.getInitials());
        users.removeUser("b-1");
        users.setLastName(null);
        assertEquals(0, users.getUserCount());
        // A null last name written through the first graph reads as an empty string on the other
        // graph's repository, so both read the same storage.
        assertEquals("", reread.getLastName());
    }
}
