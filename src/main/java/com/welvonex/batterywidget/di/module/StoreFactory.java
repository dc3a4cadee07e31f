/*
 * Builds Preferences by passing the Context from its provider to AppModule.providePreferences on
 * every get. A null result is rejected with the no-null message. Like the other factories it keeps
 * no instance; the component's DoubleCheck wrapper supplies the reuse.
 */
package com.welvonex.batterywidget.di.module;

import android.content.Context;

import com.welvonex.batterywidget.preferences.Preferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StoreFactory implements Factory<Preferences> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public StoreFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public Preferences get() {
    return Preconditions.checkNotNull(module.providePreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StoreFactory create(AppModule module, Provider<Context> contextProvider) {
    return new StoreFactory(module, contextProvider);
  }
}
