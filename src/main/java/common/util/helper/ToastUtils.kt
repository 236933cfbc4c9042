/*
 * Another name for ToastUtil in core.common.util; both are one object.
 */
package common.util.helper

typealias ToastUtils = core.common.util.ToastUtil
