/*
 * Binds color storage: BatteryColors is built from Gson and Preferences, and Preferences is a
 * SharedPreferences store over the Context from ContextModule.
 */
package com.welvonex.batterywidget.di.module

import android.content.Context
import com.welvonex.batterywidget.preferences.BatteryColors
import com.welvonex.batterywidget.preferences.GsonBatteryColors
import com.welvonex.batterywidget.preferences.Preferences
import com.welvonex.batterywidget.preferences.SharedPreferencesStore
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule {

    /**
     * Unscoped, so each request builds a new Gson.
     */
    @Provides
    fun provideGson(): Gson {
        return GsonBuilder().create()
    }

    @Provides
    @Singleton
    fun providePreferences(context: Context): Preferences {
        return SharedPreferencesStore(context)
    }

    @Provides
    @Singleton
    fun provideBatteryColors(gson: Gson, preferences: Preferences): BatteryColors {
        return GsonBatteryColors(gson, preferences)
    }
}
