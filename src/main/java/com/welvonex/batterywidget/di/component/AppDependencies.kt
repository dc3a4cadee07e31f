/*
 * Dagger singleton component built from ContextModule and AppModule; it injects FragmentSettings
 * and exposes the shared BatteryColors that App reads at startup and the widget reads on each
 * update.
 */
package com.welvonex.batterywidget.di.component

import com.welvonex.batterywidget.preferences.BatteryColors
import com.welvonex.batterywidget.di.module.AppModule
import com.welvonex.batterywidget.di.module.ContextModule
import com.welvonex.batterywidget.view.fragments.FragmentSettings
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [ContextModule::class, AppModule::class])
interface AppDependencies {

    fun inject(fragmentSettings: FragmentSettings)

    fun getBatteryColors(): BatteryColors
}
