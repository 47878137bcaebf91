/*
 * Adapts SpeakModule.provideSpeakActivity to Dagger's Factory. Each get returns the module's
 * context cast to TranslateActivity. It passes on the ClassCastException from that cast and
 * rejects a null result.
 */
package com.sytenia.sound.ui.speak;

import com.sytenia.sound.ui.speak.activity.TranslateActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpeakModule_ProvideSpeakActivityFactory implements Factory<TranslateActivity> {
  private final SpeakModule module;

  public SpeakModule_ProvideSpeakActivityFactory(SpeakModule module) {
    this.module = module;
  }

  @Override
  public TranslateActivity get() {
    return Preconditions.checkNotNull(
        module.provideSpeakActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TranslateActivity> create(SpeakModule module) {
    return new SpeakModule_ProvideSpeakActivityFactory(module);
  }

  /**
   * Calls the module directly, without the null check.
   */
  public static TranslateActivity proxyProvideSpeakActivity(SpeakModule instance) {
    return instance.provideSpeakActivity();
  }
}
