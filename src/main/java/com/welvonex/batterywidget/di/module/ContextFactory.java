/*
 * Supplies the Context from ContextModule.getApplicationContext on every get call and turns a null
 * result into an exception; create is a static shorthand for the constructor.
 */
package com.welvonex.batterywidget.di.module;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final ContextModule module;

  public ContextFactory(ContextModule module) {
    this.module = module;
  }

  public Context get() {
    return Preconditions.checkNotNull(module.getApplicationContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ContextFactory create(ContextModule module) {
    return new ContextFactory(module);
  }
}
