/*
 * Alias exposing the core ToastUtil under this package's name.
 */
package app.common.util

typealias ToastUtil = core.common.util.ToastUtil
