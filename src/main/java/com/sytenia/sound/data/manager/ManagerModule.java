/*
 * Dagger module that tells the graph how to build system services, the BLE client and the app's
 * managers from a Context. Methods marked @Singleton yield one instance per component, while the
 * others run on every request. Including CachingModule brings in the PartialCommandCache binding
 * that DeviceManager needs. The BluetoothAdapter is derived from the BluetoothManager binding
 * rather than from Context.
 */
package com.sytenia.sound.data.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.hardware.SensorManager;

import com.f2prateek.rx.preferences2.Preference;
import com.sytenia.sound.data.annotation.DeviceName;
import com.sytenia.sound.data.annotation.DeviceSerialNumber;
import com.sytenia.sound.data.annotation.EulaStatus;
import com.sytenia.sound.data.annotation.FirstLaunch;
import com.sytenia.sound.data.annotation.LogLastUpdated;
import com.sytenia.sound.data.annotation.MacAddress;
import com.sytenia.sound.data.annotation.MostRecentlyPairedDevice;
import com.sytenia.sound.data.annotation.RecentCommands;
import com.polidea.rxandroidble2.RxBleClient;

import dagger.Module;
import dagger.Provides;

import java.util.Set;

import javax.inject.Named;
import javax.inject.Singleton;

@Module(includes = CachingModule.class)
public class ManagerModule {

    @Provides
    @Singleton
    SensorManager providesSensorManager(final Context context){
        // The cast relies on SENSOR_SERVICE returning a SensorManager.
        return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Provides
    @Singleton
    BluetoothAdapter providesBluetoothAdapter(BluetoothManager bluetoothManager) {
        // getAdapter returns null on hardware without Bluetooth, and the Dagger factory then
        // rejects the null result with NullPointerException.
        return bluetoothManager.getAdapter();
    }

    @Provides
    @Singleton
    BluetoothManager providesBluetoothManager(final Context context) {
        return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    @Provides
    @Singleton
    RxBleClient providesRxBleClient(Context context) {
        // One RxBleClient per component, so all BLE work goes through one client.
        return RxBleClient.create(context);
    }

    /**
     * Unscoped and qualified by name, so each injection point asking for that name gets a new
     * DeviceManager. It is built over the singleton audio, Bluetooth and BLE instances.
     */
    @Provides
    @Named("DeviceManager")
    DeviceManager providesDeviceManager(AudioManager audioManager,
                                        BluetoothManager bluetoothManager,
                                        PartialCommandCache partialCommandCache,
                                        PreferenceManager preferenceManager,
                                        RxBleClient rxBleClient) {
        return new DeviceManager(audioManager, bluetoothManager, partialCommandCache, preferenceManager, rxBleClient);
    }

    @Provides
    @Singleton
    AudioManager providesAudioManager() {
        // This is the AudioManager class of this package, not Android's, and it is built with no
        // arguments.
        return new AudioManager();
    }

    /**
     * Unscoped, so each request builds a new PreferenceManagerImpl over the eight preferences. The
     * qualifier annotations pick which stored preference fills each parameter.
     */
    @Provides
    PreferenceManagerImpl providesPreferenceManagerImpl(@RecentCommands Preference<Set<String>> recentCommands,
                                                        @MacAddress Preference<String> macAddress,
                                                        @FirstLaunch Preference<Boolean> firstLaunch,
                                                        @DeviceName Preference<String> deviceName,
                                                        @DeviceSerialNumber Preference<String> deviceSerialNumber,
                                                        @MostRecentlyPairedDevice Preference<String> mostRecentPairedDevice,
                                                        @LogLastUpdated Preference<Long> mLogLastUpdated,
                                                        @EulaStatus Preference<Boolean> mEulaStatus) {
        return new PreferenceManagerImpl(recentCommands, macAddress, firstLaunch,
                deviceName, deviceSerialNumber, mostRecentPairedDevice, mLogLastUpdated, mEulaStatus);
    }

    @Provides
    PreferenceManager providesPreferenceManager(PreferenceManagerImpl preferenceManagerImpl) {
        return preferenceManagerImpl;
    }

}
