/*
 * Supplies Gson from AppModule.provideGson on every get call, rejecting a null result; it keeps no
 * instance itself, so reuse comes from the component's DoubleCheck wrapper.
 */
package com.welvonex.batterywidget.di.module;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
  private final AppModule module;

  public GsonFactory(AppModule module) {
    this.module = module;
  }

  public Gson get() {
    return Preconditions.checkNotNull(module.provideGson(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GsonFactory create(AppModule module) {
    return new GsonFactory(module);
  }
}
