/*
 * Dagger factory that returns HumanModule.provideApplication on each get, with no caching, and
 * throws NullPointerException if the module returns null. proxyProvideApplication calls the module
 * method directly, without the null check.
 */
package com.sytenia.sound;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HumanModule_ProvideApplicationFactory implements Factory<Application> {
  private final HumanModule module;

  public HumanModule_ProvideApplicationFactory(HumanModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return Preconditions.checkNotNull(
        module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(HumanModule module) {
    return new HumanModule_ProvideApplicationFactory(module);
  }

  public static Application proxyProvideApplication(HumanModule instance) {
    return instance.provideApplication();
  }
}
