package com.welvonex.batterywidget.di.module;

import android.content.Context;

import com.welvonex.batterywidget.preferences.Preferences;

/**
 * Supplies Preferences from AppModule, built on the Context that contextProvider returns.
 */
public final class StoreFactory implements a.a.b<Preferences> {
  private final AppModule module;

  private final javax.a.a_2<Context> contextProvider;

  public StoreFactory(AppModule module, javax.a.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Preferences b() {
    return get();
  }

  /**
   * The Context is fetched anew on every call, and the module result is checked against the same
   * no-null message.
   */
  public Preferences get() {
    return a.a.c.a(module.providePreferences(contextProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StoreFactory create(AppModule module, javax.a.a_2<Context> contextProvider) {
    return new StoreFactory(module, contextProvider);
  }
}
