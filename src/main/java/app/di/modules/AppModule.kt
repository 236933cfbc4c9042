/*
 * Declares the Koin dependency graph, where every get() call resolves a constructor argument by
 * its type from the definitions loaded at startup.
 */
package app.di.modules

import app.feedback.repository.FeedbackRepository
import app.feedback.repository.MainRepository
import app.feedback.repository.remote.RemoteDataSource
import com.app.viewmodel.FeedbackViewModel
import com.app.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object AppModule {

    val viewModelModule = module {
        viewModel { FeedbackViewModel(get()) }
        viewModel { MainViewModel(get()) }
    }

    /**
     * Each single is built once, on first request, and that instance is shared.
     */
    val singleModule = module {
        single { RemoteDataSource() }
        single { FeedbackRepository(get()) }
        single { MainRepository(get()) }
    }

    /**
     * Both modules must load together, because the view models resolve their arguments from
     * singleModule.
     */
    val allModules = listOf(viewModelModule, singleModule)
}
