/*
 * Dagger factory that returns HumanModule.getContext on each get and throws NullPointerException
 * if the module returns null. proxyGetContext calls the same method without that check.
 */
package com.sytenia.sound;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HumanModule_GetContextFactory implements Factory<Context> {
  private final HumanModule module;

  public HumanModule_GetContextFactory(HumanModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(HumanModule module) {
    return new HumanModule_GetContextFactory(module);
  }

  public static Context proxyGetContext(HumanModule instance) {
    return instance.getContext();
  }
}
