package di.viewmodel.provider.lifecycle.ext.owner

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/** The Koin-defined view model of [clazz], kept in [owner]'s ViewModelStore. */
@OptIn(KoinInternalApi::class)
fun <T : ViewModel> createViewModel(
    owner: ViewModelStoreOwner,
    clazz: KClass<T>,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
): T = resolveViewModel(
    clazz,
    owner.viewModelStore,
    null,
    (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty,
    qualifier,
    GlobalContext.get().scopeRegistry.rootScope,
    parameters
)
