/*
 * Dagger module that supplies the app's stored settings plus shared network and image objects. One
 * SharedPreferences file, named by a string resource, is wrapped once in RxSharedPreferences. Each
 * preference method below turns one key into a typed Preference, told apart by a qualifier
 * annotation, with a default used while the key is unset. The module also builds a Picasso
 * instance that logs load failures and an OkHttpClient with an on-disk HTTP cache. It includes the
 * API, repository and manager modules.
 */
package com.sytenia.sound.data;

import android.app.Application;
import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.sytenia.sound.R;
import com.sytenia.sound.data.annotation.DeviceName;
import com.sytenia.sound.data.annotation.DeviceSerialNumber;
import com.sytenia.sound.data.annotation.Email;
import com.sytenia.sound.data.annotation.EulaStatus;
import com.sytenia.sound.data.annotation.FirstLaunch;
import com.sytenia.sound.data.annotation.FirstName;
import com.sytenia.sound.data.annotation.Id;
import com.sytenia.sound.data.annotation.Initials;
import com.sytenia.sound.data.annotation.IsFirstRun;
import com.sytenia.sound.data.annotation.LanguageDestination;
import com.sytenia.sound.data.annotation.LanguageSource;
import com.sytenia.sound.data.annotation.LastName;
import com.sytenia.sound.data.annotation.LogLastUpdated;
import com.sytenia.sound.data.annotation.MacAddress;
import com.sytenia.sound.data.annotation.MostRecentlyPairedDevice;
import com.sytenia.sound.data.annotation.RecentCommands;
import com.sytenia.sound.data.api.ApiModule;
import com.sytenia.sound.data.manager.ManagerModule;
import com.sytenia.sound.data.repo.RepoModule;
import com.sytenia.sound.util.Constants;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import timber.log.Timber;

@dagger.Module(includes = { ApiModule.class, RepoModule.class, ManagerModule.class })
public class DataModule {
    // 1024 * 1024 * 10 = 10,485,760 bytes (10 MiB), the size limit handed to the OkHttp Cache.
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 10;

    @Provides @Singleton SharedPreferences provideSharedPreferences(Application app) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file; changing the
        // resource name would open a new, empty file and every default below would apply again.
        return app.getSharedPreferences(app.getString(R.string.preference_file_key), 0);
    }

    @Provides
    @Singleton
    RxSharedPreferences provideRxSharedPreferences(SharedPreferences preferences) {
        // Every Preference binding goes through this single wrapper over the one file, so all of
        // them read and write the same store.
        return RxSharedPreferences.create(preferences);
    }

    // Each Preference<String> binding needs its own qualifier; without one, Dagger would see
    // several bindings for the same type and reject the graph.
    @DeviceName
    @Provides @Singleton
    Preference<String> providesDeviceName(RxSharedPreferences prefs) {
        // The default is returned only while the key is absent; reading the Preference goes to the
        // stored value, not to a snapshot taken here.
        return prefs.getString(
                "SHARED_PREFS_DEVICE_DEVICE_NAME", "");
    }

    @DeviceSerialNumber
    @Provides @Singleton
    Preference<String> providesDeviceSerialNumber(RxSharedPreferences prefs) {
        // Because this default is non-empty, callers see it rather than an empty string until a
        // serial number is saved under this key.
        return prefs.getString(
                "SHARED_PREFS_DEVICE_SERIAL_NUMBER", "5E1F9E72E3F7D");
    }

    @MostRecentlyPairedDevice
    @Provides @Singleton
    Preference<String> providesMostRecentlyPairedDevice(RxSharedPreferences prefs) {
        return prefs.getString("SHARED_PREFS_MOST_RECENTLY_PAIRED_DEVICE", "");
    }

    @MacAddress
    @Provides @Singleton
    Preference<String> provideMacAddress(RxSharedPreferences prefs) {
        return prefs.getString("SHARED_PREFS_DEVICE_MAC_ADDRESS", "");
    }

    @FirstLaunch
    @Provides @Singleton
    Preference<Boolean> provideFirstLaunch(RxSharedPreferences prefs) {
        // Defaults to true, so a fresh install reads as a first launch until code stores false.
        return prefs.getBoolean("SHARED_PREFS_APP_FIRST_LAUNCH", true);
    }

    @RecentCommands
    @Provides @Singleton
    Preference<Set<String>> provideRecentCommands(RxSharedPreferences prefs) {
        // An unset key yields an empty set rather than null.
        return prefs.getStringSet("SHARED_PREFS_RECENT_COMMANDS", new HashSet<>());
    }

    @EulaStatus
    @Provides @Singleton
    Preference<Boolean> provideEulaStatus(RxSharedPreferences prefs) {
        return prefs.getBoolean("SHARED_PREFS_APP_EULA_STATUS", false);
    }

    @FirstName
    @Provides @Singleton
    Preference<String> provideFirstName(RxSharedPreferences prefs) {
        return prefs.getString("SHARED_PREFS_USER_FIRST_NAME", "");
    }

    @LastName
    @Provides
    @Singleton
    Preference<String> provideLastName(RxSharedPreferences prefs) {
        return prefs.getString("SHARED_PREFS_USER_LAST_NAME", "");
    }

    @Email
    @Provides @Singleton
    Preference<String> provideEmail(RxSharedPreferences prefs) {
        return prefs.getString("SHARED_PREFS_USER_EMAIL", "");
    }

    @Initials
    @Provides @Singleton
    Preference<String> provideInitials(RxSharedPreferences prefs) {
        return prefs.getString("SHARED_PREFS_USER_INITIALS", "");
    }

    @Id
    @Provides @Singleton
    Preference<String> provideUserId(RxSharedPreferences prefs) {
        return prefs.getString("SHARED_PREFS_USER_ID", "");
    }

    @LanguageDestination
    @Provides @Singleton
    Preference<String> provideLanguageDestination(RxSharedPreferences prefs) {
        // With both keys unset, source and destination read as English and Spanish.
        return prefs.getString(
                "SHARED_PREFS_USER_LANGUAGE_DESTINATION",
                "Spanish");
    }

    @LanguageSource
    @Provides @Singleton
    Preference<String> provideLanguageSource(RxSharedPreferences prefs) {
        return prefs.getString(
                "SHARED_PREFS_USER_LANGUAGE_SOURCE",
                "English");
    }

    @IsFirstRun
    @Provides @Singleton
    Preference<Boolean> provideIsFirstRun(RxSharedPreferences prefs) {
        // This key is separate from SHARED_PREFS_APP_FIRST_LAUNCH, so the two flags are stored and
        // cleared independently even though both default to true.
        return prefs.getBoolean("SHARED_PREFS_IS_FIRST_RUN", true);
    }

    @LogLastUpdated
    @Provides @Singleton
    Preference<Long> provideLogLastUpdated(RxSharedPreferences prefs) {
        return prefs.getLong(
                "SHARED_PREFS_LOG_LAST_UPDATED",
                Constants.DEFAULT_LOG_LAST_UPDATED);
    }

    @Provides
    @Singleton
    Picasso providePicasso(Application app) {
        // The listener runs on each failed image load; it only logs the URI at error level and
        // neither retries nor rethrows.
        return new Picasso.Builder(app)
            .listener((picasso, uri, exception) -> {
                Timber.e("Failed to load getting_started_pairing: %s", uri);
            })
            .build();
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(Application app) {
        // As a @Singleton, every injection site receives this one client and shares its cache.
        return createOkHttpClient(app).build();
    }

    // Returns the builder rather than a client, so a caller can add settings before calling build.
    static OkHttpClient.Builder createOkHttpClient(Application app) {
        // Install an HTTP cache in the application cache directory.
        File cacheDir = new File(app.getCacheDir(), "http");
        // Responses are stored under the app cache directory in "http" up to DISK_CACHE_SIZE;
        // beyond that OkHttp evicts older entries.
        Cache cache = new Cache(cacheDir, DISK_CACHE_SIZE);

        return new OkHttpClient.Builder()
                .cache(cache);
    }

}
