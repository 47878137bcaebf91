/*
 * Builds and holds the app's object graph. It chains the Application to shared preferences, then
 * to Rx preference wrappers, preference managers, HTTP clients, the SpeakService API,
 * repositories, Bluetooth handles and the DeviceManager, and hands these to one member injector
 * per screen, adapter or helper. A component is obtained through Builder, which requires a
 * HumanModule and default-constructs the other five modules; its constructor runs initialize once,
 * assigning each provider after every provider it takes. Every Provider field except the two
 * preference-manager ones is wrapped in DoubleCheck, so each of those objects is built once per
 * component and then shared. Each inject call forwards to its injector, and plus opens a child
 * SpeakComponentImpl that reuses the parent's providers.
 */
package com.sytenia.sound;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.android.gms.common.api.GoogleApiClient;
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
import com.sytenia.sound.data.DataModule_ProvidePicassoFactory;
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
import com.sytenia.sound.data.api.model.Conversation;
import com.sytenia.sound.data.manager.AudioManager;
import com.sytenia.sound.data.manager.CachingModule;
import com.sytenia.sound.data.manager.CachingModule_ProvidesPartialCommandCacheFactory;
import com.sytenia.sound.data.manager.ConversationManager;
import com.sytenia.sound.data.manager.DeviceManager;
import com.sytenia.sound.data.manager.DeviceManager_Factory;
import com.sytenia.sound.data.manager.ManagerModule;
import com.sytenia.sound.data.manager.ManagerModule_ProvidesAudioManagerFactory;
import com.sytenia.sound.data.manager.ManagerModule_ProvidesBluetoothAdapterFactory;
import com.sytenia.sound.data.manager.ManagerModule_ProvidesBluetoothManagerFactory;
import com.sytenia.sound.data.manager.ManagerModule_ProvidesPreferenceManagerFactory;
import com.sytenia.sound.data.manager.ManagerModule_ProvidesPreferenceManagerImplFactory;
import com.sytenia.sound.data.manager.ManagerModule_ProvidesRxBleClientFactory;
import com.sytenia.sound.data.manager.NearbyManager;
import com.sytenia.sound.data.manager.PartialCommandCache;
import com.sytenia.sound.data.manager.PreferenceManager;
import com.sytenia.sound.data.manager.PreferenceManagerImpl;
import com.sytenia.sound.data.repo.ConversationRepository;
import com.sytenia.sound.data.repo.RepoModule;
import com.sytenia.sound.data.repo.RepoModule_ProvideConversationRepositoryFactory;
import com.sytenia.sound.data.repo.RepoModule_ProvideUserRepositoryFactory;
import com.sytenia.sound.data.repo.UserRepository;
import com.sytenia.sound.ui.AssistantFragment;
import com.sytenia.sound.ui.AssistantFragment_MembersInjector;
import com.sytenia.sound.ui.UiModule;
import com.sytenia.sound.ui.main.FRESwipeActivity;
import com.sytenia.sound.ui.main.FRESwipeActivity_MembersInjector;
import com.sytenia.sound.ui.main.FoundDevicesActivity;
import com.sytenia.sound.ui.main.FoundDevicesActivity_MembersInjector;
import com.sytenia.sound.ui.main.GettingStartedSwipeActivity;
import com.sytenia.sound.ui.main.GettingStartedSwipeActivity_MembersInjector;
import com.sytenia.sound.ui.main.HomeFragment;
import com.sytenia.sound.ui.main.HomeFragment_MembersInjector;
import com.sytenia.sound.ui.main.LaunchActivity;
import com.sytenia.sound.ui.main.MainActivity;
import com.sytenia.sound.ui.main.MainActivity_MembersInjector;
import com.sytenia.sound.ui.main.SpeakerInstructionPrompt;
import com.sytenia.sound.ui.main.SpeakerInstructionPrompt_MembersInjector;
import com.sytenia.sound.ui.main.StartupChooser;
import com.sytenia.sound.ui.main.StartupChooser_MembersInjector;
import com.sytenia.sound.ui.main.TranslationSplashFragment;
import com.sytenia.sound.ui.main.TranslationSplashFragment_MembersInjector;
import com.sytenia.sound.ui.main.TroubleshootingActivity;
import com.sytenia.sound.ui.main.TroubleshootingActivity_MembersInjector;
import com.sytenia.sound.ui.profile.ProfileActivity;
import com.sytenia.sound.ui.profile.ProfileActivity_MembersInjector;
import com.sytenia.sound.ui.settings.activities.AboutSettingsActivity;
import com.sytenia.sound.ui.settings.activities.AboutSettingsActivity_MembersInjector;
import com.sytenia.sound.ui.settings.activities.AudioListeningActivity;
import com.sytenia.sound.ui.settings.activities.AudioListeningActivity_MembersInjector;
import com.sytenia.sound.ui.settings.activities.DevSettingsActivity;
import com.sytenia.sound.ui.settings.activities.DevSettingsActivity_MembersInjector;
import com.sytenia.sound.ui.settings.activities.DeviceSettingsActivity;
import com.sytenia.sound.ui.settings.activities.DeviceSettingsActivity_MembersInjector;
import com.sytenia.sound.ui.settings.activities.ForgetPairedDeviceActivity;
import com.sytenia.sound.ui.settings.activities.ForgetPairedDeviceActivity_MembersInjector;
import com.sytenia.sound.ui.settings.activities.SupportSettingsActivity;
import com.sytenia.sound.ui.settings.activities.SupportSettingsActivity_MembersInjector;
import com.sytenia.sound.ui.speak.LanguageFragment;
import com.sytenia.sound.ui.speak.LanguageFragment_MembersInjector;
import com.sytenia.sound.ui.speak.SpeakComponent;
import com.sytenia.sound.ui.speak.SpeakModule;
import com.sytenia.sound.ui.speak.SpeakModule_ProvideConversationManagerFactory;
import com.sytenia.sound.ui.speak.SpeakModule_ProvideGoogleApiClientForNearbyFactory;
import com.sytenia.sound.ui.speak.SpeakModule_ProvideNearbyManagerFactory;
import com.sytenia.sound.ui.speak.activity.BaseTranslateActivity;
import com.sytenia.sound.ui.speak.activity.BaseTranslateActivity_MembersInjector;
import com.sytenia.sound.ui.speak.activity.ClaspForSpeakerActivity;
import com.sytenia.sound.ui.speak.activity.ClaspForSpeakerActivity_MembersInjector;
import com.sytenia.sound.ui.speak.activity.GroupTranslateActivity;
import com.sytenia.sound.ui.speak.activity.GroupTranslateActivity_MembersInjector;
import com.sytenia.sound.ui.speak.activity.QuickTranslateActivity;
import com.sytenia.sound.ui.speak.activity.QuickTranslateActivity_MembersInjector;
import com.sytenia.sound.ui.speak.activity.SpeakerTranslateActivity;
import com.sytenia.sound.ui.speak.activity.SpeakerTranslateActivity_MembersInjector;
import com.sytenia.sound.ui.speak.activity.UnclaspForHeadphonesActivity;
import com.sytenia.sound.ui.speak.activity.UnclaspForHeadphonesActivity_MembersInjector;
import com.sytenia.sound.ui.speak.adapter.AddUsersListAdapter;
import com.sytenia.sound.ui.speak.adapter.AddUsersListAdapter_MembersInjector;
import com.sytenia.sound.ui.speak.adapter.ConversationsHeaderAdapter;
import com.sytenia.sound.ui.speak.adapter.ConversationsHeaderAdapter_MembersInjector;
import com.sytenia.sound.ui.speak.adapter.JoinConversationsListAdapter;
import com.sytenia.sound.ui.speak.adapter.JoinConversationsListAdapter_MembersInjector;
import com.sytenia.sound.util.CallManager;
import com.sytenia.sound.util.CallManager_MembersInjector;
import com.polidea.rxandroidble2.RxBleClient;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Holds one provider or injector field per binding. The fields are assigned only inside
 * initialize, which the constructor calls, so every inject and plus method sees them already set.
 */
public final class DaggerHumanComponent implements HumanComponent {
  /**
   * Root of the graph: the Application taken from HumanModule. Shared preferences, Picasso and the
   * base OkHttpClient are all built from it.
   */
  private Provider<Application> provideApplicationProvider;

  /**
   * Each Preference field of this kind is built from the one cached RxSharedPreferences instance,
   * so all of them read and write the same shared preferences store.
   */
  private Provider<Preference<String>> provideMacAddressProvider;

  private Provider<Preference<Boolean>> provideFirstLaunchProvider;

  private Provider<Preference<Boolean>> provideEulaStatusProvider;

  private Provider<Preference<Set<String>>> provideRecentCommandsProvider;

  private Provider<Preference<String>> providesDeviceNameProvider;

  private Provider<Preference<String>> providesDeviceSerialNumberProvider;

  private Provider<Preference<Long>> provideLogLastUpdatedProvider;

  /**
   * Not wrapped in DoubleCheck, unlike its neighbours, so the component keeps no instance of its
   * own: each get goes back to the module factory, and any sharing depends on the module method.
   */
  private Provider<PreferenceManagerImpl> providesPreferenceManagerImplProvider;

  /**
   * The PreferenceManager binding, fed from the impl provider and likewise uncached.
   * HumanApplication, DevSettingsActivity and FRESwipeActivity receive it, and so does
   * DeviceManager.
   */
  private Provider<PreferenceManager> providesPreferenceManagerProvider;

  private Provider<Preference<String>> providesMostRecentlyPairedDeviceProvider;

  /**
   * Used only by inject(HumanApplication), which fills the application's fields from the
   * preference manager provider.
   */
  private MembersInjector<HumanApplication> humanApplicationMembersInjector;

  private Provider<Picasso> providePicassoProvider;

  /**
   * The only injector that needs both the user repository and Picasso.
   */
  private MembersInjector<ConversationsHeaderAdapter>
      conversationsHeaderAdapterMembersInjector;

  /**
   * Cached AudioManager shared by AudioListeningActivity, DevSettingsActivity, DeviceManager and
   * the four translate screens of SpeakComponentImpl.
   */
  private Provider<AudioManager> providesAudioManagerProvider;

  private MembersInjector<AudioListeningActivity>
      audioListeningActivityMembersInjector;

  private Provider<Preference<String>> provideFirstNameProvider;

  private Provider<Preference<String>> provideLastNameProvider;

  private Provider<Preference<String>> provideInitialsProvider;

  private Provider<Preference<String>> provideEmailProvider;

  private Provider<Preference<String>> provideLanguageDestinationProvider;

  private Provider<Preference<String>> provideLanguageSourceProvider;

  private Provider<Preference<String>> provideUserIdProvider;

  private Provider<Preference<Boolean>> provideIsFirstRunProvider;

  /**
   * Base URL of the speak API. The Retrofit provider pairs it with the speak OkHttpClient.
   */
  private Provider<HttpUrl> provideSpeakHttpUrlProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<RxSharedPreferences> provideRxSharedPreferencesProvider;

  /**
   * Base OkHttpClient built from the Application. Only the speak client provider consumes it, so
   * Retrofit never sees this client directly.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

  /**
   * A second OkHttpClient binding, made from the base client and the logging interceptor. This is
   * the one Retrofit uses.
   */
  private Provider<OkHttpClient> provideSpeakOkHttpClientProvider;

  private Provider<Retrofit> provideSpeakRetrofitProvider;

  private Provider<SpeakService> provideSpeakServiceProvider;

  /**
   * UserRepository built from SpeakService plus eight preference providers. It is the most widely
   * shared binding: many screen injectors and both subcomponent managers take it.
   */
  private Provider<UserRepository> provideUserRepositoryProvider;

  private MembersInjector<LanguageFragment> languageFragmentMembersInjector;

  private Provider<RxBleClient> providesRxBleClientProvider;

  /**
   * Context from HumanModule, kept apart from the Application provider. It feeds RxBleClient,
   * BluetoothManager and, in the subcomponent, the NearbyManager.
   */
  private Provider<Context> getContextProvider;

  private Provider<BluetoothManager> providesBluetoothManagerProvider;

  /**
   * Derived from the BluetoothManager provider, so it can only be assigned once that provider
   * exists.
   */
  private Provider<BluetoothAdapter> providesBluetoothAdapterProvider;

  private Provider<PartialCommandCache> providesPartialCommandCacheProvider;

  /**
   * DeviceManager comes from its own factory rather than a module method and is cached once, so
   * every screen given this provider shares one DeviceManager per component.
   */
  private Provider<DeviceManager> deviceManagerProvider;

  private MembersInjector<ProfileActivity> profileActivityMembersInjector;

  private MembersInjector<DevSettingsActivity> devSettingsActivityMembersInjector;

  private MembersInjector<DeviceSettingsActivity>
      deviceSettingsActivityMembersInjector;

  private MembersInjector<AboutSettingsActivity>
      aboutSettingsActivityMembersInjector;

  private MembersInjector<ForgetPairedDeviceActivity>
      forgetPairedDeviceActivityMembersInjector;

  private MembersInjector<HomeFragment> homeFragmentMembersInjector;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<SpeakerInstructionPrompt>
      speakerInstructionPromptMembersInjector;

  private MembersInjector<AssistantFragment> assistantFragmentMembersInjector;

  private MembersInjector<TranslationSplashFragment>
      translationSplashFragmentMembersInjector;

  private MembersInjector<FoundDevicesActivity>
      foundDevicesActivityMembersInjector;

  private MembersInjector<StartupChooser> startupChooserMembersInjector;

  private MembersInjector<TroubleshootingActivity>
      troubleshootingActivityMembersInjector;

  private MembersInjector<FRESwipeActivity> fRESwipeActivityMembersInjector;

  private MembersInjector<UnclaspForHeadphonesActivity>
      unclaspForHeadphonesActivityMembersInjector;

  private MembersInjector<ClaspForSpeakerActivity>
      claspForSpeakerActivityMembersInjector;

  private MembersInjector<GettingStartedSwipeActivity>
      gettingStartedSwipeActivityMembersInjector;

  private MembersInjector<CallManager> callManagerMembersInjector;

  private MembersInjector<SupportSettingsActivity>
      supportSettingsActivityMembersInjector;

  /**
   * Has no inputs from this graph and is read only by SpeakComponentImpl, whose initialize runs
   * later, when plus is called.
   */
  private Provider<ConversationRepository> provideConversationRepositoryProvider;

  /**
   * Reached only through Builder.build, after the optional modules have been filled with defaults,
   * so initialize never reads a null module from the builder.
   */
  private DaggerHumanComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point: call builder(), pass a HumanModule, then build(); any other module may be left
   * out.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of assignments is the rule to keep: each provider field is passed by value, so it
   * must already be assigned when a later statement hands it on. Moving a statement above the one
   * that assigns an input would pass null and fail on first use. No object is built here;
   * factories and DoubleCheck wrappers only hold references, and each object is created on its
   * first get, for example during an inject call.
   */
  private void initialize(final Builder builder) {
    // Assigned first because shared preferences, Picasso and the base OkHttpClient all depend on
    // it.
    this.provideApplicationProvider = DoubleCheck
        .provider(HumanModule_ProvideApplicationFactory.create(builder.humanModule));
    // Application to SharedPreferences to RxSharedPreferences: this two-step chain must come
    // before every Preference provider below, since each of them takes the Rx wrapper.
    this.provideSharedPreferencesProvider = DoubleCheck.provider(
        DataModule_ProvideSharedPreferencesFactory
            .create(builder.dataModule, provideApplicationProvider));
    this.provideRxSharedPreferencesProvider = DoubleCheck
        .provider(
            DataModule_ProvideRxSharedPreferencesFactory
                .create(builder.dataModule, provideSharedPreferencesProvider));
    this.provideMacAddressProvider = DoubleCheck.provider(
        DataModule_ProvideMacAddressFactory
            .create(builder.dataModule, provideRxSharedPreferencesProvider));
    this.provideFirstLaunchProvider = DoubleCheck.provider(
        DataModule_ProvideFirstLaunchFactory
            .create(builder.dataModule, provideRxSharedPreferencesProvider));
    this.provideEulaStatusProvider = DoubleCheck.provider(
        DataModule_ProvideEulaStatusFactory
            .create(builder.dataModule, provideRxSharedPreferencesProvider));
    this.provideRecentCommandsProvider = DoubleCheck.provider(
        DataModule_ProvideRecentCommandsFactory
            .create(builder.dataModule, provideRxSharedPreferencesProvider));
    this.providesDeviceNameProvider = DoubleCheck.provider(
        DataModule_ProvidesDeviceNameFactory
            .create(builder.dataModule, provideRxSharedPreferencesProvider));
    this.providesDeviceSerialNumberProvider = DoubleCheck.provider(
        DataModule_ProvidesDeviceSerialNumberFactory
            .create(builder.dataModule, provideRxSharedPreferencesProvider));
    this.provideLogLastUpdatedProvider = DoubleCheck.provider(
        DataModule_ProvideLogLastUpdatedFactory
            .create(builder.dataModule, provideRxSharedPreferencesProvider));
    this.providesMostRecentlyPairedDeviceProvider = DoubleCheck.provider(
        DataModule_ProvidesMostRecentlyPairedDeviceFactory
            .create(builder.dataModule, provideRxSharedPreferencesProvider));
    // Arguments are positional, and four of them are Preference<String> providers (MAC address,
    // device name, serial number, most recently paired device). Swapping any two would still
    // compile but would hand the manager the wrong stored value, so the order must follow the
    // factory's create parameters.
    this.providesPreferenceManagerImplProvider =
        ManagerModule_ProvidesPreferenceManagerImplFactory
            .create(
                builder.managerModule,
                provideRecentCommandsProvider,
                provideMacAddressProvider,
                provideFirstLaunchProvider,
                providesDeviceNameProvider,
                providesDeviceSerialNumberProvider,
                providesMostRecentlyPairedDeviceProvider,
                provideLogLastUpdatedProvider,
                provideEulaStatusProvider);
    // Binds the PreferenceManager interface to the impl provider. It must come after that provider
    // and before the HumanApplication and DeviceManager wiring that takes it.
    this.providesPreferenceManagerProvider =
        ManagerModule_ProvidesPreferenceManagerFactory
            .create(builder.managerModule, providesPreferenceManagerImplProvider);
    this.humanApplicationMembersInjector =
        HumanApplication_MembersInjector.create(providesPreferenceManagerProvider);
    this.providePicassoProvider = DoubleCheck
        .provider(
            DataModule_ProvidePicassoFactory
                .create(builder.dataModule, provideApplicationProvider));
    // Takes only the module, so it has no ordering constraint beyond coming before the
    // audio-listening injector and DeviceManager, which use it.
    this.providesAudioManagerProvider = DoubleCheck.provider(
        ManagerModule_ProvidesAudioManagerFactory.create(builder.managerModule));
    this.audioListeningActivityMembersInjector =
        AudioListeningActivity_MembersInjector.create(providesAudioManagerProvider);
    // The eight user-profile preferences (names, initials, email, language pair, user id,
    // first-run flag) are read only by the UserRepository provider further down.
    this.provideFirstNameProvider = DoubleCheck.provider(
        DataModule_ProvideFirstNameFactory
            .create(builder.dataModule, provideRxSharedPreferencesProvider));
    this.provideLastNameProvider = DoubleCheck.provider(
        DataModule_ProvideLastNameFactory
            .create(builder.dataModule, provideRxSharedPreferencesProvider));
    this.provideInitialsProvider = DoubleCheck.provider(
        DataModule_ProvideInitialsFactory
            .create(builder.dataModule, provideRxSharedPreferencesProvider));
    this.provideEmailProvider = DoubleCheck.provider(
        DataModule_ProvideEmailFactory
            .create(builder.dataModule, provideRxSharedPreferencesProvider));
    this.provideLanguageDestinationProvider = DoubleCheck.provider(
        DataModule_ProvideLanguageDestinationFactory
            .create(builder.dataModule, provideRxSharedPreferencesProvider));
    this.provideLanguageSourceProvider = DoubleCheck.provider(
        DataModule_ProvideLanguageSourceFactory
            .create(builder.dataModule, provideRxSharedPreferencesProvider));
    this.provideUserIdProvider = DoubleCheck.provider(
        DataModule_ProvideUserIdFactory
            .create(builder.dataModule, provideRxSharedPreferencesProvider));
    this.provideIsFirstRunProvider = DoubleCheck.provider(
        DataModule_ProvideIsFirstRunFactory
            .create(builder.dataModule, provideRxSharedPreferencesProvider));
    // No inputs besides ApiModule. Retrofit needs it, so it must be assigned before the Retrofit
    // provider.
    this.provideSpeakHttpUrlProvider =
        DoubleCheck.provider(ApiModule_ProvideSpeakHttpUrlFactory.create(builder.apiModule));
    this.provideOkHttpClientProvider = DoubleCheck
        .provider(
            DataModule_ProvideOkHttpClientFactory
                .create(builder.dataModule, provideApplicationProvider));
    this.provideLoggingInterceptorProvider =
        DoubleCheck.provider(
            ApiModule_ProvideLoggingInterceptorFactory.create(builder.apiModule));
    // Both the base client and the logging interceptor are assigned just above, as this provider
    // requires.
    this.provideSpeakOkHttpClientProvider = DoubleCheck
        .provider(
            ApiModule_ProvideSpeakOkHttpClientFactory
                .create(
                    builder.apiModule,
                    provideOkHttpClientProvider,
                    provideLoggingInterceptorProvider));
    // Combines the URL with the speak client, not the base one, so calls go through the logging
    // interceptor the speak client adds.
    this.provideSpeakRetrofitProvider =
        DoubleCheck.provider(
            ApiModule_ProvideSpeakRetrofitFactory
                .create(
                    builder.apiModule,
                    provideSpeakHttpUrlProvider,
                    provideSpeakOkHttpClientProvider));
    // SpeakService is derived from the cached Retrofit. It is consumed by UserRepository here and
    // by GroupTranslateActivity in the subcomponent.
    this.provideSpeakServiceProvider =
        DoubleCheck.provider(
            ApiModule_ProvideSpeakServiceFactory
                .create(builder.apiModule, provideSpeakRetrofitProvider));
    // Positional again: after SpeakService come eight preference providers, six of them
    // Preference<String>, so a swap between those would compile unnoticed. The order must match
    // the factory's create parameters.
    this.provideUserRepositoryProvider =
        DoubleCheck.provider(
            RepoModule_ProvideUserRepositoryFactory
                .create(
                    builder.repoModule,
                    provideSpeakServiceProvider,
                    provideUserIdProvider,
                    provideFirstNameProvider,
                    provideLastNameProvider,
                    provideInitialsProvider,
                    provideEmailProvider,
                    provideLanguageDestinationProvider,
                    provideLanguageSourceProvider,
                    provideIsFirstRunProvider));
    this.languageFragmentMembersInjector =
        LanguageFragment_MembersInjector.create(provideUserRepositoryProvider);
    // Needs both the user repository and Picasso, so it must follow both assignments.
    this.conversationsHeaderAdapterMembersInjector =
        ConversationsHeaderAdapter_MembersInjector.create(provideUserRepositoryProvider,
            providePicassoProvider);
    // Context is first needed here, by the Bluetooth-related providers that follow.
    this.getContextProvider = DoubleCheck.provider(
        HumanModule_GetContextFactory.create(builder.humanModule));
    this.providesRxBleClientProvider = DoubleCheck.provider(
        ManagerModule_ProvidesRxBleClientFactory.create(builder.managerModule, getContextProvider));
    // BluetoothManager before BluetoothAdapter, since the adapter provider takes the manager
    // provider.
    this.providesBluetoothManagerProvider =
        DoubleCheck.provider(
            ManagerModule_ProvidesBluetoothManagerFactory
                .create((builder.managerModule), (getContextProvider)));
    this.providesBluetoothAdapterProvider =
        DoubleCheck.provider(
            ManagerModule_ProvidesBluetoothAdapterFactory
                .create((builder.managerModule), (providesBluetoothManagerProvider)));
    // Takes nothing but CachingModule; it only has to precede DeviceManager.
    this.providesPartialCommandCacheProvider =
        DoubleCheck.provider(
            CachingModule_ProvidesPartialCommandCacheFactory
                .create(builder.cachingModule));
    // All five inputs are assigned above. Every injector after this statement takes this provider,
    // so it has to stay ahead of them.
    this.deviceManagerProvider =
        DoubleCheck.provider(
            DeviceManager_Factory
                .create(
                    providesAudioManagerProvider,
                    providesBluetoothManagerProvider,
                    providesPartialCommandCacheProvider,
                    providesPreferenceManagerProvider,
                    providesRxBleClientProvider));
    // Each screen injector from here on takes some mix of DeviceManager, BluetoothAdapter,
    // UserRepository and PreferenceManager, in the order its own create method declares. Several
    // take two providers of different types, so a swap there would not compile.
    this.profileActivityMembersInjector =
        ProfileActivity_MembersInjector
            .create(this.provideUserRepositoryProvider, this.deviceManagerProvider, (providesBluetoothAdapterProvider));
    this.devSettingsActivityMembersInjector =
        DevSettingsActivity_MembersInjector.create(providesAudioManagerProvider,
            this.deviceManagerProvider, this.providesPreferenceManagerProvider);
    this.deviceSettingsActivityMembersInjector =
        DeviceSettingsActivity_MembersInjector
            .create(providesBluetoothAdapterProvider,
                this.deviceManagerProvider,
                this.provideUserRepositoryProvider);
    this.aboutSettingsActivityMembersInjector =
        AboutSettingsActivity_MembersInjector.create(this.deviceManagerProvider,
            (providesBluetoothAdapterProvider));
    this.forgetPairedDeviceActivityMembersInjector =
        ForgetPairedDeviceActivity_MembersInjector.create(this.deviceManagerProvider);
    this.homeFragmentMembersInjector =
        HomeFragment_MembersInjector.create(this.deviceManagerProvider);
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create((providesBluetoothAdapterProvider),
            this.deviceManagerProvider,
            this.provideUserRepositoryProvider);
    this.speakerInstructionPromptMembersInjector =
        SpeakerInstructionPrompt_MembersInjector.create(this.deviceManagerProvider,
            (providesBluetoothAdapterProvider));
    this.assistantFragmentMembersInjector =
        AssistantFragment_MembersInjector.create(this.deviceManagerProvider);
    this.translationSplashFragmentMembersInjector =
        TranslationSplashFragment_MembersInjector.create(this.deviceManagerProvider,
            this.provideUserRepositoryProvider);
    this.foundDevicesActivityMembersInjector =
        FoundDevicesActivity_MembersInjector
            .create(this.deviceManagerProvider, (providesBluetoothAdapterProvider));
    this.startupChooserMembersInjector =
        StartupChooser_MembersInjector.create(this.deviceManagerProvider);
    this.troubleshootingActivityMembersInjector =
        TroubleshootingActivity_MembersInjector
            .create(this.deviceManagerProvider, (providesBluetoothAdapterProvider));
    // The one screen injector that takes the PreferenceManager together with the Bluetooth adapter
    // and DeviceManager.
    this.fRESwipeActivityMembersInjector =
        FRESwipeActivity_MembersInjector
            .create(providesPreferenceManagerProvider, (providesBluetoothAdapterProvider),
                this.deviceManagerProvider);
    this.unclaspForHeadphonesActivityMembersInjector =
        UnclaspForHeadphonesActivity_MembersInjector
            .create(this.deviceManagerProvider, (providesBluetoothAdapterProvider));
    this.claspForSpeakerActivityMembersInjector =
        ClaspForSpeakerActivity_MembersInjector.create(this.deviceManagerProvider,
            (providesBluetoothAdapterProvider));
    this.gettingStartedSwipeActivityMembersInjector =
        GettingStartedSwipeActivity_MembersInjector.create(this.deviceManagerProvider,
            (providesBluetoothAdapterProvider));
    this.callManagerMembersInjector =
        CallManager_MembersInjector.create(this.deviceManagerProvider);
    this.supportSettingsActivityMembersInjector =
        SupportSettingsActivity_MembersInjector.create(this.deviceManagerProvider,
            (providesBluetoothAdapterProvider));
    // Assigned last, after every provider it does not need, yet before SpeakComponentImpl, which
    // reads it through the outer instance.
    this.provideConversationRepositoryProvider =
        DoubleCheck.provider(
            RepoModule_ProvideConversationRepositoryFactory.create(builder.repoModule));
  }

  /**
   * Each inject method forwards to the injector assigned in initialize; that injector fills the
   * object's fields from the shared providers.
   */
  @Override
  public void inject(HumanApplication humanApplication) {
    humanApplicationMembersInjector.injectMembers(humanApplication);
  }

  /**
   * LaunchActivity has nothing to inject: the no-op injector leaves it unchanged, and no field
   * exists for it.
   */
  @Override
  public void inject(LaunchActivity launchActivity) {
    MembersInjectors.<LaunchActivity>noOp().injectMembers(launchActivity);
  }

  @Override
  public void inject(DevSettingsActivity devSettingsActivity) {
    devSettingsActivityMembersInjector.injectMembers(devSettingsActivity);
  }

  @Override
  public void inject(LanguageFragment languageFragment) {
    languageFragmentMembersInjector.injectMembers(languageFragment);
  }

  @Override
  public void inject(ProfileActivity profileActivity) {
    profileActivityMembersInjector.injectMembers(profileActivity);
  }

  @Override
  public void inject(ConversationsHeaderAdapter conversationsHeaderAdapter) {
    conversationsHeaderAdapterMembersInjector.injectMembers(conversationsHeaderAdapter);
  }

  @Override
  public void inject(AudioListeningActivity audioListeningActivity) {
    audioListeningActivityMembersInjector.injectMembers(audioListeningActivity);
  }

  @Override
  public void inject(DeviceSettingsActivity deviceSettingsActivity) {
    deviceSettingsActivityMembersInjector.injectMembers(deviceSettingsActivity);
  }

  @Override
  public void inject(AboutSettingsActivity aboutSettingsActivity) {
    aboutSettingsActivityMembersInjector.injectMembers(aboutSettingsActivity);
  }

  @Override
  public void inject(ForgetPairedDeviceActivity forgetPairedDeviceActivity) {
    forgetPairedDeviceActivityMembersInjector.injectMembers(forgetPairedDeviceActivity);
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    homeFragmentMembersInjector.injectMembers(homeFragment);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(SpeakerInstructionPrompt speakerInstructionPrompt) {
    speakerInstructionPromptMembersInjector.injectMembers(speakerInstructionPrompt);
  }

  @Override
  public void inject(AssistantFragment assistantFragment) {
    assistantFragmentMembersInjector.injectMembers(assistantFragment);
  }

  @Override
  public void inject(TranslationSplashFragment translationSplashFragment) {
    translationSplashFragmentMembersInjector.injectMembers(translationSplashFragment);
  }

  @Override
  public void inject(FoundDevicesActivity foundDevicesActivity) {
    foundDevicesActivityMembersInjector.injectMembers(foundDevicesActivity);
  }

  @Override
  public void inject(StartupChooser startupChooser) {
    startupChooserMembersInjector.injectMembers(startupChooser);
  }

  @Override
  public void inject(TroubleshootingActivity troubleshootingActivity) {
    troubleshootingActivityMembersInjector.injectMembers(troubleshootingActivity);
  }

  @Override
  public void inject(FRESwipeActivity fRESwipeActivity) {
    fRESwipeActivityMembersInjector.injectMembers(fRESwipeActivity);
  }

  @Override
  public void inject(UnclaspForHeadphonesActivity unclaspForHeadphonesActivity) {
    unclaspForHeadphonesActivityMembersInjector.injectMembers(unclaspForHeadphonesActivity);
  }

  @Override
  public void inject(ClaspForSpeakerActivity claspForSpeakerActivity) {
    claspForSpeakerActivityMembersInjector.injectMembers(claspForSpeakerActivity);
  }

  @Override
  public void inject(GettingStartedSwipeActivity gettingStartedSwipeActivity) {
    gettingStartedSwipeActivityMembersInjector.injectMembers(gettingStartedSwipeActivity);
  }

  @Override
  public void inject(CallManager callManager) {
    callManagerMembersInjector.injectMembers(callManager);
  }

  @Override
  public void inject(SupportSettingsActivity supportSettingsActivity) {
    supportSettingsActivityMembersInjector.injectMembers(supportSettingsActivity);
  }

  /**
   * Each call builds a new SpeakComponentImpl with its own DoubleCheck caches. GoogleApiClient,
   * NearbyManager and ConversationManager are shared within one child but not between two plus
   * calls, while providers taken from this component stay shared across all children.
   */
  @Override
  public SpeakComponent plus(SpeakModule speakModule) {
    return new SpeakComponentImpl(speakModule);
  }

  /**
   * Holds the six modules until build; only humanModule is required.
   */
  public static final class Builder {
    private HumanModule humanModule;

    private DataModule dataModule;

    private ManagerModule managerModule;

    private CachingModule cachingModule;

    private ApiModule apiModule;

    private RepoModule repoModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException naming HumanModule when it was never set; each other missing
     * module is default-constructed. For example, builder().humanModule(m).build() gets a new
     * DataModule, ManagerModule, CachingModule, ApiModule and RepoModule.
     */
    public HumanComponent build() {
      if (humanModule == null) {
        throw new IllegalStateException(HumanModule.class.getCanonicalName()
            + " must be set");
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (managerModule == null) {
        this.managerModule = new ManagerModule();
      }
      if (cachingModule == null) {
        this.cachingModule = new CachingModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (repoModule == null) {
        this.repoModule = new RepoModule();
      }
      return new DaggerHumanComponent(this);
    }

    /**
     * Each setter rejects null through checkNotNull. Calling the same setter twice keeps the last
     * module, and each returns the builder for chaining.
     */
    public Builder humanModule(HumanModule humanModule) {
      this.humanModule = Preconditions.checkNotNull(humanModule);
      return this;
    }

    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder repoModule(RepoModule repoModule) {
      this.repoModule = Preconditions.checkNotNull(repoModule);
      return this;
    }

    public Builder managerModule(ManagerModule managerModule) {
      this.managerModule = Preconditions.checkNotNull(managerModule);
      return this;
    }

    public Builder cachingModule(CachingModule cachingModule) {
      this.cachingModule = Preconditions.checkNotNull(cachingModule);
      return this;
    }

    /**
     * Accepts a UiModule and checks it for null but stores nothing, so no binding in this
     * component depends on it.
     */
    @Deprecated
    public Builder uiModule(UiModule uiModule) {
      Preconditions.checkNotNull(uiModule);
      return this;
    }
  }

  /**
   * A non-static inner class, so it reads the parent's provider fields through
   * DaggerHumanComponent.this and shares those cached instances with the parent.
   */
  private final class SpeakComponentImpl implements SpeakComponent {
    private final SpeakModule speakModule;

    private MembersInjector<AddUsersListAdapter> addUsersListAdapterMembersInjector;

    private MembersInjector<JoinConversationsListAdapter> joinConversationsListAdapterMembersInjector;

    private Provider<GoogleApiClient> provideGoogleApiClientForNearbyProvider;

    private Provider<NearbyManager> provideNearbyManagerProvider;

    private Provider<ConversationManager> provideConversationManagerProvider;

    private MembersInjector<BaseTranslateActivity>
        baseTranslateActivityMembersInjector;

    private MembersInjector<GroupTranslateActivity>
        groupTranslateActivityMembersInjector;

    private MembersInjector<QuickTranslateActivity>
        quickTranslateActivityMembersInjector;

    private MembersInjector<SpeakerTranslateActivity>
        speakerTranslateActivityMembersInjector;

    /**
     * The module is checked and stored before initialize, which reads it while creating the Speak
     * providers.
     */
    private SpeakComponentImpl(SpeakModule speakModuleParam) {
      this.speakModule = Preconditions.checkNotNull(speakModuleParam);
      initialize();
    }

    /**
     * Order matters here too: GoogleApiClient, then NearbyManager, which takes it, then
     * ConversationManager, which takes NearbyManager, and last the translate injectors, which take
     * ConversationManager.
     */
    private void initialize() {
      // Both list adapters need only the parent's Picasso, so they have no ordering constraint
      // inside this method.
      this.addUsersListAdapterMembersInjector =
          AddUsersListAdapter_MembersInjector.create(
              providePicassoProvider);
      this.joinConversationsListAdapterMembersInjector =
          JoinConversationsListAdapter_MembersInjector.create(providePicassoProvider);
      this.provideGoogleApiClientForNearbyProvider =
          DoubleCheck.provider(
              SpeakModule_ProvideGoogleApiClientForNearbyFactory.create(this.speakModule));
      // Mixes this child's GoogleApiClient with the parent's UserRepository and Context; the
      // parent pieces were already assigned when the parent was constructed.
      this.provideNearbyManagerProvider =
          DoubleCheck.provider(
              SpeakModule_ProvideNearbyManagerFactory
                  .create(
                      this.speakModule,
                      this.provideGoogleApiClientForNearbyProvider,
                      DaggerHumanComponent.this.provideUserRepositoryProvider ,
                      DaggerHumanComponent.this.getContextProvider));
      // ConversationManager takes this child's NearbyManager plus the parent's user and
      // conversation repositories.
      this.provideConversationManagerProvider =
          DoubleCheck.provider(
              SpeakModule_ProvideConversationManagerFactory
                  .create(
                      this.speakModule,
                      this.provideNearbyManagerProvider,
                      DaggerHumanComponent.this.provideUserRepositoryProvider,
                      DaggerHumanComponent.this.provideConversationRepositoryProvider));
      // The four translate screens take the same four providers in the same order;
      // GroupTranslateActivity additionally takes the parent's SpeakService.
      this.baseTranslateActivityMembersInjector = BaseTranslateActivity_MembersInjector
          .create(
              DaggerHumanComponent.this.provideUserRepositoryProvider,
              this.provideConversationManagerProvider,
              DaggerHumanComponent.this.providesAudioManagerProvider,
              DaggerHumanComponent.this.deviceManagerProvider);
      this.groupTranslateActivityMembersInjector = GroupTranslateActivity_MembersInjector
          .create(
              DaggerHumanComponent.this.provideUserRepositoryProvider,
              this.provideConversationManagerProvider,
              DaggerHumanComponent.this.providesAudioManagerProvider,
              DaggerHumanComponent.this.deviceManagerProvider,
              DaggerHumanComponent.this.provideSpeakServiceProvider);
      this.quickTranslateActivityMembersInjector = QuickTranslateActivity_MembersInjector
          .create(DaggerHumanComponent.this.provideUserRepositoryProvider,
              this.provideConversationManagerProvider,
              DaggerHumanComponent.this.providesAudioManagerProvider,
              DaggerHumanComponent.this.deviceManagerProvider);
      this.speakerTranslateActivityMembersInjector = SpeakerTranslateActivity_MembersInjector
          .create(
              DaggerHumanComponent.this.provideUserRepositoryProvider,
              this.provideConversationManagerProvider,
              DaggerHumanComponent.this.providesAudioManagerProvider,
              DaggerHumanComponent.this.deviceManagerProvider);
    }

    /**
     * Conversation has nothing to inject; the no-op injector leaves the object unchanged.
     */
    @Override
    public void inject(Conversation conversation) {
      MembersInjectors.<Conversation>noOp().injectMembers(conversation);
    }

    @Override
    public void inject(AddUsersListAdapter addUsersListAdapter) {
      addUsersListAdapterMembersInjector.injectMembers(addUsersListAdapter);
    }

    @Override
    public void inject(JoinConversationsListAdapter joinConversationsListAdapter) {
      joinConversationsListAdapterMembersInjector.injectMembers(joinConversationsListAdapter);
    }

    @Override
    public void inject(BaseTranslateActivity baseTranslateActivity) {
      baseTranslateActivityMembersInjector.injectMembers(baseTranslateActivity);
    }

    @Override
    public void inject(GroupTranslateActivity groupTranslateActivity) {
      groupTranslateActivityMembersInjector.injectMembers(groupTranslateActivity);
    }

    @Override
    public void inject(QuickTranslateActivity quickTranslateActivity) {
      quickTranslateActivityMembersInjector.injectMembers(quickTranslateActivity);
    }

    @Override
    public void inject(SpeakerTranslateActivity speakerTranslateActivity) {
      speakerTranslateActivityMembersInjector.injectMembers(speakerTranslateActivity);
    }
  }
}
