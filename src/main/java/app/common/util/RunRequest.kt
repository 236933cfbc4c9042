/*
 * Runs a request block and turns any thrown Exception into ApiResult.Error.
 */
package app.common.util

import com.core.model.ApiResult

suspend fun <T> runRequest(block: suspend () -> ApiResult<T>): ApiResult<T> =
    try {
        block()
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
