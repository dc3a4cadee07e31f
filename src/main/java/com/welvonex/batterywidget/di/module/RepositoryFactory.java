/*
 * Builds BatteryColors through AppModule.provideBatteryColors, using Gson and Preferences taken
 * from the two providers it holds. It caches nothing itself; the component wraps it in
 * DoubleCheck, so the module method runs only once there even though get reads both providers each
 * time.
 */
package com.welvonex.batterywidget.di.module;

import com.welvonex.batterywidget.preferences.BatteryColors;
import com.welvonex.batterywidget.preferences.Preferences;
import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory<BatteryColors> {
  private final AppModule module;

  /**
   * Providers are held instead of instances, so nothing is resolved until get runs.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<Preferences> storeProvider;

  public RepositoryFactory(AppModule module, Provider<Gson> gsonProvider,
      Provider<Preferences> storeProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.storeProvider = storeProvider;
  }

  /**
   * Both providers are read on every call, gson first and store second. The module result then
   * goes through Preconditions.checkNotNull with the no-null message.
   */
  public BatteryColors get() {
    return Preconditions.checkNotNull(module.provideBatteryColors(gsonProvider.get(), storeProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryFactory create(AppModule module, Provider<Gson> gsonProvider,
      Provider<Preferences> storeProvider) {
    return new RepositoryFactory(module, gsonProvider, storeProvider);
  }
}
