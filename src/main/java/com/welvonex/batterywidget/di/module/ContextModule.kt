/*
 * Provides the component's Context, reduced to the application context so that singletons holding
 * it keep no Activity alive.
 */
package com.welvonex.batterywidget.di.module

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ContextModule(private val context: Context) {

    @Provides
    @Singleton
    fun getApplicationContext(): Context {
        return context.applicationContext
    }
}
