/*
 * Wires the app's dependencies. A Builder collects an AppModule and a ContextModule, and
 * initialize links the factories into a chain: Gson and Context come first, Context feeds
 * Preferences, and Gson plus Preferences feed BatteryColors. DoubleCheck wraps each provider, so
 * each factory runs at most once per component and later calls return the cached object.
 * getBatteryColors and inject read the same BatteryColors provider, so both hand out one shared
 * instance.
 */
package com.welvonex.batterywidget.di.component;

import android.content.Context;

import com.welvonex.batterywidget.preferences.BatteryColors;
import com.welvonex.batterywidget.preferences.Preferences;
import com.welvonex.batterywidget.di.module.AppModule;
import com.welvonex.batterywidget.di.module.ContextFactory;
import com.welvonex.batterywidget.di.module.ContextModule;
import com.welvonex.batterywidget.di.module.GsonFactory;
import com.welvonex.batterywidget.di.module.RepositoryFactory;
import com.welvonex.batterywidget.di.module.StoreFactory;
import com.welvonex.batterywidget.view.fragments.FragmentSettings;
import com.welvonex.batterywidget.view.fragments.FragmentSettingsBinder;
import com.google.gson.Gson;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerAppComponent implements AppDependencies {
  private Provider<Preferences> storeProvider;
  private Provider<BatteryColors> repositoryProvider;
  private Provider<Context> contextProvider;
  private Provider<Gson> gsonProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.gsonProvider =
        DoubleCheck.provider(GsonFactory.create(builder.appModule));
    this.contextProvider =
        DoubleCheck.provider(ContextFactory.create(builder.contextModule));
    // Must come after contextProvider is assigned, because StoreFactory.create keeps the provider
    // reference it is given; the same holds for gsonProvider and storeProvider before
    // repositoryProvider.
    this.storeProvider =
        DoubleCheck.provider(StoreFactory.create(builder.appModule,
                contextProvider));
    this.repositoryProvider =
        DoubleCheck.provider(RepositoryFactory.create(builder.appModule,
                gsonProvider,
                storeProvider));
  }


  @Override public BatteryColors getBatteryColors() {
    return repositoryProvider.get();
  }

  @Override public void inject(FragmentSettings fragmentSettings) {
    injectFragment(fragmentSettings);
  }

  private FragmentSettings injectFragment(FragmentSettings instance) {
    // The fragment receives its preferenceManager from repositoryProvider, the same source as
    // getBatteryColors().
    FragmentSettingsBinder.injectPreferenceManager(instance, repositoryProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private ContextModule contextModule;

    private Builder() {
    }

    /**
     * Builder has no setter for appModule, so build always creates a default one. A missing
     * ContextModule fails here with IllegalStateException rather than later inside a factory.
     */
    public AppDependencies build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder setContextModule(ContextModule contextModule) {
      // A null module is rejected at once, so build's null check only catches a setter that was
      // never called.
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }
  }
}
