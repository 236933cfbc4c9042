/*
 * Another name for ToastUtil in core.common.util; both are one object.
 */
package core.util.tools

typealias ToastUtil = core.common.util.ToastUtil
