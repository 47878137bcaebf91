/*
 * Wires the data layer's object graph by hand for tests, using the same Dagger module factories. A
 * single DataModule, ManagerModule and HumanModule instance feed every factory. The application,
 * shared preferences, RxSharedPreferences, speak service, user repository and device manager
 * providers are wrapped in DoubleCheck, so each yields one instance per graph. Callers control the
 * network side through the ApiModule they pass, and can choose a named preferences file. They also
 * supply the BLE client the device manager receives.
 */
package com.sytenia.sound;

import android.app.Application;
import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.polidea.rxandroidble2.RxBleClient;
import com.sytenia.sound.data.DataModule;
import com.sytenia.sound.data.DataModule_ProvideEmailFactory;
import com.sytenia.sound.data.DataModule_ProvideEulaStatusFactory;
import com.sytenia.sound.data.DataModule_ProvideFirstLaunchFactory;
import com.sytenia.sound.data.DataModule_ProvideFirstNameFactory;
import com.sytenia.sound.data.DataModule_ProvideInitialsFactory;
import com.sytenia.sound.data.DataModule_ProvideIsFirstRunFactory;
import com.sytenia.sound.data.DataModule_ProvideLanguageDestinationFactory;
import com.sytenia.sound.data.DataModule_ProvideLanguageSourceFactory;
import com.sytenia.sound.data.DataModule_ProvideLastNameFactory;
import com.sytenia.sound.data.DataModule_ProvideLogLastUpdatedFactory;
import com.sytenia.sound.data.DataModule_ProvideMacAddressFactory;
import com.sytenia.sound.data.DataModule_ProvideOkHttpClientFactory;
import com.sytenia.sound.data.DataModule_ProvideRecentCommandsFactory;
import com.sytenia.sound.data.DataModule_ProvideRxSharedPreferencesFactory;
import com.sytenia.sound.data.DataModule_ProvideSharedPreferencesFactory;
import com.sytenia.sound.data.DataModule_ProvideUserIdFactory;
import com.sytenia.sound.data.DataModule_ProvidesDeviceNameFactory;
import com.sytenia.sound.data.DataModule_ProvidesDeviceSerialNumberFactory;
import com.sytenia.sound.data.DataModule_ProvidesMostRecentlyPairedDeviceFactory;
import com.sytenia.sound.data.api.ApiModule;
import com.sytenia.sound.data.api.ApiModule_ProvideLoggingInterceptorFactory;
import com.sytenia.sound.data.api.ApiModule_ProvideSpeakHttpUrlFactory;
import com.sytenia.sound.data.api.ApiModule_ProvideSpeakOkHttpClientFactory;
import com.sytenia.sound.data.api.ApiModule_ProvideSpeakRetrofitFactory;
import com.sytenia.sound.data.api.ApiModule_ProvideSpeakServiceFactory;
import com.sytenia.sound.data.api.SpeakService;
import com.sytenia.sound.data.manager.CachingModule;
import com.sytenia.sound.data.manager.CachingModule_ProvidesPartialCommandCacheFactory;
import com.sytenia.sound.data.manager.DeviceManager;
import com.sytenia.sound.data.manager.DeviceManager_Factory;
import com.sytenia.sound.data.manager.ManagerModule;
import com.sytenia.sound.data.manager.ManagerModule_ProvidesAudioManagerFactory;
import com.sytenia.sound.data.manager.ManagerModule_ProvidesBluetoothManagerFactory;
import com.sytenia.sound.data.manager.ManagerModule_ProvidesPreferenceManagerFactory;
import com.sytenia.sound.data.manager.ManagerModule_ProvidesPreferenceManagerImplFactory;
import com.sytenia.sound.data.manager.PreferenceManager;
import com.sytenia.sound.data.repo.RepoModule;
import com.sytenia.sound.data.repo.RepoModule_ProvideUserRepositoryFactory;
import com.sytenia.sound.data.repo.UserRepository;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The data part of DaggerHumanComponent's graph, wired from the same modules and factories in
 * the same way (the component itself also injects the screens, which are not in the build yet).
 * The headset radio and the room service's base URL are the test's; a preferences file name other
 * than null stands for a second phone's storage.
 */
public final class DataGraph {
    /**
     * Not wrapped in DoubleCheck here, so each get() asks the factory chain again instead of
     * returning a cached instance.
     */
    public final Provider<PreferenceManager> preferenceManager;
    public final Provider<UserRepository> userRepository;
    public final Provider<SpeakService> speakService;
    public final Provider<DeviceManager> deviceManager;

    /**
     * Passes a null preferences name, so the graph uses the preferences DataModule provides.
     */
    public DataGraph(Application app, ApiModule apiModule, RxBleClient bleClient) {
        this(app, apiModule, bleClient, null);
    }

    /**
     * The same application drives both HumanModule and any named preferences file, so two graphs
     * over one app with different names keep separate stored values.
     */
    public DataGraph(Application app, ApiModule apiModule, RxBleClient bleClient, String preferencesName) {
        HumanModule humanModule = new HumanModule(app);
        DataModule data = new DataModule();
        ManagerModule manager = new ManagerModule();
        // Memoised so every factory that needs the application gets the one instance HumanModule
        // provides.
        Provider<Application> application = DoubleCheck.provider(HumanModule_ProvideApplicationFactory.create(humanModule));
        // A non-null name opens that file in mode 0 (private); this lambda is not memoised, but it
        // is only read through the DoubleCheck-wrapped prefs below, which calls it once.
        Provider<SharedPreferences> shared = preferencesName == null
                ? DoubleCheck.provider(DataModule_ProvideSharedPreferencesFactory.create(data, application))
                : () -> app.getSharedPreferences(preferencesName, 0);
        // Every preference value below is created from this one RxSharedPreferences, so all of
        // them read and write the same file.
        Provider<RxSharedPreferences> prefs = DoubleCheck.provider(DataModule_ProvideRxSharedPreferencesFactory.create(data, shared));
        // The implementation is built from eight preference values: recent commands, MAC address,
        // first launch, device name, serial number, last paired device, log timestamp and EULA
        // status.
        preferenceManager = ManagerModule_ProvidesPreferenceManagerFactory.create(manager,
                ManagerModule_ProvidesPreferenceManagerImplFactory.create(manager,
                        DataModule_ProvideRecentCommandsFactory.create(data, prefs),
                        DataModule_ProvideMacAddressFactory.create(data, prefs),
                        DataModule_ProvideFirstLaunchFactory.create(data, prefs),
                        DataModule_ProvidesDeviceNameFactory.create(data, prefs),
                        DataModule_ProvidesDeviceSerialNumberFactory.create(data, prefs),
                        DataModule_ProvidesMostRecentlyPairedDeviceFactory.create(data, prefs),
                        DataModule_ProvideLogLastUpdatedFactory.create(data, prefs),
                        DataModule_ProvideEulaStatusFactory.create(data, prefs)));
        // Base URL, then HTTP client, then Retrofit, then service: the URL comes from the caller's
        // ApiModule, so overriding provideSpeakHttpUrl redirects only this chain. The client
        // starts from DataModule's OkHttp client and adds ApiModule's logging interceptor.
        speakService = DoubleCheck.provider(ApiModule_ProvideSpeakServiceFactory.create(apiModule,
                ApiModule_ProvideSpeakRetrofitFactory.create(apiModule,
                        ApiModule_ProvideSpeakHttpUrlFactory.create(apiModule),
                        ApiModule_ProvideSpeakOkHttpClientFactory.create(apiModule,
                                DataModule_ProvideOkHttpClientFactory.create(data, application),
                                ApiModule_ProvideLoggingInterceptorFactory.create(apiModule)))));
        // Gets the same memoised speakService provider, so the repository and the field share one
        // service instance per graph.
        userRepository = DoubleCheck.provider(RepoModule_ProvideUserRepositoryFactory.create(new RepoModule(),
                speakService,
                DataModule_ProvideUserIdFactory.create(data, prefs),
                DataModule_ProvideFirstNameFactory.create(data, prefs),
                DataModule_ProvideLastNameFactory.create(data, prefs),
                DataModule_ProvideInitialsFactory.create(data, prefs),
                DataModule_ProvideEmailFactory.create(data, prefs),
                DataModule_ProvideLanguageDestinationFactory.create(data, prefs),
                DataModule_ProvideLanguageSourceFactory.create(data, prefs),
                DataModule_ProvideIsFirstRunFactory.create(data, prefs)));
        // The BLE client is returned as given, so tests can pass a mock; the Bluetooth manager is
        // built from HumanModule's context, and the device manager shares the preferenceManager
        // provider above.
        deviceManager = DoubleCheck.provider(DeviceManager_Factory.create(
                ManagerModule_ProvidesAudioManagerFactory.create(manager),
                ManagerModule_ProvidesBluetoothManagerFactory.create(manager, HumanModule_GetContextFactory.create(humanModule)),
                CachingModule_ProvidesPartialCommandCacheFactory.create(new CachingModule()),
                preferenceManager,
                () -> bleClient));
    }
}
