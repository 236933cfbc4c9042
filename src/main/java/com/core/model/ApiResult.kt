/*
 * Result of a request: Success holds the data, and Error, typed Nothing, fits any ApiResult<T>.
 */
package com.core.model

sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
}
