/*
 * Another name for NetUtil; both are the same object.
 */
package core.util.tools

typealias NetType = NetUtil
