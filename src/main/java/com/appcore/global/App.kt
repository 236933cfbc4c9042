/*
 * Application that stores itself for static access through getAppContext() and starts Koin with
 * AppModule.allModules once per process.
 */
package com.appcore.global

import android.app.Application
import android.content.Context
import app.di.modules.AppModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        // Robolectric makes a new Application per test while Koin stays started.
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                androidContext(this@App)
                modules(AppModule.allModules)
            }
        }
    }

    companion object {
        /**
         * Set at the start of onCreate; calling getAppContext() before then throws, because the
         * lateinit field is unset.
         */
        private lateinit var instance: App

        @JvmStatic
        fun getAppContext(): Context = instance
    }
}
