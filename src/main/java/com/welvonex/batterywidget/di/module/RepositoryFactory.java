package com.welvonex.batterywidget.di.module;

import com.welvonex.batterywidget.preferences.BatteryColors;
import com.welvonex.batterywidget.preferences.Preferences;
import com.google.gson.Gson;

/**
 * Builds BatteryColors from a Gson and a Preferences taken from the two providers.
 */
public final class RepositoryFactory implements a.a.b<BatteryColors> {
  private final AppModule module;

  private final javax.a.a_2<Gson> gsonProvider;

  private final javax.a.a_2<Preferences> storeProvider;

  public RepositoryFactory(AppModule module, javax.a.a_2<Gson> gsonProvider,
      javax.a.a_2<Preferences> storeProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public BatteryColors b() {
    return get();
  }

  /**
   * Both providers are read on every call, gson first and store second. The module result then
   * goes through a.a.c.a with the no-null message.
   */
  public BatteryColors get() {
    return a.a.c.a(module.provideBatteryColors(gsonProvider.b(), storeProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryFactory create(AppModule module, javax.a.a_2<Gson> gsonProvider,
      javax.a.a_2<Preferences> storeProvider) {
    return new RepositoryFactory(module, gsonProvider, storeProvider);
  }
}
