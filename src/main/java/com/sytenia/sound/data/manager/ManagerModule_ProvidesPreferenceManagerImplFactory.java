/*
 * Supplies PreferenceManagerImpl objects to a Dagger object graph by delegating to
 * ManagerModule.providesPreferenceManagerImpl. The constructor stores the module and eight
 * preference providers. Each get() call resolves every provider once, passes the values to the
 * module method in a fixed order, and rejects a null result. The static create() builds the
 * factory. proxyProvidesPreferenceManagerImpl calls the module method directly with preferences
 * that are already resolved.
 */
package com.sytenia.sound.data.manager;

import com.f2prateek.rx.preferences2.Preference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

public final class ManagerModule_ProvidesPreferenceManagerImplFactory implements Factory<PreferenceManagerImpl> {
  /**
   * The module instance that does the actual construction; every get() call reuses it.
   */
  private final ManagerModule module;

  /**
   * Each provider below feeds one positional argument of the module method, and the field names
   * record which slot it fills.
   */
  private final Provider<Preference<Set<String>>> recentCommandsProvider;

  private final Provider<Preference<String>> macAddressProvider;

  private final Provider<Preference<Boolean>> firstLaunchProvider;

  private final Provider<Preference<String>> deviceNameProvider;

  private final Provider<Preference<String>> deviceSerialNumberProvider;

  private final Provider<Preference<String>> mostRecentlyPairedDeviceProvider;

  private final Provider<Preference<Long>> logLastUpdatedProvider;

  private final Provider<Preference<Boolean>> eulaStatusProvider;

  public ManagerModule_ProvidesPreferenceManagerImplFactory(
          ManagerModule module,
          Provider<Preference<Set<String>>> recentCommandsProvider,
          Provider<Preference<String>> macAddressProvider,
          Provider<Preference<Boolean>> firstLaunchProvider,
          Provider<Preference<String>> deviceNameProvider,
          Provider<Preference<String>> deviceSerialNumberProvider,
          Provider<Preference<String>> mostRecentlyPairedDeviceProvider,
          Provider<Preference<Long>> logLastUpdatedProvider,
          Provider<Preference<Boolean>> eulaStatusProvider) {
    this.module = module;
    this.recentCommandsProvider = recentCommandsProvider;
    this.macAddressProvider = macAddressProvider;
    this.firstLaunchProvider = firstLaunchProvider;
    this.deviceNameProvider = deviceNameProvider;
    this.deviceSerialNumberProvider = deviceSerialNumberProvider;
    this.mostRecentlyPairedDeviceProvider = mostRecentlyPairedDeviceProvider;
    this.logLastUpdatedProvider = logLastUpdatedProvider;
    this.eulaStatusProvider = eulaStatusProvider;
  }

  /**
   * Produces a new result on every call, because nothing here caches the returned manager; any
   * reuse depends on the module method or on scoping outside this factory.
   */
  @Override
  public PreferenceManagerImpl get() {
    // The argument order must match the module method's parameters. Four of them share the type
    // Preference<String>, so swapping two would still compile but hand each slot the wrong
    // preference. checkNotNull throws a NullPointerException carrying the message below if the
    // module returns null.
    return Preconditions.checkNotNull(
        module.providesPreferenceManagerImpl(
            recentCommandsProvider.get(),
            macAddressProvider.get(),
            firstLaunchProvider.get(),
            deviceNameProvider.get(),
            deviceSerialNumberProvider.get(),
            mostRecentlyPairedDeviceProvider.get(),
            logLastUpdatedProvider.get(),
            eulaStatusProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static construction path that takes the same nine arguments as the constructor, in the same
   * order.
   */
  public static Factory<PreferenceManagerImpl> create(ManagerModule module,
          Provider<Preference<Set<String>>> recentCommandsProvider,
          Provider<Preference<String>> macAddressProvider,
          Provider<Preference<Boolean>> firstLaunchProvider,
          Provider<Preference<String>> deviceNameProvider,
          Provider<Preference<String>> deviceSerialNumberProvider,
          Provider<Preference<String>> mostRecentlyPairedDeviceProvider,
          Provider<Preference<Long>> logLastUpdatedProvider,
          Provider<Preference<Boolean>> eulaStatusProvider) {
    return new ManagerModule_ProvidesPreferenceManagerImplFactory(
        module, recentCommandsProvider, macAddressProvider, firstLaunchProvider, deviceNameProvider, deviceSerialNumberProvider, mostRecentlyPairedDeviceProvider, logLastUpdatedProvider, eulaStatusProvider);
  }

  /** Proxies {@link ManagerModule#providesPreferenceManagerImpl(Preference, Preference, Preference, Preference, Preference, Preference, Preference, Preference)} */
  public static PreferenceManagerImpl proxyProvidesPreferenceManagerImpl(
          ManagerModule instance, Preference<Set<String>> recentCommands, Preference<String> macAddress, Preference<Boolean> firstSession, Preference<String> deviceName, Preference<String> deviceSerialNumber, Preference<String> mostRecentlyPairedDevice, Preference<Long> logLastUpdated, Preference<Boolean> eulaStatus) {
    // Skips both the providers and the null check, so a null from the module method is returned
    // unchanged.
    return instance.providesPreferenceManagerImpl(recentCommands, macAddress, firstSession, deviceName, deviceSerialNumber, mostRecentlyPairedDevice, logLastUpdated, eulaStatus);
  }
}
