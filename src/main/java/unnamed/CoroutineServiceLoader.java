/*
 * Hands out fixed one-element iterators of coroutine services: one main-dispatcher factory and one
 * exception handler, each instance built anew on every call. The two methods share no state and
 * may be called in any order.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import app.coroutines.android.MainDispatcherFactoryImpl;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class CoroutineServiceLoader {

    public static Iterator<MainDispatcherFactory> mainDispatcherFactories() {
        try {
            return Arrays.asList(
                    new MainDispatcherFactory[]{new MainDispatcherFactoryImpl()}
            ).iterator();
        } catch (final Throwable t) {
            // Any failure while building the instance, errors included, is rethrown as
            // ServiceConfigurationError with the original message and cause.
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }

    public static Iterator<CoroutineExceptionHandler> exceptionHandlers() {
        try {
            return Arrays.asList(
                    new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}
            ).iterator();
        } catch (final Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }

}
