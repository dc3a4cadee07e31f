package com.welvonex.batterywidget

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDexApplication
import android.support.v4.content.ContextCompat
import com.welvonex.batterywidget.di.component.AppDependencies
import com.welvonex.batterywidget.di.component.DaggerAppComponent
import com.welvonex.batterywidget.di.module.ContextModule

/**
 * App subclasses MultiDexApplication, so multidex support is set up before onCreate runs.
 */
class App : MultiDexApplication() {

    companion object {

        lateinit var application: Application
            private set

        lateinit var applicationContext: Context
            private set

        lateinit var appDependencies: AppDependencies
            private set
    }

    /**
     * Order matters: the static fields are set first, the graph is built from them, and
     * initBatteryColors reads that graph, so it must run last.
     */
    override fun onCreate() {
        super.onCreate()
        application = this
        App.applicationContext = this.applicationContext
        appDependencies = createAppDependencies()
        initBatteryColors()
    }

    private fun createAppDependencies(): AppDependencies {
        return DaggerAppComponent.builder()
                .setContextModule(ContextModule(applicationContext))
                .build()
    }

    /**
     * A color is seeded from resources only when it reads back as 0, the unset default, so colors
     * already stored are kept across restarts. 0 is fully transparent, which the picker never
     * returns, so every stored color, opaque white too, is kept.
     */
    private fun initBatteryColors() {
        val batteryColors = appDependencies.getBatteryColors()
        if (batteryColors.getBatteryGoodColor() == 0) {
            batteryColors.setBatteryGoodColor(ContextCompat.getColor(this, R.color.widget_battery_good_color))
        }
        if (batteryColors.getBatteryOkColor() == 0) {
            batteryColors.setBatteryOkColor(ContextCompat.getColor(this, R.color.widget_battery_ok_color))
        }
        if (batteryColors.getBatteryLowColor() == 0) {
            batteryColors.setBatteryLowColor(ContextCompat.getColor(this, R.color.widget_battery_low_color))
        }
    }
}
