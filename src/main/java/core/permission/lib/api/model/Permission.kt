/*
 * One permission's name and grant result, and a fixed list of names to request.
 */
package core.permission.lib.api.model

class Permission(val name: String, val granted: Boolean)

class PermissionList private constructor(val names: Array<String>) {
    companion object {
        @JvmStatic
        fun of(vararg names: String) = PermissionList(arrayOf(*names))
    }
}
