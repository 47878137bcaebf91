package com.sytenia.sound.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.instabug.library.Instabug;
import com.sytenia.sound.R;
import com.sytenia.sound.ui.main.FoundDevicesActivity;
import com.sytenia.sound.ui.main.PermissionController;
import com.sytenia.sound.ui.profile.ProfileActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Editing the profile, and the runtime permissions the screens ask for. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndPermissionsTest {

    /**
     * Set by each profile test before edit is called, since edit finds every view through it;
     * JUnit makes a fresh instance per test, so it starts null.
     */
    private ProfileActivity profile;

    @Before
    public void standIn() {
        StandIn.headset(false);
    }

    @After
    public void reset() {
        // Drains work still posted to the main looper so none of it runs against the next test's
        // activity or component.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        StandIn.release();
    }

    /**
     * The same preferences file the app reads, named by the preference_file_key resource; the
     * tests seed keys here and read the saved values back.
     */
    private static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    /**
     * Returns the field's text after the save rather than the typed text, so a caller can tell
     * whether refused input was kept or replaced.
     */
    private String edit(int row, int field, String text) {
        profile.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife takes clicks again
        ((EditText) profile.findViewById(field)).setText(text);
        // The main looper is idled after saving so any UI updates posted by the save are applied
        // before the field is read.
        profile.findViewById(R.id.variable_save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((EditText) profile.findViewById(field)).getText().toString();
    }

    /**
     * Reads a private static field of Instabug by reflection; get(null) works only because the
     * field is static.
     */
    private static Object instabug(String field) throws Exception {
        Field value = Instabug.class.getDeclaredField(field);
        value.setAccessible(true);
        return value.get(null);
    }

    @Test
    public void editedNameAndEmailAreSavedShownAndGivenToBugReports() throws Exception {
        // Only a first name is stored, so the screen shows "Ada" followed by a space and no last
        // name.
        prefs().edit().putString("SHARED_PREFS_USER_FIRST_NAME", "Ada").commit();
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Ada ", ((TextView) profile.findViewById(R.id.name_value_textview)).getText().toString());

        // Saving "Ada Lovelace" stores "Lovelace" under the last-name key on its own, shows the
        // full name, and hides the editor again.
        edit(R.id.profile_name_layout, R.id.your_name_edittext, "Ada Lovelace");
        assertEquals("Lovelace", prefs().getString("SHARED_PREFS_USER_LAST_NAME", null));
        assertEquals("Ada Lovelace", ((TextView) profile.findViewById(R.id.name_value_textview)).getText().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.variable_editor_layout).getVisibility());

        edit(R.id.email_value_layout, R.id.email_edittext, "ada@example.org");
        assertEquals("ada@example.org", ((TextView) profile.findViewById(R.id.email_value_textview)).getText().toString());
        assertEquals("Ada Lovelace", instabug("userName"));
        assertEquals("ada@example.org", instabug("userEmail"));
    }

    @Test
    public void badInputIsRefused() {
        // A valid email is seeded first, so a refusal shows up as that stored value staying
        // unchanged.
        prefs().edit().putString("SHARED_PREFS_USER_EMAIL", "ada@example.org").commit();
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // "ada@example" has no dot after the at sign and is refused: the preference keeps the old
        // address, and an error drawable sits at the end slot, index 2 of start, top, end, bottom.
        edit(R.id.email_value_layout, R.id.email_edittext, "ada@example");
        assertEquals("ada@example.org", prefs().getString("SHARED_PREFS_USER_EMAIL", null));
        assertNotNull(((EditText) profile.findViewById(R.id.email_edittext)).getCompoundDrawablesRelative()[2]);

        // The typed "Ada! Lovelace" is expected not to stay in the field after the save.
        assertEquals("Ada Lovelace", edit(R.id.profile_name_layout, R.id.your_name_edittext, "Ada! Lovelace"));

        // A storage-permission denial answered with request code 200 makes the profile screen
        // finish.
        profile.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(profile.isFinishing());
    }

    @Test
    public void theSearchAsksForLocationAndScansOnceItIsGranted() {
        // setup() runs create, start and resume, and the location request is already made by then.
        ActivityController<FoundDevicesActivity> search = Robolectric.buildActivity(FoundDevicesActivity.class).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(search.get()).getLastRequestedPermission();
        assertEquals(PermissionController.Companion.getPERMISSION_REQUEST_CODE(), request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        assertFalse(StandIn.deviceManager().isScanning());

        // Both the permission grant and the location-enabled setting are in place before the
        // resume, so the search's check can pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(search.get().getSystemService(LocationManager.class)).setLocationEnabled(true);
        search.pause().resume();   // as when the permission dialog closes
        assertTrue(new PermissionController(search.get()).isBluetoothScanPermissionEnabled());
        assertTrue(StandIn.deviceManager().isScanning());
        search.pause();
    }
}
