/*
 * Supplies the coroutines library's Dispatchers.Main as a dispatcher that posts to a Handler on
 * the main Looper, named "Main". The library picks the factory with the highest loadPriority, so
 * Int.MAX_VALUE / 2 ranks this one above factories with lower values.
 */
package app.coroutines.android

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

@OptIn(InternalCoroutinesApi::class)
class MainDispatcherFactoryImpl : MainDispatcherFactory {
    override val loadPriority: Int
        get() = Int.MAX_VALUE / 2

    override fun createDispatcher(allFactories: List<MainDispatcherFactory>): MainCoroutineDispatcher =
        Handler(Looper.getMainLooper()).asCoroutineDispatcher("Main")
}
