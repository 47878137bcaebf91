/*
 * Supplies the speak HttpUrl from ApiModule.provideSpeakHttpUrl, which takes no inputs.
 */
package com.sytenia.sound.data.api;

import dagger.internal.Factory;

import okhttp3.HttpUrl;

import org.jetbrains.annotations.Nullable;

public final class ApiModule_ProvideSpeakHttpUrlFactory implements Factory<HttpUrl> {
  private final ApiModule module;

  public ApiModule_ProvideSpeakHttpUrlFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public HttpUrl get() {
    // Marked @Nullable, so unlike the other factories here there is no null check, and a null URL
    // is returned as is.
    return module.provideSpeakHttpUrl();
  }

  public static Factory<HttpUrl> create(ApiModule module) {
    return new ApiModule_ProvideSpeakHttpUrlFactory(module);
  }
}
